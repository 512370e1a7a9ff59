/*
 * Sends the push token, paired with a device id, to the React Native side as a "HWPushToken"
 * event. postToken asks the OpenDevice client for the ODID asynchronously. On success that id is
 * sent; on failure the id from DeviceUtils is used instead. Either way nothing is emitted unless
 * RNTools reports it is initialised, and no retry follows.
 */
package huawei.w3.selsavan.itravel.hwpush;

import android.content.Context;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.opendevice.OpenDevice;
import com.huawei.hms.support.api.opendevice.OdidResult;

import huawei.w3.selsavan.itravel.business.train.bridge.RNTools;
import huawei.w3.selsavan.itravel.lark.DeviceUtils;

class ODIDHelper {

    /**
     * The token is captured at construction and read later inside the asynchronous callbacks.
     */
    private String mToken = null;

    ODIDHelper(String token) {
        mToken = token;
    }

    void postToken(final Context context) {
        // The call returns at once; the listeners run when the task completes, and the failure
        // listener keeps the context until then.
        Task<OdidResult> task = OpenDevice.getOpenDeviceClient(context).getOdid();
        task.addOnSuccessListener(new OnSuccessListener<OdidResult>() {
            @Override
            public void onSuccess(OdidResult odidResult) {
                // If React Native is not ready when the result arrives, this token is dropped and
                // postToken must be called again.
                if (RNTools.inited()) {
                    String deviceId = odidResult.getId();
                    WritableMap map = new WritableNativeMap();
                    map.putString("deviceId", deviceId);
                    map.putString("token", mToken);
                    RNTools.emit("HWPushToken", map);
                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (RNTools.inited()) {
                    // The fallback keeps the event's keys, deviceId and token, the same as on
                    // success, so both paths look alike to the listener.
                    String deviceId = new DeviceUtils(context).getDeviceId();
                    WritableMap map = new WritableNativeMap();
                    map.putString("deviceId", deviceId);
                    map.putString("token", mToken);
                    RNTools.emit("HWPushToken", map);
                }
            }
        });
    }

}
