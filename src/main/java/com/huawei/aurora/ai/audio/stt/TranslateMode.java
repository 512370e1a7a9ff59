package com.huawei.aurora.ai.audio.stt;

/**
 * 同传输出模式: flag 1 渐显, 2 普通, 3 关闭
 */
public enum TranslateMode {
    PROGRESSIVE,
    NORMAL,
    OFF
}
