package com.selsavan.scnetwork.dispatch.token;

import com.selsavan.scnetwork.dispatch.YBBusinessResponse;

/**
 * Answer of the login made again with the stored RMM token.
 */
public class RmmTokenLoginRsp extends YBBusinessResponse {

    private Data data;

    public static class Data {
        private String accessToken;
        private String refreshToken;
        private String rmmToken;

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

    public String getRmmToken() {
        return data == null ? null : data.rmmToken;
    }
}
