/*
 * Handles the app's self-upgrade flow and the first-run guide decision through one shared
 * instance. A version check, started by checkVersion or delivered through onResponse, caches the
 * server's CheckVersionResponse under KEY_SETTING_VERSION_INFO and posts a VersionInfo on the
 * default EventBus. versionInfo, versionFileName and jumpInstallWeb later read that cached
 * response. The package is downloaded under a name derived from the cached version. installApk
 * then copies it to the external cache and hands it to the system installer, or opens a download
 * URL in another app when any step fails.
 */
package huawei.w3.selsavan.itravel.purebusi.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.selsavan.scbusiness.SCBusinessCallback;
import com.selsavan.scbusiness.SCBusinessResponse;
import com.selsavan.scnetwork.dispatch.YBBusinessResponse;
import com.tencent.bugly.crashreport.CrashReport;

import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.common.utils.Constant;
import huawei.w3.selsavan.itravel.common.utils.FileUtil;
import huawei.w3.selsavan.itravel.common.utils.PropertyUtil;
import huawei.w3.selsavan.itravel.common.utils.Tools;
import huawei.w3.selsavan.itravel.purebusi.base.DownloadService;
import huawei.w3.selsavan.itravel.purebusi.common.CommonService;
import huawei.w3.selsavan.itravel.purebusi.common.versionmgr.CheckVersionResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;

import unnamed.HttpCallback;

public class SettingLogic implements SCBusinessCallback {
    private SettingLogic() {
        Log.i("LogUtils", "nothing");
    }

    private static SettingLogic instance = null;
    /**
     * SP key holding the last successful CheckVersionResponse; versionInfo, versionFileName and
     * jumpInstallWeb all read it from here.
     */
    private static final String KEY_SETTING_VERSION_INFO = "KEY_SETTING_VERSION_INFO";
    /**
     * Written by setZeroFlowUpgrade; this class never reads it back.
     */
    private static final String KEY_SETTING_ZERO_FLOW_UPGRADE = "KEY_SETTING_ZERO_FLOW_UPGRADE";

    /**
     * Fixed download pages, chosen in the order isSoltrip, then isCNPC, then the default, when no
     * update URL is available.
     */
    private static final String DOWNLOAD_URL = "https://app.example/client/android/app.apk";
    private static final String DOWNLOAD_CNPC = "https://partner.example/client/android/partner.apk";
    private static final String DOWNLOAD_SOLTRIP = "https://partner.example/client/android/trip.apk";

    /**
     * Creates the instance lazily; synchronized so two threads calling first at the same time
     * cannot each build one.
     */
    public static synchronized SettingLogic sharedInstance() {
        if (instance == null) {
            instance = new SettingLogic();
        }

        return instance;
    }

    /**
     * Shows the guide only when the guide version from properties is newer than the one stored in
     * the guide_share preferences (default "1"), and showGuideVersion also agrees. The stored
     * value is read before it is overwritten, so each increase triggers once: server "3" against
     * stored "1" gives true, and the next call compares 3 with 3 and gives false.
     */
    public boolean showGuide() {

        PropertyUtil.PropertyKey key = MyApplication.getContextObject().isCNPC() ? PropertyUtil.PropertyKey.PROPERTY_KEY_GUIDE_VERSION_CNPC : PropertyUtil.PropertyKey.PROPERTY_KEY_GUIDE_VERSION;
        String serverGuideVersion = PropertyUtil.getProperty(MyApplication.getContextObject(), key);
        boolean showGuideVersion = false;
        String tag = MyApplication.getContextObject().isCNPC() ? "selsavan_itravel_version_name_cnpc" : "selsavan_itravel_version_name";

        String localGuideVersion = MyApplication.getContextObject().getSharedPreferences("guide_share", Context.MODE_PRIVATE).getString(tag, "1");

        // Numeric comparison rather than string comparison, so "10" counts as newer than "9".
        int val = Integer.compare(Integer.parseInt(serverGuideVersion), Integer.parseInt(localGuideVersion));
        if (val > 0) {
            showGuideVersion = true;
        }

        // Saved even when the guide is not shown, so the same server version never triggers it
        // later.
        MyApplication.getContextObject().getSharedPreferences("guide_share", Context.MODE_PRIVATE).edit().putString(tag, serverGuideVersion).apply();
        return showGuideVersion && showGuideVersion();
    }

