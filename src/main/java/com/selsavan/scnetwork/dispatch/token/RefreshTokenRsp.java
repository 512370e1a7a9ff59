package com.selsavan.scnetwork.dispatch.token;

import com.selsavan.scnetwork.dispatch.YBBusinessResponse;

/**
 * Answer of the token refresh.
 */
public class RefreshTokenRsp extends YBBusinessResponse {

    private Data data;

    public static class Data {
        private String accessToken;
        private String refreshToken;

        private Data() {
        }
    }

    /**
     * Null when the answer has no data.
     */
    public String getAccessToken() {
        return data == null ? null : data.accessToken;
    }

    public String getRefreshToken() {
        return data == null ? null : data.refreshToken;
    }
}
