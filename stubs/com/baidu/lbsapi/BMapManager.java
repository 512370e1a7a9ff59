// Stand-in for the Baidu panorama SDK (native renderer; no usable package here).
package com.baidu.lbsapi;

import android.content.Context;

/**
 * The panorama engine. Panorama views load only once an engine has been started. No key check is
 * made here, so the listener is kept and never called.
 */
public class BMapManager {
    private static boolean sStarted;

    private final Context context;
    private MKGeneralListener listener;

    public BMapManager(Context context) {
        this.context = context;
    }

    public boolean init(MKGeneralListener listener) {
        this.listener = listener;
        sStarted = true;
        return true;
    }

    /** Whether an engine has been started in this process. */
    public static boolean isStarted() {
        return sStarted;
    }
}
