// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.bridge;

import java.util.ArrayList;

/**
 * A JS array handed to native code.
 */
public interface ReadableArray {
    int size();

    boolean isNull(int index);

    boolean getBoolean(int index);

    double getDouble(int index);

    int getInt(int index);

    String getString(int index);

    ReadableArray getArray(int index);

    ReadableMap getMap(int index);

    /** Nested maps and arrays become HashMaps and ArrayLists, numbers Doubles. */
    ArrayList<Object> toArrayList();
}
