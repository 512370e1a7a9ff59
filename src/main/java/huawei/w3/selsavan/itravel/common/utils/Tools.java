/*
 * Gathers static helpers used across the app: screen and unit conversions, emptiness tests, date
 * building and comparison, number rounding, dialogs anchored to the bottom or centre, network
 * type, hashing, and analytics events. The date helpers build on one another. dateFormat and
 * dateParse round-trip strings to drop the time of day, getToday and getTomorrow use them, and
 * getWeek compares a date against those day bounds through isTimeBelong. Failures are mostly
 * swallowed: parsing errors fall back to the current time, formatting errors to "", and reflection
 * or hashing errors to 0 or null.
 */
package huawei.w3.selsavan.itravel.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.selsavan.scnetwork.UiThreadExecutor;
import com.selsavan.toastlib.ToastUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.business.login.bean.LoginInfo;
import huawei.w3.selsavan.itravel.common.activity.calendar.bean.CalendarInfo;
import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.purebusi.logic.LoginLogic;
import huawei.w3.selsavan.itravel.purebusi.piwik.HAUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class Tools {
    private static final String TAG = Tools.class.getName();

    /**
     * kill进程
     */
    public static void killProcess() {
        // runTask receives 500 as its last argument. The task reports the kill to the analytics
        // agent before killing this process by its own pid, so the report is not lost.
        UiThreadExecutor.runTask("", () -> {
            MobclickAgent.onKillProcess(MyApplication.getContextObject());
            android.os.Process.killProcess(android.os.Process.myPid());
        }, 500);
    }

    public static int getScreenWidth(final Context context) {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        return outMetrics.widthPixels;
    }

    /**
     * 打印日志
     *
     * @param tag     标签
     * @param content 打印内容
     */
    public static void printLog(String tag, String content) {
        if (isDebug()) {
            Log.i(tag, content);
        }
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        return outMetrics.heightPixels;
    }

    public static boolean isEmpty(CharSequence src) {
        // Whitespace-only text counts as empty, as in the String overload below.
        return (src == null) || "".equals(src.toString().trim());
    }

    public static boolean isEmpty(String src) {
        return (src == null) || "".equals(src.trim());
    }

    public static boolean isEmpty(Map<?, ?> src) {
        return (src == null) || src.isEmpty();
    }

    public static boolean isEmpty(Collection<?> src) {
        return (src == null) || src.isEmpty();
    }

    public static boolean isEmpty(int[] src) {
        return (src == null) || (1 > src.length);
    }

    public static boolean isEmpty(String[] src) {
        return (src == null) || (1 > src.length);
    }

    public static boolean isEmpty(byte[] src) {
        return (src == null) || (1 > src.length);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // density 2.75 and 10 dp give 27.5 + 0.5 = 28.0, so the result is 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static void hiddenKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            return;
        }
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String dateFormat(String format, Date d) {
        try {
            // Any failure, such as an invalid pattern or a null date, returns "" instead of
            // throwing.
            DateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
            return dateFormat.format(d);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isDebug() {
        try {
            // The result follows FLAG_DEBUGGABLE in the installed manifest, not the build type.
            // printLog depends on it.
            if ((MyApplication.getContextObject().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            return false;
        }
    }

    public static Date dateParse(int year, int month, int day) {
        String yearStr = String.valueOf(year);
        String monthStr = String.valueOf(month);
        String dayStr = String.valueOf(day);
        String dateStr = yearStr + "-" + monthStr + "-" + dayStr;
        // The pattern "yyyy-M-d" takes unpadded numbers and a 1-based month, so month 3 and day 5
        // give "...-3-5". SimpleDateFormat is lenient by default, so an out-of-range day rolls
        // into the next month.
        return dateParse("yyyy-M-d", dateStr);
    }

    public static Date dateParse(String format, String date) {
        // Both a blank string and a parse failure fall back to the current date and time, not to
        // midnight.
        if (isEmpty(date)) {
            return new Date();
        } else {
            try {
                SimpleDateFormat dft = new SimpleDateFormat(format, Locale.getDefault());
                return dft.parse(date);
            } catch (ParseException e) {
                CrashReport.postCatchedException(e);
                return new Date();
            }
        }
    }

    public static int getWeek(Date date) {
        try {
            // Today is the half-open range from local midnight to the next midnight: begin is
            // included and end is excluded. This check is made before the weekday lookup.
            Date tomorrow = getTomorrow(getToday());
            boolean isToday = isTimeBelong(date, getToday(), tomorrow, true, false);
            boolean isTomorrow = isTimeBelong(date, tomorrow, getTomorrow(tomorrow), true, false);
            if (isToday) {
                // The codes 98 and 99 sit outside the Calendar.DAY_OF_WEEK range of 1 (Sunday) to
                // 7 (Saturday), so callers can tell "today" and "tomorrow" apart from weekdays.
                return 98;
            }
            if (isTomorrow) {
                return 99;
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 默认Format是“yyyy-MM-dd” 获取无时分秒的日期
     *
     * @return Date类型
     */
    public static Date getToday() {
        Date now = new Date();
        // Formatting to "yyyy-MM-dd" and parsing back drops the hours, minutes and seconds,
        // leaving local midnight of the current day.
        String nowDateStr = dateFormat("yyyy-MM-dd", now);
        return dateParse("yyyy-MM-dd", nowDateStr);
    }

    /**
     * 在指定日期的某个字段上加减数值
     *
     * @param date  日期
     * @param field Calendar字段
     * @param num   加减的数值
     * @return Date类型
     */
    public static Date getDate(Date date, int field, int num) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add carries overflow into larger fields. Adding 1 to DAY_OF_YEAR on the last
        // day of a year moves to the first day of the next year.
        calendar.add(field, num);
        return calendar.getTime();
    }

    /**
     * 减一天
     *
     * @param date start date
     * @return Date类型
     */
    public static Date getYesterday(Date date) {
        return getDate(date, Calendar.DAY_OF_YEAR, -1);
    }

    /**
     * 加一天
     *
     * @param date start date
     * @return Date类型
     */
    public static Date getTomorrow(Date date) {
        return getDate(date, Calendar.DAY_OF_YEAR, 1);
    }

    /**
     * 四舍五入保留小数点
     *
     * @param scale           保留几位小数
     * @param value           数字
     * @param retainSingleDot 是否保留单个“.0”
     */
    public static String rounding(int scale, double value, boolean retainSingleDot) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675 is stored just below 2.675
        // and rounds to "2.67" at scale 2, not "2.68".
        BigDecimal bigDecimal = new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP);
        String result = bigDecimal.toString();
        // ".00" is always dropped, whatever retainSingleDot says. With scale 2, the value 2.0
        // becomes "2.00" and then "2".
        if (result.endsWith(".00")) {
            result = result.substring(0, result.indexOf(".00"));
        } else if (result.endsWith(".0") && !retainSingleDot) {
            result = result.substring(0, result.indexOf(".0"));
        }
        // Trailing zeros are stripped here as well: with scale 2, 1.5 gives "1.50" and ends as
        // "1.5". A single ".0" kept above stays.
        return retainSingleDot && result.endsWith(".0") ? result : splitLastZero(result);
    }

    private static String splitLastZero(String number) {
        if (number.contains(".")) {
            // Although "0+?" is reluctant, the "$" anchor makes it match every trailing zero. A
            // dot left at the end is then removed, so "3.10" becomes "3.1" and "3.00" becomes "3".
            // Strings without a dot, such as "100", keep their zeros.
            return number.replaceAll("0+?$", "").replaceAll("[.]$", "");
        } else {
            return number;
        }
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * hash a passed in string
     *
     * @param str       原始字符串
     * @param algorithm 加密算法，如SHA-256，SHA-1，等等
     */
    public static byte[] hash(String str, String algorithm) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, e.toString(), e);
            return null;
        }
        // getBytes() uses the platform default charset, so the digest of non-ASCII text depends on
        // that charset. An unknown algorithm returns null instead of a digest.
        md.update(str.getBytes());
        return md.digest();
    }

    /**
     * 获取联系电话
     *
     * @param ctx 上下文对象
     * @return 联系电话
     */
    public static String getContactPhone(Context ctx) {
        // The checks run in order Soltrip, CNPC, then isW3, so an app matching more than one gets
        // the first number in that order.
        if (MyApplication.getContextObject().isSoltrip()) {
            return ctx.getResources().getString(R.string.selsavan_itravel_service_phone_number_soltrip);
        } else if (MyApplication.getContextObject().isCNPC()) {
            return ctx.getResources().getString(R.string.selsavan_itravel_service_phone_number_cnpc);
        } else if (isW3()) {
            return ctx.getResources().getString(R.string.selsavan_itravel_service_phone_number_in);
        } else {
            return ctx.getResources().getString(R.string.selsavan_itravel_service_phone_number_out);
        }
    }

    /**
     * 判断是不是国内版
     *
     * @return 是不是国内版
     */
    public static boolean isW3() {
        return LoginLogic.getInstance().isW3();
    }

    /**
     * 计算当前月份最大天数的方法
     *
     * @param year  Year
     * @param month Month
     * @return 返回最大的天数
     */
    static int getMonthMaxDays(int year, int month) {
        String date = year + "-" + month;
        // Parsing "yyyy-M" gives the first day of that month. getActualMaximum then returns its
        // real length, for example 29 for month 2 of a leap year.
        Date tmpDate = dateParse("yyyy-M", date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(tmpDate);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static CalendarInfo getCalendarFromDate(Date date) {
        String dateStr = dateFormat("yyyy-M-d", date);
        // The split assumes exactly three parts, which holds for the non-negative years that
        // "yyyy" produces.
        String[] dateStrs = dateStr.split("-");
        CalendarInfo calendarInfo = new CalendarInfo();
        calendarInfo.setYear(Integer.parseInt(dateStrs[0]));
        calendarInfo.setMonth(Integer.parseInt(dateStrs[1]));
        calendarInfo.setDay(Integer.parseInt(dateStrs[2]));
        return calendarInfo;
    }

    public static Date getDateFromCalendar(CalendarInfo calendarInfo) {
        return dateParse("yyyy-M-d", calendarInfo.getDateString());
    }

    /**
     * 开始时间和结束时间是否包含指定时间。
     *
     * @param date           要判断的时间
     * @param begin          开始时间
     * @param end            结束时间
     * @param beforeInclude  开始时间是否包含
     * @param afterInclusive 结束时间是否包含
     */
    private static boolean isTimeBelong(Date date, Date begin, Date end, boolean beforeInclude, boolean afterInclusive) {
        if (beforeInclude) {
            // Date.after and Date.before are strict comparisons. Moving a bound outward by 1 ms
            // makes it inclusive.
            begin = new Date(begin.getTime() - 1);
        }
        if (afterInclusive) {
            end = new Date(end.getTime() + 1);
        }
        return date.after(begin) && date.before(end);
    }

    static Dialog createBottomDialog(Activity activity, View contentView) {
        return createBottomDialog(activity, contentView, false);

    }

    /**
     * 创建一个 从底部弹出的 dialog, 宽度充满屏幕,可定制是否充满全屏
     */
    private static Dialog createBottomDialog(Activity activity, View contentView, boolean isFull) {
        Dialog dialog = new Dialog(activity, R.style.selsavan_itravel_dialog_bottombar);
        if (isFull) {
            dialog.setContentView(contentView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Window window = dialog.getWindow();
            Display display = activity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = display.getWidth();
            int height = display.getHeight();
            // The height is the display height minus the bottom bar height plus 12 dp. The extra
            // 12 dp lets the dialog reach slightly past the app-usable area.
            wl.height = height - getVirtualBarHeight(activity) + Tools.dip2px(activity, 12);
            window.setAttributes(wl);
            window.setGravity(Gravity.BOTTOM);
        } else {
            dialog.setContentView(contentView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = Tools.getDisplayMetrics(activity).widthPixels;
            window.setAttributes(wl);
        }
        return dialog;
    }

    /**
     * 创建一个 从底部弹出的 dialog, 宽度充满屏幕,高度占屏幕的80%
     */

    public static Dialog createBottomNormalDialog(Activity activity, View contentView) {

        Dialog dialog = new Dialog(activity, R.style.selsavan_itravel_dialog_bottombar);
        dialog.setContentView(contentView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = display.getWidth();
        // The height is 80% of the app-usable display height, truncated. For example, 2000 px
        // gives 1600.
        wl.height = (int) (display.getHeight() * 0.8);
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    public static Dialog createCenterDialog(Activity activity, View contentView) {
        Dialog dialog = new Dialog(activity, R.style.selsavan_itravel_dialog_centerbar);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();

        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = Tools.getDisplayMetrics(activity).widthPixels;
        window.setAttributes(wl);
        return dialog;
    }

    /**
     * 获取连接的网络。 wifi还是移动网络
     *
     * @param context 上下文
     * @return 网络类型
     */
    public static int connectNetworkType(final Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);
        if (null == cm) {
            // -1 means no ConnectivityManager or no connected active network. Otherwise the result
            // is a ConnectivityManager type constant such as TYPE_WIFI.
            return -1;
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            return networkInfo.getType();
        } else {
            return -1;
        }

    }

    /**
     * 根据传入的日期，获取相隔若干天后的日期信息
     *
     * @param calendarInfo 日期信息
     * @param days         相隔的天数
     * @return 相隔若干天后的日期信息
     */
    public static CalendarInfo getCalendarFromCalendar(CalendarInfo calendarInfo, int days) {
        Date date = getDateFromCalendar(calendarInfo);
        date = getDate(date, Calendar.DAY_OF_YEAR, days);
        return getCalendarFromDate(date);
    }

    /**
     * 发送自定义事件
     *
     * @param eventId 事件ID
     */
    public static void postUmengEvent(String eventId) {
        if (eventId == null) {
            return;
        }

        // getObject returns null when no login info is stored or it cannot be parsed, and either
        // case sends the event without user attributes.
        LoginInfo loginInfo = (LoginInfo) MyApplication.getSPUtil().getObject(SharedPreConstant.KEY_LOGININFO, LoginInfo.class);
        String versionName = MyApplication.getContextObject().getString(R.string.ht_ver);

        if (loginInfo == null) {
            MobclickAgent.onEvent(MyApplication.getContextObject(), eventId);
        } else {
            // An anonymous HashMap subclass is filled in its initializer block. It captures
            // loginInfo and versionName, which must stay effectively final.
            MobclickAgent.onEvent(MyApplication.getContextObject(), eventId, new HashMap<String, String>() {
                {
                    put("userId", loginInfo.getMemeberid());
                    put("enterpriseId", loginInfo.getEnterpriseId());
                    put("deptId", loginInfo.getDeptId());
                    put("version", versionName);
                }
            });
        }
    }

    /**
     * 发送自定义事件
     * @param eventId 事件ID
     * @param extraData  额外参数
     */
    public static void haEvent(String eventId, Map<String,String> extraData){
        // Every event goes out with the fixed category "Click". extraData is passed through
        // unchanged.
        HAUtils.reportClickEvent("Click", eventId, extraData);
    }


    /**
     * 获取底部按钮栏高度
     *
     * @param context 上下文
     * @return 底部按钮栏高度
     */
    private static int getVirtualBarHeight(Context context) {
        int vh = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            @SuppressWarnings("rawtypes")
            Class c;

            try {
                // getRealMetrics is looked up by reflection and fills dm with the full physical
                // size. The bar height is that height minus the app-usable height, for example
                // 2340 − 2210 = 130. Any reflection failure leaves the result at 0.
                c = ToastUtil.reflectClass("android.view.Display");
                if (c != null) {
                    @SuppressWarnings("unchecked")
                    Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                    method.invoke(display, dm);
                    vh = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
                }

            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }
        return vh;
    }

    /**
     * 计算缓存大小
     */
    public static long calculateCacheSize(File file) {

        long totalSize = 0;
        // A null or missing file counts as size 0, which also ends the recursion for entries that
        // vanish during the walk.
        if (file == null || !file.exists()) {
            return totalSize;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles在读取失败时返回null
            if (files != null) {
                for (File f : files) {
                    // Each child adds its own recursive total, so nested directories add up the
                    // length of every file beneath them.
                    totalSize += calculateCacheSize(f);
                }
            }
        } else if (file.isFile()) {
            totalSize += file.length();
        }
        return totalSize;
    }

}
