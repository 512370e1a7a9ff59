package unnamed;

import com.selsavan.scnetwork.dispatch.YBHttpDispatcher;

/**
 * The server the app's business requests go to.
 */
public final class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    /**
     * YBHttpDispatcher's base url without its trailing "/", so a path starting with "/" can follow.
     */
    public String getBaseUrl() {
        String baseUrl = YBHttpDispatcher.INSTANCE.baseUrl;
        if (baseUrl == null) {
            return "";
        }
        return baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
    }
}
