/*
 * Serializable set of flight search parameters: trip number, trip type, origin and destination
 * codes, names and dates, passenger counts and an auto-search flag. It has setters only and no
 * getters, and no setter checks its input, so negative counts or null strings are kept as given.
 */
package huawei.w3.selsavan.itravel.business.welcome.bean;

import java.io.Serializable;

public class InterFlightOutParams implements Serializable {
    /**
     * Fixed serial version; changing it makes previously serialized instances fail to deserialize
     * with an InvalidClassException.
     */
    private static final long serialVersionUID = 2345834014055204571L;

    // 机票行程单号
    private String TrNo;

    /*
     * 旅行类型
     */
    private int TripType;

    // 出发地代码
    private String FromCode;

    // 出发地点
    private String FromName;

    // 去程出发日期
    private String FromDate;

    // 目的地代码
    private String ToCode;

    // 目的地点名称
    private String ToName;

    // 返程日期or联程第二段出发日期
    private String ToDate;

    // 成人人数
    private int AdultNum;

    // 儿童人数
    private int ChildNum;

    // 婴儿人数
    private int InfantNum;

    // 是否直接询价
    private boolean isAutoSearch;

    /**
     * Counts are plain ints; nothing ties AdultNum, ChildNum and InfantNum to each other or keeps
     * them at zero or above.
     */
    public void setAdultNum(int mAdultNum) {
        AdultNum = mAdultNum;
    }

    public void setAutoSearch(boolean autoSearch) {
        isAutoSearch = autoSearch;
    }

    public void setChildNum(int mChildNum) {
        ChildNum = mChildNum;
    }

    public void setFromCode(String fromCode) {
        FromCode = fromCode;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public void setFromName(String fromName) {
        FromName = fromName;
    }

    public void setInfantNum(int mInfantNum) {
        InfantNum = mInfantNum;
    }

    public void setToCode(String toCode) {
        ToCode = toCode;
    }

    public void setToDate(String mToDate) {
        ToDate = mToDate;
    }

    public void setToName(String toName) {
        ToName = toName;
    }

    public void setTrNo(String trNo) {
        TrNo = trNo;
    }

    public void setTripType(int mTripType) {
        TripType = mTripType;
    }

}
