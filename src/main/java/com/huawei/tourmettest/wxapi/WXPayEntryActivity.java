/*
 * Handles the WeChat payment callback for the com.huawei.tourmettest package. The starting intent
 * is wrapped in SafeIntent and passed to the static ShareUtils.wxApi, which calls onReq or onResp
 * here. On a pay response it shows a toast for cancel or failure, posts a PayResultEvent with a
 * success flag on the default EventBus, and finishes.
 */
package com.huawei.tourmettest.wxapi;

import android.os.Bundle;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.selsavan.scbaseui.share.ShareUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.common.base.IBaseActivity;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppUtils;
import unnamed.MessageUtils;

public class WXPayEntryActivity extends IBaseActivity implements IWXAPIEventHandler {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("支付结果");
        IWXAPI api = ShareUtils.wxApi;
        // When wxApi has not been set, the intent is not processed, no callback fires, and the
        // activity is not finished by this code.
        if (null != api) {
            api.handleIntent(new SafeIntent(this.getIntent()), this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        AppUtils.logInfo(this.getClass().getSimpleName(), "do nothing...");
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types get no toast and no event, yet the activity still finishes
        // below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    MessageUtils.showToast(this, "支付取消");
                } else {
                    MessageUtils.showToast(this, "支付失败");
                }
            }
            // Subscribers of the event class from huawei.w3.selsavan.itravel.wxapi receive true
            // for ERR_OK and false for a cancel or any other failure.
            EventBus.getDefault().post(
                    new huawei.w3.selsavan.itravel.wxapi.WXPayEntryActivity.PayResultEvent(
                            resp.errCode == BaseResp.ErrCode.ERR_OK));
        }
        // Called for every response, so the screen never stays open after onResp.
        finish();
    }

    @Override
    public int layoutResourceId() {
        return R.layout.activity_wxpay_result;
    }

    @Override
    public String screenName() {
        return this.getClass().getSimpleName();
    }
}
