package lib.app.core.module.common.util;

import huawei.w3.selsavan.itravel.common.utils.Tools;

import java.util.Date;

/**
 * Date helpers of the calendar, over the app's Tools. Months are 1-based.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /**
     * Blank or unparsable text gives the current time, as Tools.dateParse does.
     */
    public static Date parse(String format, String date) {
        return Tools.dateParse(format, date);
    }

    public static String format(String format, Date date) {
        return Tools.dateFormat(format, date);
    }

    /**
     * Adds num to the Calendar field, for example Calendar.MONTH (2) or Calendar.DAY_OF_YEAR (6).
     */
    public static Date add(Date date, int field, int num) {
        return Tools.getDate(date, field, num);
    }

    /**
     * Today at midnight.
     */
    public static Date today() {
        return Tools.getToday();
    }

    /**
     * The day at midnight; month 1 is January.
     */
    public static Date toDate(int year, int month, int day) {
        return Tools.dateParse(year, month, day);
    }

    public static boolean isEmpty(String src) {
        return Tools.isEmpty(src);
    }
}
