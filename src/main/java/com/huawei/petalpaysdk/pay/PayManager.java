package com.huawei.petalpaysdk.pay;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.petalpaysdk.LogUtil;
import com.huawei.petalpaysdk.PayConfig;
import com.huawei.petalpaysdk.PayLogger;
import com.huawei.petalpaysdk.PayResultListener;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide registry of payment result listeners and stored result strings, both keyed by a
 * register key. Both maps are concurrent, so callers on different threads can add, read and remove
 * entries without extra locking.
 */
public class PayManager {
    private static final String TAG = "PayManager";

    public ConcurrentHashMap<String, PayResultListener> resultListeners = new ConcurrentHashMap<>();

    public ConcurrentHashMap<String, String> payResults = new ConcurrentHashMap<>();

    /**
     * Instantiates a new Pay manager.
     *
     * @param config the config
     */
    public PayManager(PayConfig config) {
    }

    /**
     * Holder idiom: the instance is built on first access to this class. It is built with a null
     * config, which the constructor never reads.
     */
    public static class InstanceHolder {
        public static final PayManager instance = new PayManager(null);
    }

    /**
     * Gets single instance
     *
     * @return the single instance
     */
    public static synchronized PayManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Add result listener.
     *
     * @param registerKey    the register key
     * @param resultListener the result listener
     */
    public void addResultListener(String registerKey, PayResultListener resultListener) {
        if (TextUtils.isEmpty(registerKey)) {
            LogUtil.log(TAG, "addResultListener but registerKey is empty", null, false);
            return;
        }
        if (resultListener == null) {
            LogUtil.log(TAG, "addResultListener but resultListener is null", null, false);
            return;
        }
        // A second listener under the same key replaces the first. An empty key or a null listener
        // is only logged, and nothing is stored.
        resultListeners.put(registerKey, resultListener);
    }

    /**
     * Gets result listener
     *
     * @param registerKey the register key
     * @return the result listener
     */
    public PayResultListener getResultListener(String registerKey) {
        if (TextUtils.isEmpty(registerKey)) {
            LogUtil.log(TAG, "getResultListener but registerKey is empty", null, false);
            return null;
        }
        return resultListeners.get(registerKey);
    }

    /**
     * Remove result listener.
     *
     * @param registerKey the register key
     */
    public void removeResultListener(String registerKey) {
        if (TextUtils.isEmpty(registerKey)) {
            LogUtil.log(TAG, "removeResultListener but registerKey is empty", null, false);
            return;
        }
        resultListeners.remove(registerKey);
    }

    /**
     * notify payment result msg.
     *
     * @param registerKey the register key
     * @param result      the result
     */
    public void notifyResult(String registerKey, Object result) {
        if (TextUtils.isEmpty(registerKey)) {
            LogUtil.log(TAG, "notifyResult but registerKey is empty", null, false);
            return;
        }
        // With no listener for the key, the result is logged and dropped, not buffered. The
        // listener is not removed after notifying, so the caller must call removeResultListener.
        PayResultListener paymtResultListener = resultListeners.get(registerKey);
        if (paymtResultListener == null) {
            LogUtil.log(TAG, "notifyResult but resultListener is null", null, false);
            return;
        }
        paymtResultListener.notifyResult(registerKey, result);
    }

    /**
     * check whether the wallet package is installed and meets the required API level.
     *
     * @param context        Context
     * @param requireVersion Require Version
     * @return Package State
     */
    public PackageStates checkPackageState(Context context, int requireVersion) {
        // A null context is the only case reported as INNER_ERROR.
        if (context == null) {
            LogUtil.log(TAG, "isPayAvailable context is null", null, false);
            return PackageStates.INNER_ERROR;
        }
        try {
            final ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                    "com.huawei.wallet", PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                // Bundle.getInt returns 0 for an absent key, so a missing api level and an
                // explicit 0 both give NOT_SUPPORT. This is checked before the version comparison.
                if (0 == applicationInfo.metaData.getInt("com.huawei.petalpay.api_level")) {
                    PayLogger.log("metaData value is 0", false);
                    return PackageStates.NOT_SUPPORT;
                }
                int apkVersion = applicationInfo.metaData.getInt("com.huawei.petalpay.api_level");
                LogUtil.log(TAG, "require-version-" + requireVersion + " | apk-version-" + apkVersion, false);
                // For example, with requireVersion 3, an api level of 3 or 5 gives SUCCESS and 2
                // gives NEED_UPDATE.
                if (apkVersion >= requireVersion) {
                    return PackageStates.SUCCESS;
                } else {
                    return PackageStates.NEED_UPDATE;
                }
            } else {
                // An installed wallet that declares no metadata is reported as NOT_INSTALLED, not
                // NOT_SUPPORT.
                PayLogger.log("metaData is null or info is null", false);
                return PackageStates.NOT_INSTALLED;
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // Runtime failures from the package manager are folded into NOT_INSTALLED as well.
            PayLogger.log("package not found. exception occur; exception name is :" + e.getClass().getSimpleName(), false);
            return PackageStates.NOT_INSTALLED;
        }
    }

    /**
     * The enum Package States.
     */
    public enum PackageStates {
        /**
         * Installed version meets the requirement
         */
        SUCCESS,
        /**
         * Installed version is lower than required
         */
        NEED_UPDATE,
        /**
         * PetalPay is not installed.
         */
        NOT_INSTALLED,
        /**
         * PetalPay installed but its API level metadata is 0.
         */
        NOT_SUPPORT,
        /**
         * Unknown error.
         */
        INNER_ERROR
    }

    public String getPayResult(String listenerKey) {

        if (TextUtils.isEmpty(listenerKey)) {
            LogUtil.log(TAG, "empty listenerKey", null, false);
            return null;
        }
        return payResults.get(listenerKey);
    }

    public void putPayResult(String listenerKey, String payResult) {
        // Empty results are never stored, so a null from getPayResult means either nothing was
        // stored or the key was empty. Entries are never removed here.
        if (TextUtils.isEmpty(listenerKey) || TextUtils.isEmpty(payResult)) {
            LogUtil.log(TAG, "empty listenerKey or payResult", null, false);
            return;
        }
        payResults.put(listenerKey, payResult);
    }

}
