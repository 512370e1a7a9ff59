package com.huawei.aurora.ai.audio.stt.vad;

/**
 * 云侧 VAD: the cloud closed the channel because of silence.
 */
public interface VadCloudListener {
    void onVad();
}
