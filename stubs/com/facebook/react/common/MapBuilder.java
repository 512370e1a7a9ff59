// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Small HashMaps in one call, e.g. for the event constants of a view manager.
 */
public final class MapBuilder {
    private MapBuilder() {
    }

    public static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<>();
    }

    public static <K, V> Map<K, V> of() {
        return newHashMap();
    }

    public static <K, V> Map<K, V> of(K k1, V v1) {
        Map<K, V> map = of();
        map.put(k1, v1);
        return map;
    }
}
