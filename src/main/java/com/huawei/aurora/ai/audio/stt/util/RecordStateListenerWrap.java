/*
 * Null-tolerant adapter over RecordStateListener. Each callback goes unchanged to the wrapped
 * listener when one was given and is dropped otherwise, so callers can invoke it without a null
 * check.
 */
package com.huawei.aurora.ai.audio.stt.util;

import com.huawei.aurora.ai.audio.stt.RecordStateListener;

public class RecordStateListenerWrap implements RecordStateListener {

    public final RecordStateListener listener;

    public RecordStateListenerWrap(RecordStateListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onRecordStart() {
        if (listener != null) {
            listener.onRecordStart();
        }
    }

    @Override
    public void onRecording(byte[] audioData) {
        // The same array reference reaches the listener; nothing is copied here.
        if (listener != null) {
            listener.onRecording(audioData);
        }
    }


    @Override
    public void onAmplitudeUpdate(int amplitude) {
        if (listener != null) {
            listener.onAmplitudeUpdate(amplitude);
        }
    }

    @Override
    public void onRecordStop() {
        if (listener != null) {
            listener.onRecordStop();
        }
    }

    @Override
    public void onRecordError(Exception e) {
        if (listener != null) {
            listener.onRecordError(e);
        }
    }
}
