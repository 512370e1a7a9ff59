/*
 * Base for queue-fed consumers. append() converts each raw chunk with makeDatas and enqueues the
 * results in order on an unbounded LinkedBlockingQueue. stop() clears the volatile isRunning flag,
 * which the subclass's run loop reads from its own thread.
 */
package com.huawei.aurora.ai.audio.stt.util;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 录音数据消费线程.
 */
public abstract class AbsConsumerTask<T> implements IConsumerTask {
    public volatile boolean isRunning;

    public final Queue<T> queue = new LinkedBlockingQueue<>();

    public abstract T[] makeDatas(byte[] datas);

    @Override
    public void append(byte[] data) {
        for (T t : makeDatas(data)) {
            queue.add(t);
        }
    }

    @Override
    public synchronized void stop() {
        isRunning = false;
    }

    @Override
    public synchronized void clear() {
        queue.clear();
    }
}
