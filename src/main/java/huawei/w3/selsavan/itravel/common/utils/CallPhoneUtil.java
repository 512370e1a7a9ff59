/*
 * Shows a confirm dialog before opening the phone dialer for a number. One variant reports
 * analytics events through Tools.haEvent; the other hands the dial and cancel taps to a
 * caller-supplied Callback. The public overloads pass the number as both the dialog text and the
 * number to dial. Hyphens are stripped before the tel: URI is built, and ACTION_DIAL only opens
 * the dialer with the number filled in rather than placing the call.
 */
package huawei.w3.selsavan.itravel.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.selsavan.scbaseui.dialog.MyAlertDialog;
import com.selsavan.toastlib.ToastUtil;

import huawei.w3.selsavan.itravel.R;

/**
 * 拨打电话工具类
 */
public final class CallPhoneUtil {
    /**
     * Private so this helper class is never instantiated.
     */
    private CallPhoneUtil() {
        Log.i("LogUtils", "nothing");
    }

    /**
     * 打电话弹框
     *
     * @param activity 调用类
     * @param tel      电话号码
     * @param flag     航班动态
     */
    public static void call(final Activity activity, final String tel, final boolean flag) {
        // The same string serves as message and number, so the dialog shows the number exactly as
        // passed, hyphens included.
        call(activity, tel, tel, flag);
    }

    /**
     * 打电话弹框
     *
     * @param activity 调用类
     * @param tel      电话号码
     * @param callback 回调
     */
    public static void call(final Activity activity, final String tel,
                            final Callback callback) {
        call(activity, tel, tel, callback);
    }

    /**
     * 拨打电话弹框
     *
     * @param activity 调用类
     * @param tips     弹框内容
     * @param tel      电话号码(非横线)
     * @param flag     判断当前业务类别(产品使用分析需求)
     */
    private static void call(final Activity activity, final String tips, final String tel,
                             final boolean flag) {
        final MyAlertDialog dialog = new MyAlertDialog(activity);
        dialog.setMessage(tips);
        // A number equal to Tools.getContactPhone(activity) gets the service_phone events;
        // otherwise flag selects the flightdynamics events, and with neither nothing is sent. The
        // comparison uses the raw string, so "400-123" would not match "400123".
        if (Tools.getContactPhone(activity).equals(tel)) {
            Tools.haEvent("service_phone", null);
        } else if (flag) {
            Tools.haEvent("flightdynamics_detail_phone", null);
        }
        dialog.setPositiveButton(R.string.selsavan_itravel_dial, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // "010-1234-5678" becomes tel:01012345678.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + tel.replaceAll("-", "")));

                activity.startActivity(intent);
                dialog.dismiss();
                if (Tools.getContactPhone(activity).equals(tel)) {
                    Tools.haEvent("service_phone_call", null);
                } else if (flag) {
                    Tools.haEvent("flightdynamics_detail_phone_call", null);
                }
            }
        });

        dialog.setNegativeButton(R.string.selsavan_itravel_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                if (Tools.getContactPhone(activity).equals(tel)) {
                    Tools.haEvent("service_phone_cancel", null);
                } else if (flag) {
                    Tools.haEvent("flightdynamics_detail_phone_cancel", null);
                }
            }
        });
    }

    /**
     * 拨打电话弹框
     *
     * @param activity 调用类
     * @param tips     弹框内容
     * @param tel      电话号码(非横线)
     * @param callback 回调
     */
    private static void call(final Activity activity, final String tips, final String tel,
                             final Callback callback) {
        final MyAlertDialog dialog = new MyAlertDialog(activity);
        dialog.setMessage(tips);
        dialog.setPositiveButton(R.string.selsavan_itravel_dial, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the dialer is started and the dialog is dismissed.
                callback.onCall();
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + tel.replaceAll("-", "")));
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton(R.string.selsavan_itravel_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                callback.onCancel();
                dialog.dismiss();
            }
        });

    }

    /**
     * 拨打电话
     *
     * @param activity 调用类
     * @param tel      电话号码
     */
    public static void callDirect(Activity activity, String tel) {
        // TextUtils.isEmpty covers both null and "", so replaceAll never runs on a null number.
        if (TextUtils.isEmpty(tel)) {
            ToastUtil.showToast(activity, "未查询到电话，请联系客服处理");
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel.replaceAll("-", "")));
            activity.startActivity(intent);
        }

    }

    /**
     * Receives the dialog's outcome: onCall when the dial button is tapped, onCancel when the
     * cancel button is tapped.
     */
    public interface Callback {
        /**
         * 拨打电话
         */
        void onCall();

        /**
         * 取消拨打
         */
        void onCancel();
    }
}
