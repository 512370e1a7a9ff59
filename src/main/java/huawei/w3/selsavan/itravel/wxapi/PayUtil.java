/*
 * Starts a payment in one of three apps. WeChat gets an IWXAPI request built from the server's pay
 * data. UnionPay is started by opening the ChinaPay activity with the order string. Alipay runs on
 * a new thread, and its result map is posted on the default EventBus. jumpWXPay saves a pay_train
 * flag that trainPay reads back later.
 */
package huawei.w3.selsavan.itravel.wxapi;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.chinapay.mobilepayment.activity.MainActivity;
import com.selsavan.hthotel.api.HTPayInfoRsp;
import com.selsavan.toastlib.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import huawei.w3.selsavan.itravel.common.base.MyApplication;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayUtil {

    /**
     * 微信支付
     */
    public static void jumpWXPay(Activity activity, HTPayInfoRsp wxPayInfo, IWXAPI api, boolean payTrain) {
        // Returns before the flag is saved, so trainPay keeps reporting the previous value.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast(activity, "无法正常打开微信客户端，请确认您是否安装了微信。");
            return;
        }
        MyApplication.getSPUtil().putBoolean("pay_train", payTrain);
        PayReq req = new PayReq();
        req.appId = wxPayInfo.appWxData.appid;//	应用ID
        req.partnerId = wxPayInfo.appWxData.partnerid;//	商户ID
        req.prepayId = wxPayInfo.appWxData.prepayid; // 微信返回的支付交易会话ID
        req.packageValue = wxPayInfo.appWxData.packageValue;
        req.nonceStr = wxPayInfo.appWxData.noncestr;//	随机字符串
        req.timeStamp = wxPayInfo.appWxData.timestamp;//	时间戳
        req.sign = wxPayInfo.appWxData.sign;//	签名
        api.sendReq(req);
    }

    /**
     * Returns false when no WeChat payment has stored the flag yet.
     */
    public static boolean trainPay() {
        return MyApplication.getSPUtil().getBoolean("pay_train", false);
    }

    /**
     * 银联支付
     *
     * orderInfo : 前端支付信息
     * mode : 传入 "00"
     */
    public static void jumpUnionPay(Activity activity, String orderInfo) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("orderInfo", orderInfo);
        intent.putExtra("mode", "00");
        activity.startActivity(intent);
    }

    /**
     * 支付宝支付
     */
    public static void jumpAlipay(final Activity activity, final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 waits until the user finishes paying, so it must stay off the main thread.
                // The order string is added under the key pi so subscribers can match the result
                // to its order.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                result.put("pi", orderInfo);
                // Subscribers using the default thread mode run on this worker thread, not the
                // main thread.
                EventBus.getDefault().post(result);
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
