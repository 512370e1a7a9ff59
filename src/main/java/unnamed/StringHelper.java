package unnamed;

/**
 * String checks.
 */
public final class StringHelper {
    private StringHelper() {
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
