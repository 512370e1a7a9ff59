/*
 * Static logging front of the SDK. Each call goes to impl only when its level is enabled against
 * logLevel, which starts at WARN. setImpl and setLogLevel fall back to these defaults when given
 * null.
 */
package com.huawei.aurora.ai.audio.stt.util;

import android.util.Log;

/**
 * SDK 日志. Static, so the last config passed to the factory decides for all converters.
 * Exceptions are logged at ERROR level.
 */
public class SttLog {
    /**
     * Default sink that writes to android.util.Log; exception passes the throwable, so Log prints
     * its stack trace.
     */
    public static final ISttLog DEFAULT_IMPL = new ISttLog() {
        @Override
        public void v(String tag, String msg) {
            Log.v(tag, msg);
        }

        @Override
        public void w(String tag, String msg) {
            Log.w(tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }

        @Override
        public void exception(String tag, Throwable e) {
            Log.e(tag, "exception", e);
        }
    };

    /**
     * Both fields are volatile, so a change made on one thread is seen by the next log call on any
     * thread.
     */
    public static volatile ISttLog impl = DEFAULT_IMPL;
    public static volatile SttLogLevel logLevel = SttLogLevel.WARN;

    public static void setImpl(ISttLog logImpl) {
        impl = logImpl == null ? DEFAULT_IMPL : logImpl;
    }

    public static void setLogLevel(SttLogLevel level) {
        logLevel = level == null ? SttLogLevel.WARN : level;
    }

    private static boolean enabled(SttLogLevel level) {
        // Compares enum order: with logLevel WARN (ordinal 1), VERBOSE (0) is dropped while WARN
        // and ERROR pass. The NONE check blocks every level.
        return level.compareTo(logLevel) >= 0 && logLevel != SttLogLevel.NONE;
    }

    public static void v(String tag, String msg) {
        if (enabled(SttLogLevel.VERBOSE)) {
            impl.v(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (enabled(SttLogLevel.WARN)) {
            impl.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (enabled(SttLogLevel.ERROR)) {
            impl.e(tag, msg);
        }
    }

    public static void exception(String tag, Throwable e) {
        if (enabled(SttLogLevel.ERROR)) {
            impl.exception(tag, e);
        }
    }
}
