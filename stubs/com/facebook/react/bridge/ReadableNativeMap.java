// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * A bridge map kept in a LinkedHashMap. Reading a key it does not hold throws NoSuchKeyException,
 * reading a value as another type UnexpectedNativeTypeException, as React Native's native maps do;
 * getString, getMap and getArray give null for a JS null.
 */
public class ReadableNativeMap implements ReadableMap {
    final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    private Object nullable(String name) {
        if (!values.containsKey(name)) {
            throw new NoSuchKeyException(name);
        }
        return values.get(name);
    }

    private Object value(String name) {
        Object value = nullable(name);
        if (value == null) {
            throw new NoSuchKeyException(name);
        }
        return value;
    }

    @Override
    public boolean hasKey(String name) {
        return values.containsKey(name);
    }

    @Override
    public boolean isNull(String name) {
        return nullable(name) == null;
    }

    @Override
    public boolean getBoolean(String name) {
        return JsValues.cast(value(name), Boolean.class, name);
    }

    @Override
    public double getDouble(String name) {
        return JsValues.cast(value(name), Double.class, name);
    }

    @Override
    public int getInt(String name) {
        return JsValues.cast(value(name), Double.class, name).intValue();
    }

    @Override
    public String getString(String name) {
        Object value = nullable(name);
        return value == null ? null : JsValues.cast(value, String.class, name);
    }

    @Override
    public ReadableArray getArray(String name) {
        Object value = nullable(name);
        return value == null ? null : JsValues.cast(value, ReadableArray.class, name);
    }

    @Override
    public ReadableMap getMap(String name) {
        Object value = nullable(name);
        return value == null ? null : JsValues.cast(value, ReadableMap.class, name);
    }

    @Override
    public ReadableType getType(String name) {
        return JsValues.typeOf(nullable(name));
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        return JsValues.toHashMap(values);
    }

    /** The map as JSON text. */
    @Override
    public String toString() {
        return JsValues.json(this);
    }
}
