/*
 * The response whose "data" JSON object is parsed into a single FlightDynamicResponseBean.
 */
package huawei.w3.selsavan.itravel.api.cair.getflightdyninfo;

import com.google.gson.annotations.SerializedName;
import com.selsavan.scnetwork.dispatch.YBBusinessResponse;

public class FlightDynamicRsp extends YBBusinessResponse {
    @SerializedName("data")
    public FlightDynamicResponseBean data;
}
