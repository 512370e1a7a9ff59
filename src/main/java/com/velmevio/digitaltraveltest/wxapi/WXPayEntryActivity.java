/*
 * Receives WeChat SDK callbacks through the shared IWXAPI kept in ShareUtils: onCreate passes the
 * launching intent, wrapped in SafeIntent, to that API with this activity as handler. For pay
 * responses, onResp toasts on cancel or failure, stays silent on success, and posts a
 * PayResultEvent that is true only for ERR_OK. The activity finishes after any response; if wxApi
 * is null no callback is dispatched and nothing here closes it.
 */
package com.velmevio.digitaltraveltest.wxapi;

import android.os.Bundle;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.selsavan.scbaseui.share.ShareUtils;
import com.selsavan.toastlib.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.common.base.IBaseActivity;
import huawei.w3.selsavan.itravel.wxapi.WXPayEntryActivity.PayResultEvent;

import unnamed.EventBusHolder;
import unnamed.IntentUtil;

public class WXPayEntryActivity extends IBaseActivity implements IWXAPIEventHandler {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("支付结果");
        IWXAPI api = ShareUtils.wxApi;
        if (api != null) {
            api.handleIntent(new SafeIntent(getIntent()), this);
        }
    }

    @Override
    public final void onReq(BaseReq req) {
        // Incoming requests are only logged; no state changes.
        IntentUtil.logMessage(getClass().getSimpleName(), "do nothing...");
    }

    @Override
    public final void onResp(BaseResp resp) {
        // Only pay-type responses produce a toast and an event; any other type skips straight to
        // finish.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Codes other than ERR_OK and ERR_USER_CANCEL, such as a sent failure or auth denial,
            // all show the generic failure toast.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtil.showToast(this, "支付取消");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    break;
                default:
                    ToastUtil.showToast(this, "支付失败");
                    break;
            }
            //支付结果，直接发送BUS对象
            EventBusHolder.getInstance().post(new PayResultEvent(resp.errCode == BaseResp.ErrCode.ERR_OK));
        }
        // Runs for every response, so the screen closes once the SDK delivers any result.
        finish();
    }

    @Override
    public final String screenName() {
        return getClass().getSimpleName();
    }

    @Override
    public final int layoutResourceId() {
        return R.layout.activity_wxpay_result;
    }
}
