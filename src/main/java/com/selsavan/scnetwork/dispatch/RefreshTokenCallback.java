package com.selsavan.scnetwork.dispatch;

import android.text.TextUtils;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.selsavan.scnetwork.dispatch.token.RefreshTokenRsp;

import huawei.w3.selsavan.itravel.business.train.bridge.RNTools;

import unnamed.HttpCallback;

/**
 * Handles the answer of the token refresh started for an expired request: new tokens are stored
 * and the waiting requests sent again; otherwise the login is tried again with the RMM token, and
 * without one the session ends.
 */
public class RefreshTokenCallback implements HttpCallback {

    /** Login with the stored RMM token. */
    public static final String RMM_LOGIN_PATH = "/userprofile/user/rmm_login";

    private final YBHttpDispatcher.YBDispatchCallback expired;

    public RefreshTokenCallback(YBHttpDispatcher.YBDispatchCallback expired) {
        this.expired = expired;
    }

    @Override
    public void callback(YBBusinessResponse response) {
        if (response.success() && response instanceof RefreshTokenRsp
                && !TextUtils.isEmpty(((RefreshTokenRsp) response).getAccessToken())) {
            RefreshTokenRsp rsp = (RefreshTokenRsp) response;
            YBHttpDispatcher.INSTANCE.saveTokens(rsp.getAccessToken(), rsp.getRefreshToken());

            //通知RN层新的token
            if (YBHttpDispatcher.loginListener != null) {
                WritableMap map = new WritableNativeMap();
                map.putString("access_token", rsp.getAccessToken());
                map.putString("refresh_token", rsp.getRefreshToken());
                RNTools.emit("ResetTokenFormNative", map);
            }
            expired.retryPendingRequests(rsp.getAccessToken());
        } else if (!expired.retryWithRmmToken(RMM_LOGIN_PATH)) {
            expired.handleTokenExpired();
        }
    }

    @Override
    public void callback(String responseBody) {

    }
}
