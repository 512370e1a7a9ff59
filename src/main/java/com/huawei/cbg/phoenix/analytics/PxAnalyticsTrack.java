/*
 * Deprecated singleton adapter over the analytics SDK. initSdk() stores the Context, which
 * createDataReport() needs later, and createDataReport() builds two SDK instances, tagged
 * "phoenix_analytics" and "phoenix_ops", from the same operation and maintenance builders.
 * setUserId() then applies a user id to whichever of those instances exist. The report methods
 * build a LinkedHashMap whose cbgEventType is "card", "page" or "click", and pass it with
 * reportType and the "phoenix_analytics" instance to b_2.a. Every call therefore relies on
 * initSdk() and createDataReport() having run first.
 */
package com.huawei.cbg.phoenix.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.cbg.phoenix.cache.PxMetaData;
import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.process.HiAnalyticsManager;

import java.util.LinkedHashMap;

/**
 * 华为分析接口适配
 * @deprecated 已废弃
 */
@Deprecated
public class PxAnalyticsTrack {
    /**
     * Lazily created in the synchronized getInstance(), so only one instance exists per process.
     */
    private static PxAnalyticsTrack instance;
    /**
     * Always 1 here; it is used both for setUpid and for every report call.
     */
    private int reportType = 1;
    /**
     * These two builders are fields, so both createDataReport tags and any repeated calls keep
     * configuring the same builder objects.
     */
    private HiAnalyticsConfig.Builder operationBuilder = new HiAnalyticsConfig.Builder();
    private HiAnalyticsConfig.Builder maintenanceBuilder = new HiAnalyticsConfig.Builder();
    private Context context;

    private PxAnalyticsTrack() {
    }

    public static synchronized PxAnalyticsTrack getInstance() {
        if (null == instance) {
            instance = new PxAnalyticsTrack();
        }
        return instance;
    }

    /**
     * An empty channel or imei is skipped, leaving whatever the builders held before, rather than
     * clearing it.
     */
    private void initConfig (String channel, String imei, HiAnalyticsConfig.Builder operationBuilder,
        HiAnalyticsConfig.Builder maintenanceBuilder) {
        if (!TextUtils.isEmpty(channel)) {
            operationBuilder.setChannel(channel);
            maintenanceBuilder.setChannel(channel);
        }
        if (!TextUtils.isEmpty(imei)) {
            operationBuilder.setImei(imei);
            maintenanceBuilder.setImei(imei);
        }
    }

    private HiAnalyticsConfig getOperConfig (String collectURL, HiAnalyticsConfig.Builder operationBuilder) {
        return operationBuilder.setCollectURL(collectURL).setEnableImei(true).setEnableUDID(true).build();
    }

    private HiAnalyticsConfig getMainConfig (String collectURL, HiAnalyticsConfig.Builder maintenanceBuilder) {
        return maintenanceBuilder.setCollectURL(collectURL)
            .setEnableMccMnc(true)
            .setEnableSession(true)
            .setEnableImei(true)
            .build();
    }


    /**
     * Quietly does nothing when collectURL is empty, so neither tag gets an instance and the later
     * getInstanceByTag lookups find none.
     */
    private void createHiAnalytics(String channel,String imei,String collectURL,String tag,HiAnalyticsConfig.Builder operationBuilder,
        HiAnalyticsConfig.Builder maintenanceBuilder) {

        if (TextUtils.isEmpty(collectURL) || operationBuilder == null || maintenanceBuilder == null) {
            return;
        }

        initConfig(channel,imei,operationBuilder, maintenanceBuilder);
        HiAnalyticsConfig operConf = getOperConfig(collectURL, operationBuilder);
        HiAnalyticsConfig maintConf = getMainConfig(collectURL, maintenanceBuilder);
        // The diff config is a fresh builder with no settings, unlike the other two configs.
        HiAnalyticsConfig diffConf = new HiAnalyticsConfig.Builder().build();

        // context comes from initSdk(); calling createDataReport() before initSdk() hands the SDK
        // builder a null context.
        new HiAnalyticsInstance.Builder(context).setOperConf(operConf)
           .setMaintConf(maintConf)
           .setDiffConf(diffConf)
           .create(tag);
    }



