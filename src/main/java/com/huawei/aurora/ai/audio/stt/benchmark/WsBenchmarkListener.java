package com.huawei.aurora.ai.audio.stt.benchmark;

/**
 * Timing events of one WebSocket session, reported by the sender.
 */
public interface WsBenchmarkListener {
    void startNewRound();

    void onHandshakeBegin();

    void onHandshakeComplete(boolean isSuccess);

    void onDataSend();

    /** The cloud accepted the session (session reply with retCode 0). */
    void onFactoryConnected(boolean isSuccess);

    void onConvertResult(String result);

    void onClose();

    String toStringSingleLine();
}
