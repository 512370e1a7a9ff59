/*
 * Sends usage events to three back ends: HiAnalyticsInstance for page and click events,
 * MobclickAgent for simple events, and CrashReport with BuglyLog for caught exceptions and log
 * lines. Each analytics report starts from buildCommonParams, which reads login and trip-mode
 * state, then adds the shared traceId and the caller's parameters, copies the result into a
 * LinkedHashMap and calls onReport(0) after the event. The static traceId is shared state, set
 * through setTraceId and read by every later report. dispatchJsonEvent handles JSON payloads: it
 * parses them, reports the event, then routes page in/out and error signals through
 * dispatchAction. Exceptions thrown inside the analytics calls are posted to CrashReport and not
 * rethrown.
 */
package huawei.w3.selsavan.itravel.purebusi.piwik;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.util.HiAnalyticTools;
import com.selsavan.scfbbusiness.R;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import huawei.w3.selsavan.itravel.business.login.bean.LoginInfo;
import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.purebusi.logic.LoginLogic;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class HAUtils {

    /**
     * Starts empty, and setTraceId turns null into empty; an empty value means no trace key is
     * added to reports.
     */
    public static String traceId = "";

    /**
     * Built during class initialization, so the first use of HAUtils needs MyApplication.getInstance() to be
     * ready; an exception here fails loading the whole class.
     */
    public static HiAnalyticsInstance analyticsInstance = createAnalyticsInstance();

    /**
     * Pairs keys[i] with values[i], so values must be at least as long as keys or indexing throws.
     * Extra values are ignored, and a repeated key keeps its last value: {"a","b"} with {"1","2"}
     * gives {a=1, b=2}.
     */
    public static Map<String, String> zipToMap(@NonNull String[] keys, @NonNull String[] values) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], values[i]);
        }
        return map;
    }

    /**
     * SDK logging is enabled only when the iTravel tag is loggable at DEBUG; the instance uses the
     * application's channel, has UUID collection on and is created under the tag "iTravel".
     */
    public static HiAnalyticsInstance createAnalyticsInstance() {
        if (Log.isLoggable("iTravel", Log.DEBUG)) {
            HiAnalyticTools.enableLog(MyApplication.getInstance());
        }
        HiAnalyticsConfig config = new HiAnalyticsConfig.Builder()
                .setChannel(MyApplication.getInstance().getChannel())
                .setCollectURL("https://htcollector-drcn.dt.dbankcloud.cn")
                .setEnableUUID(true)
                .build();
        return new HiAnalyticsInstance.Builder(MyApplication.getInstance())
                .setOperConf(config)
                .create("iTravel");
    }

    public static void trackEvent(String eventID) {
        if (eventID == null) {
            return;
        }
        // Login details come from the stored preference object; when none is stored, the event is
        // sent without attributes.
        final LoginInfo loginInfo = MyApplication.getSPUtil().getObject("selsavan_itravel_logininfo", LoginInfo.class);
        final String versionName = MyApplication.getInstance().getString(R.string.ht_ver);
        if (loginInfo == null) {
            MobclickAgent.onEvent(MyApplication.getInstance(), eventID);
        } else {
            MobclickAgent.onEvent(MyApplication.getInstance(), eventID, new HashMap<String, String>() {
                {
                    put("userId", loginInfo.getMemeberid());
                    put("enterpriseId", loginInfo.getEnterpriseId());
                    put("deptId", loginInfo.getDeptId());
                    put("version", versionName);
                }
            });
        }
    }

    /**
     * 设置最新traceId
     *
     * @param traceId 新traceId
     */
    public static void setTraceId(String traceId) {
        // Turning null into empty lets readers test the value with TextUtils.isEmpty alone.
        if (traceId == null) {
            traceId = "";
        }
        HAUtils.traceId = traceId;
    }

    /**
     * 相当于onEvent，仅上报action为"Click"的事件
     *
     * @param action     事件类型
     * @param eventId    页面或点击事件id
     * @param extInfoMap 携带的参数
     */
    public static synchronized void reportClickEvent(String action, String eventId, Map<String, String> extInfoMap) {
        // Entries are merged as common params, then TraceID, then the caller's map, so caller keys
        // win: with traceId "t1" and extInfoMap {memberid=x}, the map sent has memberid=x,
        // TraceID=t1 and traceid=t1.
        Map<String, String> extInfo = buildCommonParams();
        if (!TextUtils.isEmpty(traceId)) {
            extInfo.put("TraceID", traceId);
        }
        if (extInfoMap != null) {
            extInfo.putAll(extInfoMap);
        }
        try {
            // Only the "Click" action reaches the analytics instance; any other action builds the
            // map and returns without reporting.
            if ("Click".equals(action)) {
                analyticsInstance.onEvent(0, eventId, copyToLinkedMap(extInfo));
                analyticsInstance.onReport(0);
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * 上报页面onPause
     *
     * @param pageID 页面id
     */
    public static void reportPause(String pageID) {
        if (TextUtils.isEmpty(pageID)) {
            return;
        }
        // Pause reports are dropped for every page when skippedPageReport() returns 0, whereas
        // reportResume skips only activity events, and only when it returns 1.
        if (MyApplication.getInstance().skippedPageReport() == 0) {
            return;
        }
        BuglyLog.i("iTravel_onPause", pageID);
        try {
            Map<String, String> extInfo = buildCommonParams();
            analyticsInstance.onPause(pageID, copyToLinkedMap(extInfo));
            analyticsInstance.onReport(0);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    public static Map<String, String> buildCommonParams() {
        final String versionName = MyApplication.getInstance().getString(R.string.ht_ver);
        Map<String, String> result = new HashMap<>();
        // tripmode is "0" when the data_isbusi preference is true and "1" otherwise, including
        // when the preference is unset.
        result.put("tripmode", MyApplication.getSPUtil().getBoolean("data_isbusi", false) ? "0" : "1");
        result.put("device", "Android");
        result.put("memberid", LoginLogic.getInstance().getMemberId());
        result.put("enterpriseid", LoginLogic.getInstance().getCompanyId());
        result.put("appversion", versionName);
        // This key is the lower-case traceid; reportClickEvent also adds a TraceID key with the
        // same value.
        if (!TextUtils.isEmpty(traceId)) {
            result.put("traceid", traceId);
        }
        return result;
    }

    /**
     * 上报页面onResume
     *
     * @param pageID          页面id
     * @param isActivityEvent 是否为Activity的事件
     * @param extInfoMap      携带的参数
     */
    public static void reportResume(String pageID, boolean isActivityEvent, Map<String, String> extInfoMap) {
        if (TextUtils.isEmpty(pageID)) {
            return;
        }
        // Activity events are skipped while skippedPageReport() returns 1; events with isActivityEvent false
        // always pass this check.
        if (isActivityEvent && MyApplication.getInstance().skippedPageReport() == 1) {
            return;
        }
        BuglyLog.i("iTravel_onResume", pageID);
        try {
            Map<String, String> extInfo = buildCommonParams();
            LinkedHashMap<String, String> extInfoLinked = copyToLinkedMap(extInfo);
            if (extInfoMap != null) {
                // Caller entries are added after the common ones and replace any that share a key.
                extInfoLinked.putAll(extInfoMap);
            }
            analyticsInstance.onResume(pageID, extInfoLinked);
            analyticsInstance.onReport(0);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    @NonNull
    public static LinkedHashMap<String, String> copyToLinkedMap(Map<String, String> inMap) {
        // Returns a new map even for null input; entries follow the source map's iteration order,
        // which for a HashMap is not insertion order.
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        if (inMap != null) {
            for (String key : inMap.keySet()) {
                result.put(key, inMap.get(key));
            }
        }
        return result;
    }

    /**
     * 页面创建事件，相当于onCreate
     *
     * @param pageName 页面名称
     */
    public static void reportPageCreate(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        BuglyLog.i("iTravel_onCreate", pageName);
        reportClickEvent("Page", pageName, null);
    }

    /**
     * 解析Json并上报事件
     *
     * @param extInfoJsonStr Json中action表示事件类型，eventId表示事件id ,params表示参数
     */
    public static void dispatchJsonEvent(String extInfoJsonStr, Activity activity) {
        if (TextUtils.isEmpty(extInfoJsonStr) || activity == null) {
            return;
        }
        Map<String, Object> extInfo;
        try {
            // Gson parses into a generic Map, so JSON numbers arrive as Double and nested objects
            // as maps; malformed JSON is posted to CrashReport and ends the call.
            extInfo = new Gson().fromJson(extInfoJsonStr, Map.class);
        } catch (JsonParseException e) {
            CrashReport.postCatchedException(e);
            return;
        }
        Map<String, String> params = null;
        // params may be a nested JSON object or a string holding JSON; any other type leaves
        // params null. For example, {"action":"Click","eventId":"b1","params":"{\"k\":\"v\"}"}
        // gives params {k=v}, and reportClickEvent sends event b1 with k=v.
        Object objParams = extInfo.get("params");
        if (objParams instanceof Map) {
            params = (Map<String, String>) objParams;
        } else if (objParams instanceof String) {
            try {
                params = new Gson().fromJson((String) objParams, Map.class);
            } catch (JsonParseException e) {
                CrashReport.postCatchedException(e);
                return;
            }
        }
        String pageName = (String) extInfo.get("pageId");
        String action = (String) extInfo.get("action");
        String eventId = (String) extInfo.get("eventId");

        // The event is reported before dispatchAction runs, so any pause or resume report comes
        // after it.
        reportClickEvent(action, eventId, params);
        dispatchAction(extInfo, pageName, params, activity);
    }

    public static void dispatchAction(Map<String, Object> extInfo, String pageName, Map<String, String> params, Activity activity) {
        // For "out" and "in" the eventId is used as the page id; resume passes false, so the
        // skippedPageReport() check in reportResume does not apply.
        if ("out".equals(extInfo.get("_actionType"))) {
            reportPause((String) extInfo.get("eventId"));
        } else if ("in".equals(extInfo.get("_actionType"))) {
            reportResume((String) extInfo.get("eventId"), false, params);
        }

        // An error-boundary payload is sent to MobclickAgent and posted to CrashReport as an
        // exception whose message is the "error" value from params.
        if ("QErrorBoundary".equals(pageName) && params != null) {
            MobclickAgent.onEvent(activity, "QErrorBoundary", params);
            CrashReport.postCatchedException(new Exception(params.get("error")));
        }

        if ("Page".equals(extInfo.get("action"))) {
            BuglyLog.i("iTravel_Page", (String) extInfo.get("eventId"));
        } else if ("Click".equals(extInfo.get("action"))) {
            BuglyLog.i("iTravel_Click", (String) extInfo.get("eventId"));
        }
    }

    /**
     * 上报点击事件
     *
     * @param action     点击事件id
     * @param extInfoMap 携带的参数
     */
    public static void reportClick(String action, Map<String, String> extInfoMap) {
        // The argument named action is passed as the eventId, and the action is fixed to "Click".
        reportClickEvent("Click", action, extInfoMap);
    }
}
