/*
 * Callbacks through which a recording reports its start, each captured buffer, its amplitude, its
 * stop and any error.
 */
package com.huawei.aurora.ai.audio.stt;

/**
 * 录音状态监听
 */
public interface RecordStateListener {
    void onRecordStart();

    void onRecording(byte[] audioData);

    void onAmplitudeUpdate(int amplitude);

    void onRecordStop();

    void onRecordError(Exception e);
}
