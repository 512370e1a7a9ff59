/*
 * Holds the SDK's schema identifier constants and its endpoint strings, which initUrl loads from a
 * Properties object into static fields. initUrl must run first, or getCollectorUrl's fallback
 * returns null. getCollectorUrl prefers the collector URL from the control config in SprefUtils.
 * Only when that is empty does it pick the release or debug collector value, based on the app
 * config's environment.
 */
package com.huawei.his.uem.sdk.config;

import android.text.TextUtils;

import com.huawei.his.uem.sdk.SprefUtils;

import java.util.Properties;

public class ServerCfg {
    public static final String SCHEMA_FIRST = "dmm:com.huawei.his.hwa.analytics/payload_data/jsonschema/1-0-4";
    public static final String SCHEMA_CO_DATA = "dmm:com.huawei.his.hwa.analytics/contexts/jsonschema/1-0-0";
    public static final String SCHEMA_SUB_APPDATA = "dmm:com.huawei.his.hwa.analytics/web_page_performances/jsonschema/1-0-0";
    public static final String SCHEMA_CUSTOM_DATA = "dmm:com.huawei.his.hwa.analytics/web_page_custom/jsonschema/1-0-0";
    public static final String SCHEMA_EXCEPTION_DATA = "dmm:org.w3/ExceptionInfo/jsonschema/1-0-0";
    public static final String SCHEMA_SEARCH_DATA = "dmm:com.huawei.his.hwa.analytics/site_search/jsonschema/1-0-0";
    public static String sCommCollectDebug;
    public static String sCommCollectRelease;
    public static String sCommUrlDebug;
    public static String sCommUrlRelease;
    public static String sMagUrlDebug;
    public static String sMagUrlRelease;

    public static String getCollectorUrl() {
        String collectorUrl = SprefUtils.getCtrlCfg().getCollectorUrl();
        if (TextUtils.isEmpty(collectorUrl)) {
            collectorUrl = sCommCollectDebug;
            // Only the exact env "pro" selects sCommCollectRelease. Any other value, including
            // null, keeps sCommCollectDebug, because "pro".equals(null) is false.
            if ("pro".equals(SprefUtils.getAppCfg().getEnv())) {
                collectorUrl = sCommCollectRelease;
            }
        }
        return collectorUrl;
    }

    /**
     * Each call overwrites all six fields, and getProperty returns null for an absent key. A
     * properties file without COMM_COLLECT_RELEASE therefore leaves sCommCollectRelease null.
     */
    public static void initUrl(Properties properties) {
        sCommUrlDebug = properties.getProperty("COMM_URL_DEBUG");
        sCommUrlRelease = properties.getProperty("COMM_URL_RELEASE");
        sMagUrlDebug = properties.getProperty("MAG_URL_DEBUG");
        sMagUrlRelease = properties.getProperty("MAG_URL_RELEASE");
        sCommCollectDebug = properties.getProperty("COMM_COLLECT_DEBUG");
        sCommCollectRelease = properties.getProperty("COMM_COLLECT_RELEASE");
    }
}
