/*
 * Decides whether the app should refuse to run, returning a user-facing message or an empty
 * string. check() first runs five root tests in order: a test that runs su, a test of Build.TAGS,
 * a search for su files on disk, a run of which su, and a test for an installed package. If none
 * of them fires, it compares a value from Welink.getShare256 with a fixed string. Each test
 * reports on its own and logs or reports its failures, and none of them throws.
 */
package huawei.w3.selsavan.itravel.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

import huawei.w3.selsavan.itravel.common.LogUtils;
import huawei.w3.selsavan.itravel.lark.welink.Welink;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * <p>
 * 机器root权限检测辅助类
 */
public class RootUtils {
    /** 记log的tag */
    private static final String TAG = "RootUtils";

    /**
     * The constructor only logs through LogUtils. Every check is static, so no instance is needed.
     */
    public RootUtils() {
        LogUtils.log();
    }

    /**
     * 检测是否root或打应用破解包等手段
     *
     * @param context 上下文
     * @return 错误提示信息，检测通过时为空字符串
     */
    public static String check(Context context) {
        String errMsg = "";
        // The root result wins: the package-value comparison runs only when both root tests return
        // false. The || short-circuits, so isRooted runs first and the file and process tests run
        // only if it returns false.
        if (isRooted() || isDeviceReallyRooted(context)) {
            errMsg = "检测到您的手机已获取ROOT权限，为了安全起见，请删除ROOT权限后再使用。";
        } else if (!"9F:CF:8A:16:9A:AD:CC:A8:B9:97:D0:2B:5B:F5:89:CD:44:A7:CB:A0:15:96:B4:AE:E8:6A:E5:93:3A0:4:51:50".
                equals(Welink.getShare256(context) + "")) {
            // String concatenation turns a null from getShare256 into "null", so a null result
            // mismatches rather than throws. Any mismatch with the constant leads to this message.
            errMsg = "检测到你的APP不是官方正版，请到 华为应用市场或官网下载官方正版APP。";
        }
        return errMsg;
    }

    /**
     * <p>
     * 通过非破解包方式
     *
     * @param context 上下文
     * @return bool
     */
    private static boolean isDeviceReallyRooted(Context context) {
        // The || stops at the first test that returns true, so later tests, including the
        // PackageManager lookup, may never run.
        return checkRootMethod1() || checkRootMethod2() || checkRootMethod3() || checkRootMethod4(context);
    }

    /**
     * <p>
     * SU权限判断方式
     *
     * @return bol
     */
    private static boolean isRooted() {
        Process process;
        try {
            // When no su binary can be started, exec throws IOException and the device counts as
            // not rooted.
            process = Runtime.getRuntime().exec("su");
        } catch (IOException e) {
            return false;
        }
        try (DataOutputStream dataOutputStream = new DataOutputStream(process.getOutputStream())) {
            // The command line and "exit" go to the shell's standard input. The flush must come
            // before waitFor, or the shell could wait for input that never arrives.
            dataOutputStream.writeBytes("echo \"Do I have root?\" >/system/sd/temporary.txt\n");
            dataOutputStream.writeBytes("exit\n");
            dataOutputStream.flush();
            try {
                process.waitFor();
                // Any exit value other than 255 counts as root. Exit 255, an interrupt or an I/O
                // error all give false.
                boolean isExit = (process.exitValue() != 255);
                return isExit;
            } catch (InterruptedException e) {
                CrashReport.postCatchedException(e);
                return false;
            }
        } catch (IOException e) {
            Log.e("checkRoot", e.toString());
            return false;
        } finally {
            // This runs after every return above, so the su process is always destroyed.
            process.destroy();
        }
    }

    /**
     * <p>
     * 判断系统编译标签是否为test-keys
     *
     * @return bol
     */
    private static boolean checkRootMethod1() {
        String buildTags = android.os.Build.TAGS;
        // A null TAGS value counts as not rooted.
        boolean isExit = (buildTags != null && buildTags.contains("test-keys"));
        if (isExit) {
            Log.d(TAG, "Device build tag have " + "test-keys" + ", probably rooted");
        }
        return isExit;
    }

    /**
     * <p>
     * 判断敏感文件路径的文件是否存在
     *
     * @return bol
     */
    private static boolean checkRootMethod2() {
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
                "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su"
        };
        // The loop stops at the first path that exists. Only existence is tested, not whether the
        // file can be executed.
        for (String path : paths) {
            boolean isExit = (new File(path).exists());
            if (isExit) {
                Log.d(TAG, "Device have folder with: " + path + " existed, probably rooted");
                return true;
            }
        }
        return false;
    }

    /**
     * <p>
     * 读取su权限
     *
     * @return bol
     */
    private static boolean checkRootMethod3() {
        Process process = null;
        try {
            // which is called by absolute path. If that binary is missing, exec throws and the
            // method returns false.
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String exit = in.readLine();
                // Any line of output means which found su. No output means readLine returns null
                // and the method falls through to false.
                if (exit != null) {
                    Log.d(TAG, "Device have su permission, probably rooted");
                    return true;
                }
            } catch (IOException e) {
                CrashReport.postCatchedException(e);
                return false;
            }
        } catch (IOException e) {
            CrashReport.postCatchedException(e);
            return false;
        } finally {
            if (null != process) {
                process.destroy();
            }
        }
        return false;
    }

    /**
     * <p>
     * 读取是否安装了ROOT软件
     *
     * @param context 上下文信息，用于读取PackageManager信息
     * @return bol
     */
    private static boolean checkRootMethod4(Context context) {
        boolean isExit = isPackageInstalled(context);
        if (isExit) {
            Log.d(TAG, "'" + "eu.chainfire.supersu" + "' have been installed, probably rooted");
        }
        return isExit;
    }

    /**
     * 判断是否在本机安装了 `eu.chainfire.supersu`
     *
     * @param context 上下文
     * @return true/false
     */
    private static boolean isPackageInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // Flags 0 asks for basic package info only. The call succeeding is the only signal
            // used, and NameNotFoundException means the package is not installed.
            pm.getPackageInfo("eu.chainfire.supersu", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
