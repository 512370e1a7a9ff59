/*
 * Static helpers for the network module: finding the application Context through framework classes
 * by reflection, checking that a file is non-empty, and debug logging under one tag.
 */
package com.selsavan.scnetwork;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selsavan.toastlib.ToastUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

public class SCUtils {

    public static final String TAG = "iTravel";

    /**
     * Tries ActivityThread.currentApplication first, then AppGlobals.getInitialApplication.
     * Reflection errors are posted to the HTTP channel and the next source is tried; the result is
     * null when neither gives an Application.
     */
    public static Context globalContext() {
        Class clz = ToastUtil.reflectClass("android.app.ActivityThread");
        if (clz != null) {
            Application application = null;
            try {
                application = (Application) clz.getMethod("currentApplication").invoke(null, (Object[]) null);
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                SCHttpChannel.sharedInstance().postException(e);
            }
            if (application != null) {
                return application;
            }
        }
        clz = ToastUtil.reflectClass("android.app.AppGlobals");
        if (clz != null) {
            try {
                return (Application) clz.getMethod("getInitialApplication").invoke(null, (Object[]) null);
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                SCHttpChannel.sharedInstance().postException(e);
            }
        }
        return null;
    }

    public static boolean fileExist(String filePath) {
        // False for a null or empty path and for a missing or zero-length file, since
        // File.length() returns 0 in both cases.
        return !TextUtils.isEmpty(filePath) && new File(filePath).length() > 0;
    }

    public static void log(String content) {
        // Logs only when DEBUG is enabled for this tag.
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, content);
        }
    }
}
