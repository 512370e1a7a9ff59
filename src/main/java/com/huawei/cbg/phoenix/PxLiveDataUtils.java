/*
 * Routes MutableLiveData updates onto the main thread. setValue() sets the value directly when it
 * is called on the main thread; from any other thread it calls postSetValue(). That method lazily
 * creates one shared Handler on the main looper and posts a SetValueTask, which calls setValue on
 * the main thread later. Each value gets its own task, so successive values posted from background
 * threads are each set in order rather than merged.
 */
package com.huawei.cbg.phoenix;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * LiveData Thread-safe setValue or postValue Util.
 */
public class PxLiveDataUtils {

    /**
     * Created at most once, under the class lock; volatile makes the reference visible to every
     * caller thread.
     */
    private static volatile Handler sMainHandler;

    public static <T> void postSetValue(MutableLiveData<T> data, T value) {
        synchronized (PxLiveDataUtils.class) {
            if (sMainHandler == null) {
                sMainHandler = new Handler(Looper.getMainLooper());
            }
        }
        // Posting happens outside the lock; the handler only ever moves from null to one instance,
        // so reading it here without the lock is consistent.
        sMainHandler.post(SetValueTask.create(data, value));
    }

    /**
     * Thread-safe setValue for LiveData
     *
     * @param liveData LiveData instance
     * @param value    LiveData value
     * @param <T>      LiveData type
     */
    public static <T> void setValue(MutableLiveData<T> liveData, T value) {
        // A null LiveData is ignored here, but postSetValue() called on its own has no such check.
        if (liveData == null) {
            return;
        }
        // Compares threads rather than loopers, because LiveData.setValue must run on the main
        // thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            postSetValue(liveData, value);
        } else {
            liveData.setValue(value);
        }
    }

    /**
     * Captures the LiveData and value at post time, so a later call cannot change the value this
     * task sets.
     */
    static final class SetValueTask<T> implements Runnable {
        private final MutableLiveData<T> data;
        private final T value;

        private SetValueTask(MutableLiveData<T> data, T value) {
            this.data = data;
            this.value = value;
        }

        public static <T> SetValueTask<T> create(MutableLiveData<T> data, T value) {
            return new SetValueTask<>(data, value);
        }

        @Override
        public final void run() {
            this.data.setValue(this.value);
        }
    }
}
