/*
 * A response holding an access token and a refresh token inside its data object; both getters
 * return null when the data object is missing.
 */
package huawei.w3.selsavan.itravel.purebusi.common.advertise;

import com.selsavan.scnetwork.dispatch.YBBusinessResponse;

public class TokenRsp extends YBBusinessResponse {
    private Data data;

    public static class Data {
        private String accessToken;
        private String refreshToken;

        private Data() {
        }
    }

    public String getAccessToken() {
        return this.data == null ? null : this.data.accessToken;
    }

    public String getRefreshToken() {
        return this.data == null ? null : this.data.refreshToken;
    }
}
