/*
 * A VadClientListener that ignores every voice-activity event.
 */
package com.huawei.aurora.ai.audio.stt.vad;

public class DummyVadClientListener implements VadClientListener {
    @Override
    public void onVadBos() {
    }

    @Override
    public void onVadEos() {
    }

    @Override
    public void onVadTalking() {
    }
}
