/*
 * Sending side of a session to the cloud; T is the type of each chunk passed to send.
 */
package com.huawei.aurora.ai.audio.stt.transfer;

/**
 * 把采集到的数据发送给云端
 */
public interface ISender<T> {
    void start();

    boolean isReady();

    void send(T data);

    void sendEnd();

    void clearResultListener();
}