    public void initSdk (Context context) {
        this.context = context;
    }

    public void setAppId (String audid) {
        HiAnalyticsManager.setAppid(audid);
    }

    public void createDataReport (String collectURL) {
        createDataReport(collectURL, null);
    }

    /**
     * channel comes from the manifest metadata key "phoenix_channel"; imei may be null, and
     * initConfig() then leaves it unset.
     */
    public void createDataReport (String collectURL, String imei) {
        String channel = PxMetaData.getMetaDataString("phoenix_channel");
        createHiAnalytics(channel,imei,collectURL,"phoenix_analytics",operationBuilder, maintenanceBuilder);
        createHiAnalytics(channel,imei,collectURL,"phoenix_ops",operationBuilder, maintenanceBuilder);
    }

    /**
     * An empty id is ignored, and each tag is updated only if its instance exists, so calling this
     * before createDataReport() has no effect.
     */
    public void setUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        HiAnalyticsInstance instance = HiAnalyticsManager.getInstanceByTag("phoenix_analytics");
        if (null != instance) {
            instance.setUpid(reportType, userId);
        }

        HiAnalyticsInstance opsInstance = HiAnalyticsManager.getInstanceByTag("phoenix_ops");
        if (null != opsInstance) {
            opsInstance.setUpid(reportType, userId);
        }
    }

    /**
     * func: 卡片展示时长上报，立即上报
     * @param cardName: 卡片名称
     * @param url: 卡片对应的url
     * @param durationTime: 卡片展示时长
     */
    public void cardViewTimeReportNow (String cardName, String url, long durationTime) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("cbgEventType", "card"); // 卡片事件标识
        if (!TextUtils.isEmpty(cardName)) {
            map.put("cbgEventName", cardName);
        }

        // Unlike page reports, the duration is always included here, even when it is 0 or
        // negative.
        map.put("durationTime", String.valueOf(durationTime)); // 卡片展示时长
        b_2.a(reportType, url,
            HiAnalyticsManager.getInstanceByTag("phoenix_analytics"), map);
    }

    /**
     * func:  页面停留时长上报，立即上报
     * @param pageName: 页面名
     * @param url：页面对应的url
     * @param durationTime：页面展示时长
     */
    public void pageViewTimeReportNow (String pageName, String url, long durationTime) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("cbgEventType", "page"); // 页面事件标识
        if (!TextUtils.isEmpty(pageName)) {
            map.put("cbgEventName", pageName);
        }

        // A non-positive duration leaves out the durationTime key, so a map for "home" with 0
        // holds only cbgEventType and cbgEventName.
        if (0 < durationTime) {
            map.put("durationTime", String.valueOf(durationTime)); // 页面展示时长
        }
        b_2.a(reportType, url,
            HiAnalyticsManager.getInstanceByTag("phoenix_analytics"), map);
    }

    /**
     * func:  页面进入上数据上报，立即上报
     * @param pageName: 页面名
     * @param url：页面对应的url
     */
    public void pageReportNow (String pageName, String url) {
        // Passing 0 reuses the page report without a duration field, marking a page entry rather
        // than a timed view.
        pageViewTimeReportNow(pageName, url,0);
    }

    /**
     * func:  某些点击事件上传，立即上报
     * @param url：url
     * @param ext: 点击事件信息
     */
    public void clickReport (String url, String ext) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("cbgEventType", "click"); // 点击事件标识
        if (!TextUtils.isEmpty(ext)) {
            // An empty ext leaves the map with only cbgEventType "click".
            map.put("click_info", ext);  // 点击事件 字段
        }
        b_2.a(reportType, url,
            HiAnalyticsManager.getInstanceByTag("phoenix_analytics"), map);
    }
}
