package huawei.w3.selsavan.itravel.common.utils;

/**
 * 常量类
 */
public class Constant {
    /**
     * yyyy-MM-dd
     */
    public static final String YYYY_MM_DD = "yyyy-MM-dd";
    /**
     * yyyy-MM
     */
    public static final String YYYY_MM = "yyyy-MM";
    /**
     * yyyy-M
     */
    public static final String YYYY_M = "yyyy-M";
    /**
     * yyyy-M-d
     */
    public static final String YYYY_M_D = "yyyy-M-d";
    /**
     * yyyyMMdd
     */
    public static final String YYYYMMDD = "yyyyMMdd";
    /**
     * 打点初始化的启动时间
     */
    public static final String PIWIK_OPEN_TIME = "PIWIK_OPEN_TIME";
    /**
     * ordercenter
     */
    public static final String ORDER_CENTER = "5";
    /**
     * 国内机票
     */
    public static final String INLAND_FLIGHT = "1";
    /**
     * 国际机票
     */
    public static final String INTER_FLIGHT = "2";
    /**
     * 国内酒店
     */
    public static final String INLAND_HOTEL = "3";
    /**
     * 国际酒店
     */
    public static final String INTER_HOTEL = "6";
    /**
     * 系统换行分割符
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
}
