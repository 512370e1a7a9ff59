package lib.app.travel.core.base.util;

import android.app.Activity;

import huawei.w3.selsavan.itravel.common.utils.Tools;

import java.util.Collection;
import java.util.Date;

/**
 * Helpers of the travel screens, over the app's Tools.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * Text that does not fit the format throws, see lib.app.common.core.frame.util.CommonUtils.
     */
    public static Date parseDate(String format, String date) {
        return lib.app.common.core.frame.util.CommonUtils.parseDate(format, date);
    }

    public static boolean isEmptyList(Collection<?> list) {
        return Tools.isEmpty(list);
    }

    public static boolean isEmptyString(String src) {
        return Tools.isEmpty(src);
    }

    public static void hideSoftKeyboard(Activity activity) {
        Tools.hiddenKeyboard(activity);
    }
}
