package unnamed;

/**
 * The common server's base URL, set by LoginLogic.configureServers.
 */
public final class ServerConfig {
    private static final ServerConfig INSTANCE = new ServerConfig();

    public String commonUrl;

    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    /** The common server's URL ending in "/". */
    public static String getBaseUrl() {
        String url = INSTANCE.commonUrl == null ? "" : INSTANCE.commonUrl;
        return url.endsWith("/") ? url : url + "/";
    }
}
