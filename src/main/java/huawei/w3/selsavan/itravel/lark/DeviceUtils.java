/*
 * Derives a device identifier when constructed and caches it in the instance, deriving it again
 * only when the cached value is empty. The sources are tried in a fixed order: the build serial
 * (unless empty or "unknown"), the telephony device id (accepted only if all digits), the Android
 * ID, and finally a random UUID.
 */
package huawei.w3.selsavan.itravel.lark;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.UUID;

public class DeviceUtils {
    private static final String TAG = "DeviceHelp";
    private static final String EMULATOR_DEVICE_ID_15 = "000000000000000";
    private static final String EMULATOR_DEVICE_ID_14 = "00000000000000";
    private static final String UNKNOWN = "unknown";

    private String mDeviceId;
    private Context mContext;

    public DeviceUtils(Context context){
        mContext = context;
        setDeviceAttributes();
    }

    /**
     * Synchronized so that concurrent callers cannot derive the id at the same moment. Normally
     * this just returns the value computed in the constructor.
     */
    public synchronized String getDeviceId(){
        if(TextUtils.isEmpty(mDeviceId)){
            setDeviceAttributes();
        }
        return mDeviceId;
    }

    private void setDeviceAttributes(){
        String serialId = android.os.Build.SERIAL;
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        mDeviceId = getDeviceId(androidId,serialId);
    }

    /**
     * Returns the first usable source in priority order: serial, then an all-digit telephony id,
     * then Android ID, then a random UUID. The last step never yields an empty string.
     */
    private String getDeviceId(String androidId, String serialId){
        String deviceId = "";

        // 获取serial id
        if (isNotEmpty(serialId) && !UNKNOWN.equals(serialId)) {
            deviceId = serialId;
            return deviceId;
        }
        // 获取imei
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            // A "0" id or an all-zero 14- or 15-digit id is replaced by a random UUID before the
            // digit check below.
            if (EMULATOR_DEVICE_ID_15.equals(deviceId) || "0".equals(deviceId) || EMULATOR_DEVICE_ID_14.equals(deviceId)) {
                deviceId = getUUID();
            }

            // Only a non-empty, purely numeric id is returned here. A UUID contains hyphens, so it
            // fails this check and the chain moves on to the Android ID.
            if (isNotEmpty(deviceId) && deviceId.matches("^[0-9]+$")) {
                return deviceId;
            }

        } catch (Exception e) {
            // Any exception from the telephony lookup, such as a null manager or a refused
            // permission, is reported and the chain continues.
            CrashReport.postCatchedException(e);
        }
        // 获取android_id
        if (isNotEmpty(androidId)) {
            deviceId = androidId;
            return deviceId;
        }
        // 获取UUID
        deviceId = getUUID();
        return deviceId;
    }

    private static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    private String getUUID() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }
}
