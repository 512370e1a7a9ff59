/*
 * Response whose only payload is a URL nested in data.
 */
package huawei.w3.selsavan.itravel.business.common;

import com.selsavan.scnetwork.dispatch.YBBusinessResponse;

public class CNPCHealthRsp extends YBBusinessResponse {
    public class Data {

        public String url;
    }

    public Data data;

    /**
     * Returns "" when data is null, but returns null when data is present without a url.
     */
    public String getUrl() {
        if (data != null) {
            return data.url;
        }

        return "";
    }
}
