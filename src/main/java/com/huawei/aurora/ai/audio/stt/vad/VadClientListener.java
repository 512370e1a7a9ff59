package com.huawei.aurora.ai.audio.stt.vad;

/**
 * 端侧 VAD 事件
 */
public interface VadClientListener {
    /** 开始说话前静音超时 */
    void onVadBos();

    /** 说话后静音超时 */
    void onVadEos();

    /** 检测到说话 */
    void onVadTalking();
}
