// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * A map native code fills and hands to JS.
 */
public interface WritableMap {
    void putString(String key, String value);

    void putInt(String key, int value);

    void putBoolean(String key, boolean value);

    void putMap(String key, WritableMap value);

    String getString(String name);

    HashMap<String, Object> toHashMap();
}
