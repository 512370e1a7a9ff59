/*
 * Builds the common parameters that go with each request: app version, device model, SDK level,
 * channel, network type and phone time, all filled when the object is constructed. The constructor
 * reads the static SCBaseApi.sContext and calls methods on it directly, so that context must be
 * set before any instance is created. Network type is decided by a chain that narrows step by
 * step: initHnet handles the no-network and WiFi cases, then setHnetMobile, setHnet3gOr4g and
 * setHnet4gOrMobile classify the mobile subtype. OpType and Hplatform are fixed values, and
 * HRNPatchVersion is only set through its setter.
 */
package com.selsavan.scbusiness.node;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.selsavan.scbusiness.R;
import com.selsavan.scnetwork.SCHttpChannel;

import java.io.Serializable;

/**
 * 融合平台基础请求参数
 */
public class HTHotelBaseReq implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable even if fields are added to
     * this class or its subclasses.
     */
    private static final long serialVersionUID = -6008851043563507697L;

    private String Hversion = "";   // App版本号
    private String Hmodel = Build.MODEL;    // 手机机型
    private String Hos = "";    // 操作系统版本号

    /**
     * Stays "" when there is no connected network, or when the mobile NetworkInfo is null.
     */
    private String Hnet = "";   // 网络类型（wifi、2g、3g、4g、mobile）
    private String Hchannel = "";   // 下载渠道号
    private String HmsgPhoneTime = "";  // 手机时间
    private String OpType = "5";    // 接入类型，固定值"5"
    private String Hplatform = "android";   // 平台，固定填写"android"

    public String Htop;
    private String Hbottom;

    private String HRNPatchVersion = "";   // 补丁包版本号

    private String HUserChannel = "";   // 渠道号

    /**
     * 构造方法
     */
    public HTHotelBaseReq() {
        Context context = SCBaseApi.sContext;
        // Copied from the static field at construction time, so a later change to mUserChannel
        // does not reach objects that already exist.
        HUserChannel = SCHttpChannel.mUserChannel;
        Hversion = context.getString(R.string.ht_ver);
        Hmodel = Build.MODEL;
        Hos = String.valueOf(Build.VERSION.SDK_INT);
        // Besides the network type, this also fills Hchannel.
        initHnet(context);

        HmsgPhoneTime = BusinessUtil.formatTimestamp(System.currentTimeMillis());
    }

     private void initHnet(Context context) {
        // Set before the network checks, so the channel is filled even when the early returns
        // below leave Hnet empty.
        Hchannel = initChannel(context);
        // 使用网络连接管理器，获取跟网络连接相关的信息
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = null;
        if (conn != null) {
            active = conn.getActiveNetworkInfo();
        }
        if (active == null || !active.isConnected()) {
            return;
        }
        if (active.getType() == ConnectivityManager.TYPE_WIFI) {
            Hnet = "wifi";
            return;
        }

        // For any connected network that is not WiFi, the subtype is read from the TYPE_MOBILE
        // info, not from the active network.
        NetworkInfo info = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info == null) {
            return;
        }

        int type = info.getSubtype();
        setHnetMobile( type);
    }

    private void setHnetMobile(int type) {
        if (type == TelephonyManager.NETWORK_TYPE_GPRS
                || type == TelephonyManager.NETWORK_TYPE_EDGE
                || type == TelephonyManager.NETWORK_TYPE_CDMA
                || type == TelephonyManager.NETWORK_TYPE_1xRTT
                || type == TelephonyManager.NETWORK_TYPE_IDEN) {
            Hnet = "2g";
            return;
        }

        if (type == TelephonyManager.NETWORK_TYPE_UMTS
                || type == TelephonyManager.NETWORK_TYPE_EVDO_A ) {
            Hnet = "3g";
            return;
        }
        setHnet3gOr4g(type);
    }
    private void setHnet3gOr4g(int type){
        switch (type)
        {
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                Hnet = "3g";
                break;
            default:
                setHnet4gOrMobile(type);
        }
    }
    /**
     * Last step of the chain: only LTE maps to "4g". Any subtype not listed earlier falls to
     * "mobile"; for example NETWORK_TYPE_NR (5G) gives "mobile".
     */
    private void setHnet4gOrMobile(int type)
    {
        if (type == TelephonyManager.NETWORK_TYPE_LTE) {
            Hnet = "4g";
            return;
        }

        Hnet = "mobile";
    }

    /**
     * 补丁包版本号
     */
    public void setHRNPatchVersion(String patchNo) {
        HRNPatchVersion = patchNo;
    }


    /**
     * Returns the "channel" meta-data value from the manifest, which is null if that key is
     * absent. The literal default is kept only when the package lookup throws
     * NameNotFoundException.
     */
    public String initChannel(Context context) {
        String channel = "HomeLink";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("channel");
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is reported, and the default channel is returned.
            SCHttpChannel.sharedInstance().postException(e);
        }
        return channel;
    }
}