    /**
     * True for any isCNPC build. Otherwise true only when the installed versionName starts with
     * "7.0": "7.0.3" passes, but "17.0" fails because indexOf returns 1. If the package lookup
     * fails, version stays empty and the result is false unless isCNPC.
     */
    private boolean showGuideVersion() {
        PackageManager manager = MyApplication.getContextObject().getPackageManager();
        String version = "";
        try {
            PackageInfo info = manager.getPackageInfo(MyApplication.getContextObject().getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            CrashReport.postCatchedException(e);
        }

        return MyApplication.getContextObject().isCNPC() || version.indexOf("7.0") == 0;
    }

    /**
     * Rebuilds a VersionInfo from the cached response and marks it successful. Returns null until
     * some check has succeeded and been cached.
     */
    public VersionInfo versionInfo() {
        CheckVersionResponse response = MyApplication.getSPUtil().getObject(KEY_SETTING_VERSION_INFO, CheckVersionResponse.class);
        if (response == null) {
            return null;
        }
        VersionInfo versionInfo = new VersionInfo(CommonService.UpgradeType.convert(response.getUpdateType()), response.getUpdateDescription(), true);
        versionInfo.versionNo = response.getMostNewVersion();
        versionInfo.packSize = response.getPackSize();
        versionInfo.downloadUrl = response.getUpdateURL();
        return versionInfo;
    }

    /**
     * Sends the installed versionName to CommonService; the answer arrives on the HttpCallback
     * below.
     */
    public void checkVersion() {
        PackageManager packageManager = MyApplication.getContextObject().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(MyApplication.getContextObject().getPackageName(), 0);
            CommonService.getInstance().checkVersion(packageInfo.versionName, new HttpCallback() {
                @Override
                public void callback(YBBusinessResponse response) {
                    VersionInfo versionInfo;
                    // Only a CheckVersionResponse that reports success is cached. Any other
                    // response gives an UPGRADE_TYPE_NONE result with success false and leaves the
                    // earlier cache as it was.
                    if (response instanceof CheckVersionResponse) {
                        CheckVersionResponse versionResponse = (CheckVersionResponse) response;
                        if (versionResponse.success()) {
                            MyApplication.getSPUtil().putObject(KEY_SETTING_VERSION_INFO, versionResponse);
                            versionInfo = new VersionInfo(CommonService.UpgradeType.convert(versionResponse.getUpdateType()), versionResponse.getUpdateDescription(), true);
                            versionInfo.versionNo = versionResponse.getMostNewVersion();
                            versionInfo.packSize = versionResponse.getPackSize();
                            versionInfo.downloadUrl = versionResponse.getUpdateURL();
                        } else {
                            versionInfo = new VersionInfo(CommonService.UpgradeType.UPGRADE_TYPE_NONE, null, false);
                        }

                    } else {
                        versionInfo = new VersionInfo(CommonService.UpgradeType.UPGRADE_TYPE_NONE, null, false);
                    }

                    // Posts only when something subscribes to VersionInfo, so with no listener the
                    // result is dropped, though the cache is already updated.
                    if (EventBus.getDefault().hasSubscriberForEvent(VersionInfo.class)) {
                        EventBus.getDefault().post(versionInfo);
                    }
                }

                @Override
                public void callback(String responseBody) {
                }
            }, false);
        } catch (PackageManager.NameNotFoundException e) {
            // When the app's own package cannot be found, no request is sent and nothing is
            // posted.
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * The file name comes from the cached response, and installApk and deleteInstallPackage later
     * derive it the same way. If the cache changes in between, they look for a different file.
     */
    public void downloadVersion(String downloadUrl) {
        String fileName = versionFileName();
        DownloadService.sharedInstance().downloadFile(fileName, downloadUrl);
    }

    public void deleteInstallPackage() {
        String fileName = versionFileName();
        if (hasDownloadVersion()) {
            FileUtil.deleteFileByName(MyApplication.getContextObject(), fileName);
        }
    }

    /**
     * A file counts as downloaded only when its length is above zero.
     */
    private boolean hasDownloadVersion() {
        String fileName = versionFileName();
        long packageSize = FileUtil.getFileLengthByName(MyApplication.getContextObject(), fileName);
        return packageSize > 0;
    }

    /**
     * Copies the downloaded package into the external cache as itravel.apk and starts an installer
     * intent on that copy. A missing cache dir, a missing source file, a copy error or no activity
     * to handle the intent are all reported to CrashReport. In each of those cases jumpInstallWeb
     * opens a download URL instead.
     */
    public void installApk(Activity activity) {
        String fileName = versionFileName();
        File file = FileUtil.getFileByName(MyApplication.getContextObject(), fileName);
        File externalCacheDir = MyApplication.getContextObject().getExternalCacheDir();
        if (externalCacheDir == null) {
            CrashReport.postCatchedException(new Exception("InstallApkError"));
            jumpInstallWeb(activity);
            return;
        }
        String outPath = externalCacheDir.getAbsolutePath();
        String fname = "/itravel.apk";
        String strOutFileName = outPath + fname;
        FileOutputStream out = null;
        try (FileInputStream in = new FileInputStream(file)) {
            out = new FileOutputStream(strOutFileName);
            byte[] buffer = new byte[1024];  //用于每次读取的字节数
            int byteCount = 0;
            while ((byteCount = in.read(buffer)) != -1) {   //循环从输入流读取字节
                out.write(buffer, 0, byteCount);  //将读取的输出流写入到输出流
            }
            out.flush();
            Intent intent = new Intent("android.intent.action.VIEW");
            if (Build.VERSION.SDK_INT < 24) {
                Uri uri = Uri.fromFile(new File(strOutFileName));
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                Uri apkUri = FileProvider.getUriForFile(activity.getBaseContext(), activity.getBaseContext().getPackageName() + ".fileprovider", new File(strOutFileName));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            }
            activity.startActivity(intent);
        } catch (Exception ex) {
            CrashReport.postCatchedException(ex);
            jumpInstallWeb(activity);
        } finally {
            // The output stream is closed here on both the success and the failure path; the input
            // stream is closed by try-with-resources.
            FileUtil.closeStream(out);
        }
    }

    /**
     * A cached VersionInfo's getDownloadUrl already falls back to the fixed pages, so this
     * fixed-page choice applies only when nothing is cached. Any failure, such as no app to open
     * the URL, is reported and swallowed.
     */
    private void jumpInstallWeb(Activity activity) {
        try {
            VersionInfo versionInfo = versionInfo();
            String url = versionInfo != null ? versionInfo.getDownloadUrl() :
                    MyApplication.getContextObject().isSoltrip() ? DOWNLOAD_SOLTRIP : MyApplication.getContextObject().isCNPC() ? DOWNLOAD_CNPC : DOWNLOAD_URL;
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (Exception ex) {
            CrashReport.postCatchedException(ex);
        }
    }

    /**
     * Uses "<mostNewVersion>.apk" only when the cached response names a version and needUpgrade is
     * true, so "7.1.0" gives "7.1.0.apk". Otherwise, including before any check, the fixed default
     * name is used.
     */
    private String versionFileName() {
        String fileName = "itravelAndroidVersion.apk";
        CheckVersionResponse versionResponse = MyApplication.getSPUtil().getObject(KEY_SETTING_VERSION_INFO, CheckVersionResponse.class);
        if (versionResponse != null && !Tools.isEmpty(versionResponse.getMostNewVersion()) && versionResponse.needUpgrade()) {
            fileName = versionResponse.getMostNewVersion() + ".apk";
        }
        return fileName;
    }

    /**
     * Package-private; UpgradeDecorator calls it from its mTextWifiUpgrade handler.
     */
    void setZeroFlowUpgrade(boolean val) {
        MyApplication.getSPUtil().putBoolean(KEY_SETTING_ZERO_FLOW_UPGRADE, val);
    }

    /**
     * Caches and posts like the checkVersion callback. Here success means an empty error
     * description, and the payload is getResponseObject cast to CheckVersionResponse.
     */
    private void handleCheckVersionResponse(SCBusinessResponse response) {
        VersionInfo versionInfo;
        if (Tools.isEmpty(response.getErrorDesc())) {
            CheckVersionResponse versionResponse = (CheckVersionResponse) response.getResponseObject();
            MyApplication.getSPUtil().putObject(KEY_SETTING_VERSION_INFO, versionResponse);
            versionInfo = new VersionInfo(CommonService.UpgradeType.convert(versionResponse.getUpdateType()), versionResponse.getUpdateDescription(), true);
            versionInfo.versionNo = versionResponse.getMostNewVersion();
            versionInfo.packSize = versionResponse.getPackSize();
            versionInfo.downloadUrl = versionResponse.getUpdateURL();
        } else {
            versionInfo = new VersionInfo(CommonService.UpgradeType.UPGRADE_TYPE_NONE, null, false);
        }

        if (EventBus.getDefault().hasSubscriberForEvent(VersionInfo.class)) {
            EventBus.getDefault().post(versionInfo);
        }
    }

    @Override
    public void onResponse(SCBusinessResponse response) {
        handleCheckVersionResponse(response);
    }

    /**
     * Result posted to EventBus subscribers and passed to UpgradeDecorator. success false means
     * the check itself failed, not that there is no upgrade.
     */
    public static class VersionInfo {
        public boolean success;
        public CommonService.UpgradeType upgradeType;
        private String versionDesc;
        private String versionNo;
        private String packSize;
        private String downloadUrl;

        VersionInfo(CommonService.UpgradeType upgradeType, String versionDesc, boolean success) {
            this.upgradeType = upgradeType;
            this.versionDesc = versionDesc;
            this.success = success;
        }

        /**
         * Only FORCE and OPTIONAL count; every other type gives false.
         */
        public boolean hasUpgrade() {
            return this.upgradeType == CommonService.UpgradeType.UPGRADE_TYPE_FORCE || this.upgradeType == CommonService.UpgradeType.UPGRADE_TYPE_OPTIONAL;
        }

        public String getDownloadUrl() {
            if (TextUtils.isEmpty(downloadUrl)) {
                return MyApplication.getContextObject().isSoltrip() ? DOWNLOAD_SOLTRIP : MyApplication.getContextObject().isCNPC() ? DOWNLOAD_CNPC : DOWNLOAD_URL;
            }
            return downloadUrl;
        }

        /**
         * Both ASCII ';' and full-width '；' become line separators, so "a;b；c" shows as three
         * lines.
         */
        String getVersionDesc() {
            if (TextUtils.isEmpty(this.versionDesc)) {
                return "";
            }

            return versionDesc.replaceAll("[;；]", Constant.LINE_SEPARATOR);
        }

        /**
         * These getters return "" instead of null, so UpgradeDecorator can call toUpperCase and
         * append on the result directly.
         */
        String getVersionNo() {
            if (TextUtils.isEmpty(versionNo)) {
                return "";
            }

            return versionNo;
        }

        String getPackSize() {
            if (TextUtils.isEmpty(packSize)) {
                return "";
            }

            return packSize;
        }
    }

    /**
     * Resets only the static CommonService.instance field; this SettingLogic instance and its
     * cached data stay.
     */
    public void clear() {
        CommonService.instance = null;
    }
}
