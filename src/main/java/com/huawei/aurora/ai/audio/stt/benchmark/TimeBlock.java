/*
 * Times one interval in milliseconds: onBegin records the start, and onEnd stores the elapsed time
 * in value, which keeps the -1 default until onEnd runs, so Statistics drops unfinished blocks.
 */
package com.huawei.aurora.ai.audio.stt.benchmark;

@SuppressWarnings("WeakerAccess, unused")
public class TimeBlock extends StatValue {
    public long beginMs;
    public boolean isSuccess;

    public void onBegin() {
        beginMs =  System.currentTimeMillis();
    }

    public void onEnd() {
        value = System.currentTimeMillis() - beginMs;
    }

    public void onEnd(boolean isSuccess) {
        this.isSuccess = isSuccess;
        value = System.currentTimeMillis() - beginMs;
    }

    @Override
    public String toString() {
        return value + " ms";
    }

    @Override
    public int compareTo(StatValue o) {
        return (int)(value - o.value);
    }
}
