/*
 * The request for a flight's delay history, carrying the arrival city code, departure city code
 * and flight number. The fields are public and can also be set through the setters. None has a
 * default, so any field left unset stays null.
 */
package huawei.w3.selsavan.itravel.api.cair.getdelayhistory;

import android.content.Context;

import com.selsavan.scnetwork.dispatch.YBBusinessRequest;

public class FlightAnalysisReq extends YBBusinessRequest {
    public String ACityCode;
    public String DCityCode;
    public String FlightNum;

    public FlightAnalysisReq(Context context) {
        super(context);
    }

    public void setACityCode(String ACityCode) {
        this.ACityCode = ACityCode;
    }

    public void setDCityCode(String DCityCode) {
        this.DCityCode = DCityCode;
    }

    public void setFlightNum(String flightNum) {
        this.FlightNum = flightNum;
    }
}
