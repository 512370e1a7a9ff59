package com.selsavan.scnetwork;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs tasks on the main thread, each after its delay. Tasks posted under one id can be cancelled
 * together while they still wait.
 */
public final class UiThreadExecutor {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** One token per id, so that the handler can find an id's waiting tasks again. */
    private static final Map<String, Object> TOKENS = new HashMap<>();

    private UiThreadExecutor() {
    }

    /**
     * Posts the task to run on the main thread after delay milliseconds (at once for 0).
     */
    public static void runTask(String id, Runnable task, long delay) {
        HANDLER.postAtTime(task, token(id), SystemClock.uptimeMillis() + delay);
    }

    /**
     * Drops every task posted under this id that has not run yet.
     */
    public static void cancelAll(String id) {
        HANDLER.removeCallbacksAndMessages(token(id));
    }

    private static synchronized Object token(String id) {
        Object token = TOKENS.get(id);
        if (token == null) {
            token = new Object();
            TOKENS.put(id, token);
        }
        return token;
    }
}
