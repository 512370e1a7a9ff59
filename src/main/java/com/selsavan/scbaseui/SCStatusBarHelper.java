/*
 * Switches the status bar between dark icons (isLight true) and light icons by trying three
 * mechanisms in turn: MIUI's window extra flag, then Flyme's meizuFlags layout field, then the
 * standard light-status-bar system UI flag on API 23 and up. Both vendor methods reach their hooks
 * through reflection. Each returns true only when every reflective step completes, and catches and
 * logs any failure so the next mechanism gets its turn. Below API 23, on a device where neither
 * vendor hook works, nothing changes.
 */
package com.selsavan.scbaseui;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selsavan.toastlib.ToastUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏工具类
 */

public class SCStatusBarHelper {

    /**
     * statusBarLightMode 状态栏字体图标状态
     *
     * @param activity activity
     * @param isLight  是否light
     */
    public static void statusBarLightMode(Activity activity, boolean isLight) {
        // The first mechanism that succeeds wins; later ones are not attempted.
        if (!setStatusBarLightModeForMIUI(activity, isLight)) {
            if (!setStatusBarLightModeForFlyme(activity, isLight)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setStatusBarLightModeForAndroid(activity, isLight);
                }
            }
        }
    }

    /***
     * 修改android6.0以上版本
     *
     * @param activity
     * @param isLight
     */
    private static void setStatusBarLightModeForAndroid(Activity activity, boolean isLight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            if (isLight) {
                // Only the light-status-bar bit is set; the other system UI flags are kept.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                // Clears only the light-status-bar bit.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * setStatusBarLightModeForFlyme 修改Flyme OS
     *
     * @param activity       activity
     * @param darkStatusIcon darkStatusIcon
     * @return boolean
     */

    private static boolean setStatusBarLightModeForFlyme(Activity activity, boolean darkStatusIcon) {
        Window window = activity.getWindow();
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
                // getDeclaredField throws NoSuchFieldException where these fields do not exist,
                // which is how other devices fall through to the next mechanism.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag is read as a static field, hence the null receiver; meizuFlags is read
                // from this window's own params.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(windowLayoutParams);
                if (darkStatusIcon) {
                    value = value | bit;
                } else {
                    value = value & ~bit;
                }
                meizuFlags.setInt(windowLayoutParams, value);
                // Changing the field on the params object alone does not affect the window;
                // setAttributes applies it.
                window.setAttributes(windowLayoutParams);
                result = true;
            } catch (Exception e) {
                // Logs only when the exception carries a message; either way result stays false.
                if (!TextUtils.isEmpty(e.getMessage())) {
                    Log.i(SCStatusBarHelper.class.getName(), "Exception Bar");
                }
            }

        }
        return result;
    }

    /**
     * statusBarLightMode 修改小米 MIUI
     *
     * @param activity      activity
     * @param isLightStatus isLightStatus
     * @return boolean
     */
    private static boolean setStatusBarLightModeForMIUI(Activity activity, boolean isLightStatus) {
        Window window = activity.getWindow();
        boolean result = false;
        if (window != null) {
            Class clazz = activity.getWindow().getClass();
            try {
                int darkModeFlag;
                // Any exception on this path, such as a missing class, field or method, is caught
                // below and leaves result false.
                Class layoutParams = ToastUtil.reflectClass("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);

                if (isLightStatus) {
                    // true passes the flag as both arguments; false passes 0 and the flag.
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    setExtraFlags.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception e) {
                Log.i(SCStatusBarHelper.class.getName(), TextUtils.isEmpty(e.getMessage()) ? "status bar exception" : e.getMessage());
            }
        }
        return result;
    }

}
