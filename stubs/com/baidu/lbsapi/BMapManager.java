// Stand-in for the Baidu panorama SDK (native renderer; no usable package here).
package com.baidu.lbsapi;

import android.content.Context;

/**
 * The panorama engine. Panorama views load only once an engine has been started. No key check is
 * made here, so the listener is never called.
 */
public class BMapManager {
    private static boolean sStarted;

    public BMapManager(Context context) {
    }

    public boolean init(MKGeneralListener listener) {
        sStarted = true;
        return true;
    }

    /** Whether an engine has been started in this process. */
    public static boolean isStarted() {
        return sStarted;
    }
}
