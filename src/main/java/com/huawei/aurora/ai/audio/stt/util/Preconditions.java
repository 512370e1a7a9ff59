/*
 * Two guards that throw unchecked exceptions when they fail; checkNotNull returns its argument, so
 * it can be used inside an expression.
 */
package com.huawei.aurora.ai.audio.stt.util;

/**
 * Programming-error checks: unlike ParamChecker, these throw.
 */
public class Preconditions {
    public static <T> T checkNotNull(T obj) {
        if (obj == null) {
            throw new NullPointerException("Argument must not be null!");
        }
        return obj;
    }

    public static void assertTrue(boolean condition) {
        if (!condition) {
            throw new IllegalStateException("Condition must be true!");
        }
    }
}
