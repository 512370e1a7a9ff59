/*
 * Tells whether the device has an active, connected network. It answers false when the context or
 * the connectivity service is missing.
 */
package com.huawei.aurora.ai.audio.stt.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Needs ACCESS_NETWORK_STATE.
 */
public class NetworkUtils {
    public static final String TAG = NetworkUtils.class.getSimpleName();

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        // getSystemService can return null, so the result is checked before use.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        try {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A null NetworkInfo means there is no active network at all.
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            // Without the permission the state is unknown; let the connection attempt decide.
            SttLog.exception(TAG, e);
            return true;
        }
    }
}
