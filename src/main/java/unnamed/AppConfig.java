package unnamed;

/**
 * App-wide values the request headers carry.
 */
public final class AppConfig {

    /** The user channel (HUserChannel); "" until the app sets it. */
    public static String CHANNEL = "";

    /** The product (Hproduct); "" until the app sets it. */
    public static String PRODUCT = "";

    public static final ExceptionSink logger = new ExceptionSink();

    private AppConfig() {
    }

    /**
     * Where caught exceptions go: the app log.
     */
    public static final class ExceptionSink {
        private ExceptionSink() {
        }

        public void logException(Exception e) {
            LogUtil.logException(e);
        }
    }
}
