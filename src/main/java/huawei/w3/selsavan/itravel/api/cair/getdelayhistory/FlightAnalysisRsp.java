/*
 * The response whose "data" JSON array is parsed into a list of DelayInfo records.
 */
package huawei.w3.selsavan.itravel.api.cair.getdelayhistory;

import com.google.gson.annotations.SerializedName;
import com.selsavan.scnetwork.dispatch.YBBusinessResponse;

import java.util.ArrayList;

public class FlightAnalysisRsp extends YBBusinessResponse {

    @SerializedName("data")
    public ArrayList<DelayInfo> DelayInfoList;

}
