/*
 * Resolves a URL for a named key by choosing an integer environment code and looking it up in the
 * static hostsByEnv table. In debug builds the code comes from getCurrentEnv, which reads a
 * user-chosen value from private preferences and falls back to a default picked by the app flavor.
 * In release builds getProductEnv picks a production code from the W3 flag and the flavor. The
 * convenience getters for "file", "W3" and "approveSun" take the W3 flag from the current login,
 * and every lookup reads hostsByEnv, so the table must be filled first.
 */
package huawei.w3.selsavan.itravel.common.http;

import android.content.Context;

import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.purebusi.logic.LoginLogic;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.BuildUtil;

public class EnvConfig {
    /**
     * Outer key is the environment code as a string, e.g. "9" for FGAMMA; the inner map goes from
     * a key such as "file" or "W3" to its URL. Each lookup chains get on it, so it needs an entry
     * for every code the getters can produce.
     */
    public static Map<String, Map<String, String>> hostsByEnv;

    /**
     * 函数功能描述：按当前环境取对应的链接
     */
    public static String getEnvUrl(Context context, boolean isW3, String key) {

        // Only debug builds honour the stored environment choice; release builds ignore
        // preferences entirely.
        if (BuildUtil.isDebug()){
         return   hostsByEnv.get(String.valueOf(getCurrentEnv(context))).get(key);
        }

        return hostsByEnv.get(String.valueOf(getProductEnv(isW3))).get(key);
    }

    /**
     * Each constant pairs a display label with an integer code; the code, not the ordinal, is what
     * gets stored and used as the hostsByEnv key. The codes skip numbers and end at 99, so the
     * ordinal cannot stand in for them.
     */
    public enum DebugEnv{
        FALPHA("对内falpha.northwind.example", 1),
        FALPHA_C("对外falpha.nwtravel.example", 5),
        FBETA_C("远山测试fbeta.nwtravel.example", 7),
        HGAMMA("对内hgamma.northwind.example", 8),
        FGAMMA("对内fgamma.northwind.example", 9),
        HGAMMA_C("对外hgamma.nwtravel.example", 10),
        FGAMMA_C("对外fgamma.nwtravel.example", 11),
        UAT("uat.northwind.example",  12),
        UAT_C("uat.nwtravel.example", 13),
        HW("对内生产环境northwind,请谨慎操作",14),
        HT("对外生产环境nwtravel,请谨慎操作", 15),
        CNPC("远山商旅,请谨慎操作", 16),
        CNPC_UAT("晨曦商旅UAT", 17),
        CALPHA_C("calpha.nwtravel.example", 19),
        CGAMMA_C("青禾测试环境cgamma.nwtravel.example", 21),
        ICSL_ITRAVEL("送检环境icsl.nwtravel.example", 26),
        CBETA("星桥/云帆测试环境cbeta.nwtravel.example", 27),
        CATL("云帆差旅，请谨慎操作", 28),
        GM("星翔出行生产，请谨慎操作", 29),
        FAW("青禾生产，请谨慎操作", 30),
        CNOOC_TEST("蓝湾测试环境", 31),
        SOLTRIP_TEST("晨曦测试环境", 32),
        GZL_TEST("悦途差旅测试环境", 33),
        GZL("悦途差旅生产环境", 34),
        HW_HBETA("对内hbeta--自动化测试", 99);

        public String getName() {
            return name;
        }

        /**
         * This label is separate from Enum.name(): getName() on FALPHA gives its label text, while
         * name() gives "FALPHA".
         */
        public String name;
        public int value;

        public int value() {
            return value;
        }

        DebugEnv(String name, int value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * The stored "cur_env" value always wins; the flavor rules only decide the fallback. Example:
     * a Sail flavor build with nothing stored returns CBETA's 27.
     */
    public static int getCurrentEnv(Context context){
        int defaultValue = DebugEnv.FGAMMA.value();
        if (MyApplication.isDawnUatBuild()){
            defaultValue = DebugEnv.CNPC_UAT.value();
        }

        // This chain runs after the UAT-build check, so a matching flavor replaces the 17 set
        // above; only the first matching branch applies.
        if (MyApplication.instance.isRidgeFlavor()){
            defaultValue = DebugEnv.FBETA_C.value();
        } else if (MyApplication.instance.isBayFlavor()){
            defaultValue = DebugEnv.CNOOC_TEST.value();
        } else if (MyApplication.instance.isDawnFlavor()){
            defaultValue = DebugEnv.SOLTRIP_TEST.value();
        } else if (MyApplication.isDawnUatFlavor()) {
            defaultValue = DebugEnv.CNPC_UAT.value();
        } else if (MyApplication.instance.isSailFlavor()) {
            defaultValue = DebugEnv.CBETA.value();
        } else if (MyApplication.instance.isBridgeFlavor()) {
            defaultValue = DebugEnv.CBETA.value();
        }else if (MyApplication.instance.isGroveFlavor()){
            defaultValue = DebugEnv.CGAMMA_C.value();
        }
        return context.getSharedPreferences("config_env", Context.MODE_PRIVATE)
                .getInt("cur_env", defaultValue);
    }

    /**
     * The URL under key in the host table of the environment named envName (its code).
     */
    public static String getServerUrl(Context context, String envName, String key) {
        // envName must be the numeric code string, e.g. "12" for UAT, not the enum constant name;
        // this skips the debug and release selection.
        return hostsByEnv.get(envName).get(key);
    }

    /**
     * The file server's URL context of the current environment.
     */
    public static String getFileServerUrl(Context context) {
        return getEnvUrl(context, LoginLogic.getInstance().isW3(), "file");
    }

    /**
     * 获取对应环境W3地址
     * @param context 上下文
     * @return W3地址
     */
    public static String getW3Url(Context context){
        return getEnvUrl(context, LoginLogic.getInstance().isW3(), "W3");
    }

    /**
     * Uses the same environment selection as the other getters, with the "approveSun" entry.
     */
    public static String getApproveSunUrl(Context context){
        return getEnvUrl(context, LoginLogic.getInstance().isW3(), "approveSun");
    }

    /**
     * Arrays.asList returns a fixed-size list, so callers cannot add or remove entries.
     */
    public static List<String> getAppPackages() {
        return Arrays.asList("com.soltrip.petrobusinesstravel", "com.soltrip.SoltripBusinessTravel",
                "huawei.w3.smartcom.itravel", "com.cnooc.BusinessTravel", "com.catl.ctravel", "com.velmevio.digitaltravel");
    }

    /**
     * The base depends on isW3: HW (14) or HT (15). A matching flavor overrides it whatever isW3
     * is. Example: a Grove flavor build returns FAW's 30 even when isW3 is true.
     */
    public static int getProductEnv(boolean isW3) {
        int defaultValue = isW3 ? DebugEnv.HW.value() : DebugEnv.HT.value();
        if (MyApplication.instance.usesRidgeProductEnv()) {
            defaultValue = DebugEnv.CNPC.value();
        } else if (MyApplication.instance.isSailFlavor()) {
            defaultValue = DebugEnv.CATL.value();
        } else if(MyApplication.instance.isBridgeFlavor()){
            defaultValue = DebugEnv.GM.value();
        }else if(MyApplication.instance.isGroveFlavor()){
            defaultValue = DebugEnv.FAW.value();
        }
        return defaultValue;
    }
}
