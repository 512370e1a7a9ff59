// Stand-in for HMS OpenDevice (com.huawei.hms:opendevice, served only by Huawei's repository): the
// open device identifier (ODID) of the app's developer on this device.
package com.huawei.hms.opendevice;

import android.content.Context;
import android.provider.Settings;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.api.opendevice.OdidResult;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The ODID is made here from the device's ANDROID_ID and the app's package (HMS Core keys it by
 * developer): the same device and app give the same ODID.
 */
public final class OpenDevice {
    private OpenDevice() {
    }

    public static OpenDeviceClient getOpenDeviceClient(Context context) {
        Context app = context.getApplicationContext();
        return () -> {
            String device = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
            String odid = UUID.nameUUIDFromBytes((device + "|" + app.getPackageName()).getBytes(StandardCharsets.UTF_8)).toString();
            return new Task<>(new OdidResult(odid), null);
        };
    }
}
