package com.huawei.aurora.ai.audio.stt.util;

import com.huawei.aurora.ai.audio.stt.RecordStateListener;

/**
 * For file and stream input, which have no recording state to report.
 */
public class DummyRecordStateListener implements RecordStateListener {
    @Override
    public void onRecordStart() {
    }

    @Override
    public void onRecording(byte[] audioData) {
    }

    @Override
    public void onAmplitudeUpdate(int amplitude) {
    }

    @Override
    public void onRecordStop() {
    }

    @Override
    public void onRecordError(Exception e) {
    }
}
