/*
 * Eagerly created singleton holding two fixed-size thread pools, four threads for small jobs and
 * eight for large ones, handed out through its getters.
 */
package com.huawei.aurora.ai.audio.stt.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ExecUtil {

    public final Executor executorSmall;
    public final Executor executorLarge;

    public static final ExecUtil ourInstance = new ExecUtil();

    public static ExecUtil getInstance() {
        return ourInstance;
    }

    public ExecUtil() {
        executorSmall = newFixedThreadPool(4, "SttSmallThreadPool-");
        executorLarge = newFixedThreadPool(8, "SttLargeThreadPool-");
    }

    public Executor getExecutorLarge() {
        return executorLarge;
    }

    public Executor getExecutorSmall() {
        return executorSmall;
    }

    /**
     * Core and maximum size are both nThreads, so the 2-second keep-alive never retires a thread.
     * The unbounded queue holds every task beyond nThreads. Threads are named prefix plus a
     * counter from 0, for example SttSmallThreadPool-0 and then SttSmallThreadPool-1.
     */
    public static ExecutorService newFixedThreadPool(int nThreads, final String threadNamePrefix) {
        return new ThreadPoolExecutor(nThreads, nThreads, 2L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            public AtomicInteger threadId = new AtomicInteger(0);

            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable);
                thread.setName(threadNamePrefix + threadId.getAndIncrement());
                return thread;
            }
        });
    }
}
