/*
 * A VadCloudListener whose onVad, the cloud's close on silence, does nothing.
 */
package com.huawei.aurora.ai.audio.stt.vad;

public class DummyVadCloudListener implements VadCloudListener {
    @Override
    public void onVad() {
    }
}
