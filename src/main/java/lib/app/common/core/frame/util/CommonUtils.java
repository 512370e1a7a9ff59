package lib.app.common.core.frame.util;

import huawei.w3.selsavan.itravel.common.utils.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and text helpers of the flight screens, over the app's Tools.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * Unlike Tools.dateParse, which gives the current time, text that does not fit the format
     * throws IllegalArgumentException, and null throws NullPointerException.
     */
    public static Date parseDate(String format, String date) {
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String formatDate(String format, Date date) {
        return Tools.dateFormat(format, date);
    }

    public static boolean isEmpty(String src) {
        return Tools.isEmpty(src);
    }
}
