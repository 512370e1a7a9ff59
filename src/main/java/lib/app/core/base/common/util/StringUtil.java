package lib.app.core.base.common.util;

import huawei.w3.selsavan.itravel.common.utils.Tools;

/**
 * Text checks, over the app's Tools.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String src) {
        return Tools.isEmpty(src);
    }
}
