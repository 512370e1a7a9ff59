/*
 * Logs a fixed placeholder message, tagged with this class's simple name.
 */
package huawei.w3.selsavan.itravel.common;

import huawei.w3.selsavan.itravel.common.utils.Tools;

public class LogUtils {
    public static void log() {
        Tools.printLog(LogUtils.class.getSimpleName(), "nothing");
    }
}
