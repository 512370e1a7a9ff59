/*
 * Collects StatValue samples and reports their minimum, maximum and truncated mean. Every query
 * first removes, permanently, each sample whose value still equals its default, so samples can be
 * appended before they are filled in and only count once changed. An empty set is reported as -1.
 */
package com.huawei.aurora.ai.audio.stt.benchmark;

import com.huawei.aurora.ai.audio.stt.util.SttLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

/**
 * 统计最小值、最大值与均值
 */
public class Statistics<T extends StatValue> {
    public static final String TAG = Statistics.class.getSimpleName();
    public List<T> items = new ArrayList<>();

    @SuppressWarnings("unused")
    public void append(T item) {
        items.add(item);
    }

    /**
     * Mutates items in place, so a removed sample is gone even if its value is set later.
     */
    private void clearInvalidItems() {
        ListIterator<T> iter = items.listIterator();
        while (iter.hasNext()) {
            StatValue item = iter.next();
            if (item.value.equals(item.defaultValue)) {
                iter.remove();
                SttLog.v(TAG, "invalid item cleared");
            }
        }
    }

    /**
     * Also returns true for an empty list.
     */
    private boolean isAllEqual() {
        for (T item : items) {
            if (item.compareTo(items.get(0)) != 0) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("WeakerAccess")
    public long getMin() {
        clearInvalidItems();
        return items.size() == 0 ? -1 : Collections.min(items).value;
    }

    @SuppressWarnings("WeakerAccess")
    public long getMax() {
        clearInvalidItems();
        return items.size() == 0 ? -1 : Collections.max(items).value;
    }

    @SuppressWarnings("WeakerAccess")
    public long getAverage() {
        clearInvalidItems();
        if (items.size() == 0) {
            return -1;
        }
        Long sum = 0L;
        for (T item : items) {
            sum += item.value;
        }
        // Divides as a double and then truncates, e.g. values 3 and 4 give 7 / 2.0 = 3.5, which is
        // returned as 3.
        return (long) (sum / (double) items.size());
    }

    @Override
    public String toString() {
        clearInvalidItems();

        // A single sample or identical samples print as one value, e.g. 5 and 5 give "=5", and an
        // empty list gives "=-1".
        if (items.size() > 1 && !isAllEqual()) {
            return String.format(Locale.getDefault(), "(min=%d, max=%d, ave=%d)",
                getMin(), getMax(), getAverage());
        }
        return items.size() >= 1 ? "=" + items.get(0).value : "=-1";
    }

    @SuppressWarnings("unused")
    private String printItems() {
        StringBuilder result = new StringBuilder();
        for (T item : items) {
            result.append(item.value).append(",");
        }
        return result.toString();
    }
}
