/*
 * Implements every WsBenchmarkListener event as a no-op, so a session reported to it records no
 * timings.
 */
package com.huawei.aurora.ai.audio.stt.benchmark;

public class DummyWsBenchmarkListener implements WsBenchmarkListener {
    @Override
    public void startNewRound() {
    }

    @Override
    public void onHandshakeBegin() {
    }

    @Override
    public void onHandshakeComplete(boolean isSuccess) {
    }

    @Override
    public void onDataSend() {
    }

    @Override
    public void onFactoryConnected(boolean isSuccess) {
    }

    @Override
    public void onConvertResult(String result) {
    }

    @Override
    public void onClose() {
    }

    /**
     * Nothing was timed, so the one-line summary is empty.
     */
    @Override
    public String toStringSingleLine() {
        // An empty string rather than null, so a caller can append or print it as it is.
        return "";
    }
}
