package huawei.w3.selsavan.itravel.purebusi.common.advertise;

import com.selsavan.scnetwork.dispatch.YBBusinessResponse;

public class TokenRsp extends YBBusinessResponse {
    private Data data;

    public static class Data {
        private String accessToken;
        private String refreshToken;

        private Data() {
        }

        public static String getAccessToken2(Data data) {
            return data.accessToken;
        }

        public static String getRefreshToken2(Data data) {
            return data.refreshToken;
        }
    }

    /**
     * Returns null when data is absent. The token inside data may itself be null.
     */
    public String getAccessToken() {
        return this.data == null ? null : Data.getAccessToken2(this.data);
    }

    public String getRefreshToken() {
        return this.data == null ? null : Data.getRefreshToken2(this.data);
    }
}
