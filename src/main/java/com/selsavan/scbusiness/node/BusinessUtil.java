package com.selsavan.scbusiness.node;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Numbers and times in the forms the business beans use.
 */
public final class BusinessUtil {
    private BusinessUtil() {
    }

    /** The number in the text; 0 for null, empty or non-numeric text. */
    public static double toDouble(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The whole number in the text; 0 for null, empty or non-numeric text. */
    public static int toInt(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The time as yyyyMMddHHmmss in the device's time zone. */
    public static String formatTimestamp(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(millis));
    }
}
