/*
 * The request for flight status by departure and arrival city, flight number, date and departure
 * and arrival codes. Every field starts as an empty string instead of null. Gson omits null fields
 * by default, so these defaults make unset keys go out as empty values.
 */
package huawei.w3.selsavan.itravel.api.cair.getflightdyninfo;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.selsavan.scnetwork.dispatch.YBBusinessRequest;

public class FlightDynamicReq extends YBBusinessRequest {
    @SerializedName("DepCity")
    public String DepCity = "";

    @SerializedName("ArrCity")
    public String ArrCity = "";

    @SerializedName("FlightNum")
    public String FlightNum = "";

    @SerializedName("FlightDate")
    public String FlightDate = "";


    @SerializedName("Dep")
    public String Dep = "";

    @SerializedName("Arr")
    public String Arr = "";


    public FlightDynamicReq(Context context) {
        super(context);
    }

}
