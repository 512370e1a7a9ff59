/*
 * Gathers header values describing the app and device when a request object is built: channel from
 * manifest meta-data, network generation, SDK level, model, version string from resources, and a
 * local phone-time stamp. All values are fixed at construction except the React Native patch
 * version, which is set afterwards through a chainable setter. The trace id is shared by every
 * instance in the process because it is computed once per class load.
 */
package com.selsavan.scnetwork.dispatch;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import huawei.w3.selsavan.itravel.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import unnamed.AppConfig;
import unnamed.IntentUtil;

/**
 * 业务请求
 */
public class YBBusinessRequest {

    /**
     * A random UUID with its dashes removed, cut to the first 16 hex characters; being static, it
     * is the same for every request until the process restarts.
     */
    private static final String TRACE_RANDOM = UUID.randomUUID().toString().replace("-", "").substring(0, 16);

    protected String Hchannel;// 产品渠道名称
    //Android版本号
    private String Hos = "";
    protected String Hnet = "";// 网络：2g、3g、4g、5g、wifi、mobile(mobile用于无法识别格式时的异常情况)
    private String HmsgPhoneTime = "";// yyyyMMddHHmmss 如：20180309141516
    private String Hplatform = "android";// 系统平台
    private String HRNPatchVersion = "";// reactnative patch版本
    private String HUserChannel = "";
    private String Hproduct = "";// 产品
    public String Htop;



    protected String HtraceId = TRACE_RANDOM;//全链路traceId
    protected String Hversion = "";//版本号
    protected String Hmodel = Build.MODEL;//用户设备型号

    private String OpType = "5";//操作系统类型
    private String Hbottom;

    /**
     * A Context is required, since the version string, channel meta-data and connectivity state
     * all come from it.
     */
    public YBBusinessRequest(Context context) {
        HUserChannel = AppConfig.CHANNEL;// 渠道
        Hproduct = AppConfig.PRODUCT;// 产品
        Hversion = context.getString(R.string.ht_ver);
        Hmodel = Build.MODEL;
        // Holds the numeric API level, e.g. "33", not a release name.
        Hos = String.valueOf(Build.VERSION.SDK_INT);

        initHnet(context);

        // Formats with the device's default locale and time zone into fourteen digits running from
        // year to second, taken at construction rather than at send time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        HmsgPhoneTime = formatter.format(curDate);
    }

    /**
     * Also fills Hchannel. Hnet stays "" when there is no connectivity service, no connected
     * active network, or no mobile network info; Wi-Fi gives "wifi" and any other connection is
     * classified by mobile subtype.
     */
    private void initHnet(@NonNull Context context) {
        Hchannel = initChannel(context);
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = null;
        if (cm != null) {
            networkInfo = cm.getActiveNetworkInfo();
        }

        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                Hnet = "wifi";
            } else {
                // cm cannot be null here, since networkInfo could only be set through it; the
                // subtype comes from the mobile network entry, not from the active network itself.
                networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                if (networkInfo == null) {
                    return;
                }
                setHnetMobile(networkInfo.getSubtype());
            }
        }
    }

    /**
     * Returns the manifest meta-data value "channel"; the "HomeLink" default survives only when
     * the package lookup throws, because a found package overwrites it, with null if the key is
     * absent.
     */
    public String initChannel(@NonNull Context context) {
        String channel = "HomeLink";

        try {
            PackageManager packageManager = IntentUtil.packageManager(context);
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channel = info.metaData.getString("channel");
        } catch (PackageManager.NameNotFoundException e) {
            AppConfig.logger.logException(e);
        }

        return channel;
    }

    /**
     * Maps a telephony subtype to a generation label; e.g. NETWORK_TYPE_HSPA gives "3g",
     * NETWORK_TYPE_NR gives "5g", and any unlisted subtype, unknown included, gives "mobile".
     */
    private void setHnetMobile(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GSM:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GPRS:
                Hnet = "2g";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                Hnet = "3g";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                Hnet = "4g";
                break;
            case TelephonyManager.NETWORK_TYPE_NR:
                Hnet = "5g";
                break;
            default:
                Hnet = "mobile";
                break;
        }
    }


    /**
     * 设置reactnative patch版本
     */
    public YBBusinessRequest setHRNPatchVersion(String rnPatchVersion) {
        HRNPatchVersion = rnPatchVersion;
        return this;
    }

}
