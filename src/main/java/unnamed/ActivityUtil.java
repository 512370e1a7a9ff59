package unnamed;

/**
 * Page attach and detach hooks of the entry screens.
 */
public final class ActivityUtil {
    private ActivityUtil() {
    }

    /** Called as an entry page attaches or detaches; the app keeps nothing per page to let go of. */
    public static void release() {
    }
}
