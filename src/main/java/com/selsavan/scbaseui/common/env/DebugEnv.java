/*
 * Lists the selectable debug environments. Each one pairs a display label with an integer code
 * returned by value(). The codes are not contiguous (1, 5, 7, 8 … 30), so look an environment up
 * by value() and not by ordinal().
 */
package com.selsavan.scbaseui.common.env;

public enum DebugEnv {
    FALPHA("对内falpha.contoso", 1),
    FALPHA_C("对外falpha.fabrikam", 5),
    FBETA_C("蓝海测试fbeta.fabrikam", 7),
    HGAMMA("对内hgamma.contoso", 8),
    FGAMMA("对内fgamma.contoso", 9),
    HGAMMA_C("对外hgamma.fabrikam", 10),
    FGAMMA_C("对外fgamma.fabrikam", 11),
    UAT("uat.contoso", 12),
    UAT_C("uat.fabrikam", 13),
    HW("对内生产环境contoso,请谨慎操作", 14),
    HT("对外生产环境fabrikam,请谨慎操作", 15),
    CNPC("蓝海商旅,请谨慎操作", 16),
    CNPC_UAT("NOVA商旅UAT", 17),
    CALPHA_C("calpha.fabrikam", 19),
    CGAMMA_C("星河/远山测试环境cgamma.fabrikam", 21),
    ICSL_ITRAVEL("送检环境icsl.fabrikam", 26),
    CBETA("云帆测试环境cbeta.fabrikam", 27),
    CATL("云帆差旅，请谨慎操作", 28),
    GM("青松生产，请谨慎操作", 29),
    HW_HBETA("对内hbeta--自动化测试", 30),

    ;
    String name;
    int value;

    private DebugEnv(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Returns the label given to the constructor, not the constant name: HW.name() is "HW", but
     * HW.getName() is its label text.
     */
    public String getName() {
        return name;
    }

    public int value() {
        return value;
    }
}
