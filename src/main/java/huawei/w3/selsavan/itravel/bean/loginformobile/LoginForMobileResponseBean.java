/*
 * Carries the signed-in user's profile, read through getters, and one boolean flag per service
 * that stays false unless set; each has... method ORs its flag with the caller's fallback, so the
 * fallback can grant a service but never withhold one.
 */
package huawei.w3.selsavan.itravel.bean.loginformobile;

import com.selsavan.scnetwork.dispatch.YBBusinessResponse;

/**
 * The signed-in user as the login answer gives it, stored under "selsavan_itravel_loginresp".
 */
public class LoginForMobileResponseBean extends YBBusinessResponse {
    /**
     * The capitalised field names are kept as they stand; the getters expose them under their own
     * names.
     */
    private String DeptId;
    private String CompName;
    private String MemberID;
    private String UserName;
    private String StaffID;
    private String TravelLevel;
    private String CompID;
    /**
     * Held as text, unlike the boolean flags below.
     */
    private String IsVIP;
    private boolean W3;
    private boolean FlightService;
    private boolean HotelService;
    private boolean InterFlightService;
    private boolean InterHotelService;
    private boolean TrainService;

    public String getDeptId() {
        return DeptId;
    }

    public String getCompName() {
        return CompName;
    }

    public String getMemberID() {
        return MemberID;
    }

    public String getUserName() {
        return UserName;
    }

    public String getStaffID() {
        return StaffID;
    }

    public String getTravelLevel() {
        return TravelLevel;
    }

    public String getCompID() {
        return CompID;
    }

    public String getIsVIP() {
        return IsVIP;
    }

    public boolean isW3() {
        return W3;
    }

    /**
     * Example: FlightService false with defValue true gives true; FlightService true gives true
     * whatever defValue is.
     */
    public boolean hasFlightService(boolean defValue) {
        return FlightService || defValue;
    }

    public boolean hasHotelService(boolean defValue) {
        return HotelService || defValue;
    }

    public boolean hasInterFlightService(boolean defValue) {
        return InterFlightService || defValue;
    }

    public boolean hasInterHotelService(boolean defValue) {
        return InterHotelService || defValue;
    }

    /**
     * With TrainService false, the result is simply defValue.
     */
    public boolean hasTrainService(boolean defValue) {
        return TrainService || defValue;
    }
}
