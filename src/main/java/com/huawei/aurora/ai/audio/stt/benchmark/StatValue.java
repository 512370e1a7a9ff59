/*
 * Holds a mutable long sample paired with a fixed default; Statistics treats a sample still equal
 * to its default as never recorded and drops it.
 */
package com.huawei.aurora.ai.audio.stt.benchmark;

@SuppressWarnings("WeakerAccess, unused")
public class StatValue implements Comparable<StatValue> {
    public Long value;
    public final Long defaultValue;

    public StatValue() {
        defaultValue = -1L;
        value = defaultValue;
    }

    public StatValue(Long v) {
        defaultValue = v;
        value = v;
    }

    @Override
    public int compareTo(StatValue o) {
        return value.compareTo(o.value);
    }
}
