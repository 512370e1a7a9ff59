/*
 * A Serializable holder of delay statistics for one flight, with every value kept as a string. It
 * is the element type of FlightAnalysisRsp's list, and with Gson each field maps to the JSON key
 * of the same name.
 */
package huawei.w3.selsavan.itravel.api.cair.getdelayhistory;

import java.io.Serializable;

public class DelayInfo implements Serializable {


    public String FlightNum;
    public String DelayCancel;
    public String DelayHalf;
    public String DelayHours;
    public String DelayNone;
    public String DelayHour;
    public String Arr;
    public String Dep;
    public String DepDelayHalf;
    public String DepDelayHours;
    public String DepDelayNone;
    public String DepDelayHour;
}
