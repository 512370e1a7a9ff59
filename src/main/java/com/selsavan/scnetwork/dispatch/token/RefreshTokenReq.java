package com.selsavan.scnetwork.dispatch.token;

import android.content.Context;

import com.selsavan.scnetwork.dispatch.YBBusinessRequest;

/**
 * Body of the token refresh: the common request fields and the two tokens.
 */
public class RefreshTokenReq extends YBBusinessRequest {

    private String accessToken;
    private String refreshToken;

    public RefreshTokenReq(Context context) {
        super(context);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
