/*
 * One flight's live status record, covering flight number, state, planned, estimated and actual
 * times, gates, terminals, airports, aircraft, code-share, on-time rate, time zones and phone
 * numbers. Every value is kept as a string as received, with no parsing or conversion done here.
 * Records arrive as the list inside FlightDynamicResponseBean.
 */
package huawei.w3.selsavan.itravel.api.cair.getflightdyninfo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightDynInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible changes to the
	 * class.
	 */
	public static final long serialVersionUID = 1783100753526363245L;
    /**
     * Each annotation repeats its field's name, so a Java field can be renamed without changing
     * the JSON key it reads.
     */
    @SerializedName("FlightNo")
    public String FlightNo;
    @SerializedName("FillFlightNo")
    public String FillFlightNo;
    @SerializedName("FlightState")
    public String FlightState;
    @SerializedName("StopFlag")
    public String StopFlag;
    @SerializedName("LegFlag")
    public String LegFlag;
    @SerializedName("Arrtime")
    public String Arrtime;
    @SerializedName("ArrtimeReady")
    public String ArrtimeReady;
    @SerializedName("ArrtimePlan")
    public String ArrtimePlan;
    @SerializedName("Deptime")
    public String Deptime;
    @SerializedName("DeptimeReady")
    public String DeptimeReady;
    @SerializedName("DeptimePlan")
    public String DeptimePlan;
    @SerializedName("BoardGate")
    public String BoardGate;
    @SerializedName("AircraftYear")
    public String AircraftYear;
    @SerializedName("FlightArr")
    public String FlightArr;
    @SerializedName("ArrAirport")
    public String ArrAirport;
    @SerializedName("FlightArrcode")
    public String FlightArrcode;
    @SerializedName("ArrTerminal")
    public String ArrTerminal;
    @SerializedName("FlightDep")
    public String FlightDep;
    @SerializedName("DepAirport")
    public String DepAirport;
    @SerializedName("FlightDepcode")
    public String FlightDepcode;
    @SerializedName("DepTerminal")
    public String DepTerminal;
    @SerializedName("Fcategory")
    public String Fcategory;
    @SerializedName("Aircraft")
    public String Aircraft;
    @SerializedName("ShareFlag")
    public String ShareFlag;
    @SerializedName("ShareFlightNo")
    public String ShareFlightNo;
    @SerializedName("OntimeRate")
    public String OntimeRate;
    @SerializedName("OrgTimezone")
    public String OrgTimezone;
    @SerializedName("DstTimezone")
    public String DstTimezone;
    @SerializedName("DepTel")
    public String DepTel;
    @SerializedName("ArrTel")
    public String ArrTel;
    @SerializedName("ArlineTel")
    public String ArlineTel;
}
