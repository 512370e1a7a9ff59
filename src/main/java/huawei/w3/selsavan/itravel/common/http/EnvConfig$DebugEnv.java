package huawei.w3.selsavan.itravel.common.http;

/**
 * Each constant pairs a display label with a numeric id. The ids are unique but not contiguous, so
 * look them up by value(), not by ordinal().
 */
public enum EnvConfig$DebugEnv
{
    FALPHA("对内falpha.northwind", 1),
    FALPHA_C("对外falpha.tailspin", 5),
    FBETA_C("星河测试fbeta.tailspin", 7),
    HGAMMA("对内hgamma.northwind", 8),
    FGAMMA("对内fgamma.northwind", 9),
    HGAMMA_C("对外hgamma.tailspin", 10),
    FGAMMA_C("对外fgamma.tailspin", 11),
    UAT("uat.northwind", 12),
    UAT_C("uat.tailspin", 13),
    HW("对内生产环境northwind,请谨慎操作", 14),
    HT("对外生产环境tailspin,请谨慎操作", 15),
    CNPC("星河商旅,请谨慎操作", 16),
    CNPC_UAT("晨曦商旅UAT", 17),
    CALPHA_C("calpha.tailspin", 19),
    CGAMMA_C("远山测试环境cgamma.tailspin", 21),
    ICSL_ITRAVEL("送检环境audit.tailspin", 26),
    CBETA("云帆/青禾测试环境cbeta.tailspin", 27),
    CATL("青禾差旅，请谨慎操作", 28),
    GM("启程生产，请谨慎操作", 29),
    FAW("远山生产，请谨慎操作", 30),
    CNOOC_TEST("碧波测试环境", 31),
    SOLTRIP_TEST("晨曦测试环境", 32),
    GZL_TEST("悦途差旅测试环境", 33),
    GZL("悦途差旅生产环境", 34),
    HW_HBETA("对内hbeta--自动化测试", 99);

    String name;

    int value;

    EnvConfig$DebugEnv(String name, int value)
    {
        this.name = name;
        this.value = value;
    }

    /**
     * Returns the display label. Enum.name() still returns the constant name such as HW, not this
     * text.
     */
    public String getName()
    {
        return name;
    }

    public int value()
    {
        return value;
    }
}
