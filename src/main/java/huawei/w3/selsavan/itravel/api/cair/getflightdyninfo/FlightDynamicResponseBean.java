/*
 * The response payload pairing a flight date with its list of status records. The getter returns
 * the stored list itself, which is null when the JSON lacked that key.
 */
package huawei.w3.selsavan.itravel.api.cair.getflightdyninfo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FlightDynamicResponseBean implements Serializable {

    @SerializedName("FlightDate")
    public String FlightDate;
    @SerializedName("FlightDynInfoList")
    public List<FlightDynInfo> FlightDynInfoList;


    public List<FlightDynInfo> getFlightDynInfoList() {
        return FlightDynInfoList;
    }

}
