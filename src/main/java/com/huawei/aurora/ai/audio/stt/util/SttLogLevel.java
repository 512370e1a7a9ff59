package com.huawei.aurora.ai.audio.stt.util;

/**
 * SDK 日志等级, from the most to the least verbose. A level lets its own and higher levels
 * through; NONE silences the SDK.
 */
public enum SttLogLevel {
    VERBOSE,
    WARN,
    ERROR,
    NONE
}
