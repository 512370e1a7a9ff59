/*
 * Holds the signed-in user's profile and the travel services the account may book, copied once
 * from the mobile login response. The constructor reads each profile field from the response bean.
 * It asks the bean about every service twice, once for business and once for private, and then
 * derives the w3 and vip flags. Everything after the constructor is a plain getter.
 */
package huawei.w3.selsavan.itravel.business.login.bean;

import huawei.w3.selsavan.itravel.bean.loginformobile.LoginForMobileResponseBean;

public class LoginInfo {
    /**
     * The only field fixed at construction; every other field is public and can be reassigned
     * later.
     */
    public final String compName;
    public String deptId;
    public String enterpriseId;
    public String memeberid;
    public String staffId;
    public String travelLevel;
    public String userName;
    public boolean w3 = false;
    public boolean vip = false;

    /**
     * Each pair of flags comes from one bean method: the argument true fills the Business flag and
     * false fills the Private flag.
     */
    public boolean hasFlightBusinessService;
    public boolean hasFlightPrivateService;
    public boolean hasHotelBusinessService;
    public boolean hasHotelPrivateService;
    public boolean hasIFlightBusinessService;
    public boolean hasIFlightPrivateService;
    public boolean hasIHotelBusinessService;
    public boolean hasIHotelPrivateService;
    public boolean hasTrainBusinessService;
    public boolean hasTrainPrivateService;

    public LoginInfo(LoginForMobileResponseBean bean) {
        this.deptId = bean.getDeptId();
        this.compName = bean.getCompName();
        this.memeberid = bean.getMemberID();
        this.userName = bean.getUserName();
        this.staffId = bean.getStaffID();
        this.travelLevel = bean.getTravelLevel();
        this.enterpriseId = bean.getCompID();
        this.hasFlightBusinessService = bean.hasFlightService(true);
        this.hasFlightPrivateService = bean.hasFlightService(false);
        this.hasHotelBusinessService = bean.hasHotelService(true);
        this.hasHotelPrivateService = bean.hasHotelService(false);
        this.hasIFlightBusinessService = bean.hasInterFlightService(true);
        this.hasIFlightPrivateService = bean.hasInterFlightService(false);
        this.hasIHotelBusinessService = bean.hasInterHotelService(true);
        this.hasIHotelPrivateService = bean.hasInterHotelService(false);
        this.hasTrainBusinessService = bean.hasTrainService(true);
        this.hasTrainPrivateService = bean.hasTrainService(false);
        // "1".equals(...) is false for null, so a missing company id or VIP value leaves the flag
        // false. w3 is set only when the company id is exactly the string 1.
        if( "1".equals( this.enterpriseId ) ) {
            this.w3 = true;
        }
        if( "1".equals( bean.getIsVIP() ) ) {
            this.vip = true;
        }
    }

    public String getCompName() {
        return this.compName;
    }

    public String getDeptId() {
        return this.deptId;
    }

    public String getEnterpriseId() {
        return this.enterpriseId;
    }

    public String getMemeberid() {
        return this.memeberid;
    }

    public String getStaffId() {
        return this.staffId;
    }

    public String getTravelLevel() {
        return this.travelLevel;
    }

    public String getUserName() {
        return this.userName;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isW3() {
        return this.w3;
    }
}
