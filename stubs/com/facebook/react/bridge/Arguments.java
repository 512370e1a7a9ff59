// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.Map;

/**
 * Builds bridge maps and arrays from Java values.
 */
public final class Arguments {
    private Arguments() {
    }

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }

    /** Nested Maps, Lists, arrays and Bundles become bridge maps and arrays; numbers doubles. */
    public static WritableMap makeNativeMap(Map<String, Object> map) {
        return map == null ? new WritableNativeMap() : (WritableMap) JsValues.fromJava(map);
    }

    public static WritableMap fromBundle(Bundle bundle) {
        return bundle == null ? new WritableNativeMap() : (WritableMap) JsValues.fromJava(bundle);
    }

    /**
     * The arguments of a JS call as one array. A Callback among them stands for a JS function.
     */
    public static WritableNativeArray fromJavaArgs(Object[] args) {
        WritableNativeArray array = new WritableNativeArray();
        for (Object arg : args) {
            array.values.add(JsValues.fromJava(arg));
        }
        return array;
    }
}
