/*
 * Holds app credentials and a target package name in static fields set by init, so init must run
 * before auth. Otherwise auth sends null extras to a null package. auth builds an explicit intent
 * to a splash activity in that package. The intent carries the app secret, scope, this app's
 * package, a SHA-256 fingerprint of its signing certificate and its version details, and then
 * launches the activity. The version and fingerprint helpers report failures to the crash reporter
 * and return an empty string or null instead of throwing.
 */
package huawei.w3.selsavan.itravel.lark.welink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

import java.security.MessageDigest;
import java.util.Locale;

public class Welink {
    private static String mAppId;
    private static String mAppSecret;
    private static String mPackageName;
    private static String mWelinkPackageName;


    /**
     * isUat picks which of two package names receives the request. appId is only used inside the
     * message content URI.
     */
    public static void init(Context context, String appId, String appSecret, boolean isUat) {
        mAppId = appId;
        mAppSecret = appSecret;
        mPackageName = context.getPackageName();
        mWelinkPackageName = isUat ? "com.huawei.works.uat" : "com.huawei.works";
    }

    /**
     * 发送welink登录消息给welink
     */
    public static void auth(Activity activity) {
        // A null activity is silently ignored and nothing is sent.
        if (activity == null)
            return;
        Intent intent = new Intent();
        intent.setClassName(mWelinkPackageName,
                "huawei.w3.ui.welcome.W3SplashScreenActivity");
        intent.putExtra("_wlapi_sendauth_req_secret", mAppSecret);
        intent.putExtra("_wlapi_sendauth_req_scope", "snsapi_userinfo");
        intent.putExtra("_wlapi_sendauth_req_state", "none");
        intent.putExtra("_wlapi_command_type", 1);
        intent.putExtra("_mmessage_appPackage", mPackageName);
        // Can be null when the fingerprint cannot be computed.
        intent.putExtra("_mmessage_signature", getShare256(activity));
        intent.putExtra("_mmessage_content", "welink://sendreq?appid=" + mAppId);
        intent.putExtra("src", 203);
        intent.putExtra("target", 107);
        // The appName extra is filled with the version name string from getVersionName.
        intent.putExtra("appName", getVersionName(activity));
        intent.putExtra("appVersionCode", getVersionCode(activity));
        try {
            // NEW_TASK is set before launching. A launch failure, for example when the target
            // package is not installed, is only logged.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("MessageAct", "send fail, ex = " + e.getMessage());
        }
    }

    /**
     * Returns this package's versionName, or "" when the package lookup fails.
     */
    private static String getVersionName(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            CrashReport.postCatchedException(e);
            return "";
        }
    }

    private static String getVersionCode(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The integer versionCode is sent as its decimal string, e.g. 12 becomes "12".
            return String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            CrashReport.postCatchedException(e);
            return "";
        }
    }


    /**
     * Hashes the first signing certificate with SHA-256 and joins the digest bytes as uppercase
     * hex separated by colons. For example, bytes 0x0A then 0xFF give "0A:FF". Any failure,
     * including an empty signature array, is reported and yields null.
     */
    public static String getShare256(Context context) {
        try {
            Signature[] sigs = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;
            // Only the first signature is hashed, even if the package has several.
            byte[] bytes = sigs[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA256");
            byte[] result = md.digest(bytes);
            StringBuilder tmp = new StringBuilder();
            for (int i = 0; i < result.length; ++i) {
                // Masking with 0xFF turns negative bytes into 0 to 255, so 0xFF prints as "FF"
                // rather than a sign-extended value.
                String hex = Integer.toHexString(result[i] & 0xFF).toUpperCase(Locale.US);
                if (hex.length() == 1) {
                    tmp.append("0");
                }

                if (i > 0) {
                    tmp.append(":");
                }
                tmp.append(hex);
            }
            return tmp.toString();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return null;
    }
}
