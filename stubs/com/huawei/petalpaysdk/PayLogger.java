// Stand-in for the Petal Pay SDK's payment logger: writes to the Android log.
package com.huawei.petalpaysdk;

import android.util.Log;

public final class PayLogger {
    private PayLogger() {
    }

    public static void log(String message, boolean isError) {
        if (isError) {
            Log.e("PetalPay", message);
        } else {
            Log.i("PetalPay", message);
        }
    }
}
