package unnamed;

/**
 * String building.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /** a followed by b; a null part is left out. */
    public static String concat(String a, String b) {
        return (a == null ? "" : a) + (b == null ? "" : b);
    }
}
