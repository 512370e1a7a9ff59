/*
 * A Runnable that consumes recorded audio handed to it through append.
 */
package com.huawei.aurora.ai.audio.stt.util;

/**
 * 录音数据消费任务
 */
public interface IConsumerTask extends Runnable {
    void append(byte[] data);

    void stop();

    void clear();
}
