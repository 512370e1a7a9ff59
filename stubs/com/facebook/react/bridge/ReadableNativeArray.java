// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.bridge;

import java.util.ArrayList;

/**
 * A bridge array kept in an ArrayList. An index out of range throws, a value read as another type
 * throws UnexpectedNativeTypeException; getString, getMap and getArray give null for a JS null.
 */
public class ReadableNativeArray implements ReadableArray {
    final ArrayList<Object> values = new ArrayList<>();

    private Object value(int index) {
        Object value = values.get(index);
        if (value == null) {
            throw new NullPointerException("Value at index " + index + " is null");
        }
        return value;
    }

    /** The value as the bridge holds it; a JS function is a Callback here. */
    Object raw(int index) {
        return values.get(index);
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public boolean isNull(int index) {
        return values.get(index) == null;
    }

    @Override
    public boolean getBoolean(int index) {
        return JsValues.cast(value(index), Boolean.class, "index " + index);
    }

    @Override
    public double getDouble(int index) {
        return JsValues.cast(value(index), Double.class, "index " + index);
    }

    @Override
    public int getInt(int index) {
        return JsValues.cast(value(index), Double.class, "index " + index).intValue();
    }

    @Override
    public String getString(int index) {
        Object value = values.get(index);
        return value == null ? null : JsValues.cast(value, String.class, "index " + index);
    }

    @Override
    public ReadableArray getArray(int index) {
        Object value = values.get(index);
        return value == null ? null : JsValues.cast(value, ReadableArray.class, "index " + index);
    }

    @Override
    public ReadableMap getMap(int index) {
        Object value = values.get(index);
        return value == null ? null : JsValues.cast(value, ReadableMap.class, "index " + index);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        return JsValues.toArrayList(values);
    }

    /** The array as JSON text. */
    @Override
    public String toString() {
        return JsValues.json(this);
    }
}
