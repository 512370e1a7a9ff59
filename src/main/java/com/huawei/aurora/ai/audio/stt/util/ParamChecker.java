/*
 * Soft argument checks. Each method returns whether its condition holds, and only logs the message
 * under TAG when it fails, never throwing, so callers must act on the return value. The
 * one-argument forms use a fixed default message.
 */
package com.huawei.aurora.ai.audio.stt.util;

import android.text.TextUtils;

public class ParamChecker {
    public static final String TAG = ParamChecker.class.getSimpleName();

    public static <T> boolean checkNotNull(T obj) {
        return checkNotNull(obj, "Argument must not be null!");
    }

    public static <T> boolean checkNotNull(T obj, String msg) {
        boolean t = obj != null;
        if (!t) {
            SttLog.e(TAG, msg);
        }
        return t;
    }

    public static boolean checkTrue(boolean flag) {
        return checkTrue(flag, "Condition must be true!");
    }

    public static boolean checkTrue(boolean flag, String msg) {
        if (!flag) {
            SttLog.e(TAG, msg);
        }
        return flag;
    }

    public static boolean checkNotEmpty(CharSequence s) {
        return checkNotEmpty(s, "String must not null and empty!");
    }

    public static boolean checkNotEmpty(CharSequence s, String msg) {
        // Null and zero-length sequences both fail.
        boolean result = !TextUtils.isEmpty(s);
        if (!result) {
            SttLog.e(TAG, msg);
        }
        return result;
    }
}
