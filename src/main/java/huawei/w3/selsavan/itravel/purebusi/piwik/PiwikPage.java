/*
 * Holds the string identifiers for app pages: launch, home and its banner, flight dynamics and its
 * detail, travel companions, and service. The detail id is the same string as
 * FLIGHTDYNAMICS_DETAIL in PiwikEventCommon.
 */
package huawei.w3.selsavan.itravel.purebusi.piwik;

/**
 * 页面标识常量
 */
public class PiwikPage {

    public static final String PAGE_LAUNCH = "launch";
    public static final String PAGE_ID_HOME = "home";
    public static final String PAGE_ID_HOME_BANNER = "home_banner";
    public static final String PAGE_ID_FLIGHT_DYNAMICS = "flightdynamics";
    public static final String PAGE_ID_FLIGHT_DYNAMIC_DETAIL = "flightdynamics_detail";
    public static final String PAGE_ID_TOGETHER = "together";
    public static final String PAGE_ID_SERVICE = "service";
}
