package unnamed;

/**
 * Numbers from possibly missing values.
 */
public final class NumberUtil {
    private NumberUtil() {
    }

    /** 0 for null. */
    public static double toDouble(Double value) {
        return value == null ? 0 : value;
    }

    /** 0 for null, empty or non-numeric text. */
    public static int parseInt(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
