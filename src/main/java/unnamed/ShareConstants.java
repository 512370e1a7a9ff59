package unnamed;

/**
 * Names of the share reports.
 */
public final class ShareConstants {
    /** The tag a share report goes under. */
    public static final String DEFAULT_TAG = "share";

    private ShareConstants() {
    }
}
