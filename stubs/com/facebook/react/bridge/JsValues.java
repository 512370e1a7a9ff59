// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.bridge;

import android.os.Bundle;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * What the bridge does to values on their way across: numbers become doubles, Java maps, lists and
 * bundles become bridge maps and arrays. Also the JSON text the stand-in's maps print.
 */
final class JsValues {
    private JsValues() {
    }

    /** A value as the bridge keeps it. A Callback stays as it is: it stands for a JS function. */
    static Object fromJava(Object value) {
        // A Callback is held in the bridge array as an object here. In React Native, a JS function
        // crosses the bridge as a numeric callback id, and the native method's argument extractor
        // wraps that id in a Callback.
        if (value == null || value instanceof Boolean || value instanceof String
                || value instanceof ReadableMap || value instanceof ReadableArray || value instanceof Callback) {
            return value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Map) {
            WritableNativeMap map = new WritableNativeMap();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.values.put(String.valueOf(entry.getKey()), fromJava(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Bundle) {
            Bundle bundle = (Bundle) value;
            WritableNativeMap map = new WritableNativeMap();
            for (String key : bundle.keySet()) {
                map.values.put(key, fromJava(bundle.get(key)));
            }
            return map;
        }
        if (value instanceof Collection) {
            WritableNativeArray array = new WritableNativeArray();
            for (Object item : (Collection<?>) value) {
                array.values.add(fromJava(item));
            }
            return array;
        }
        if (value.getClass().isArray()) {
            WritableNativeArray array = new WritableNativeArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                array.values.add(fromJava(Array.get(value, i)));
            }
            return array;
        }
        throw new IllegalArgumentException("Could not convert " + value.getClass());
    }

    static ReadableType typeOf(Object value) {
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Double) {
            return ReadableType.Number;
        } else if (value instanceof String) {
            return ReadableType.String;
        } else if (value instanceof ReadableMap) {
            return ReadableType.Map;
        } else if (value instanceof ReadableArray) {
            return ReadableType.Array;
        }
        return ReadableType.Null;
    }

    /** The plain Java form: HashMaps, ArrayLists, Doubles. */
    static Object toJava(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        }
        if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList();
        }
        return value;
    }

    static <T> T cast(Object value, Class<T> type, String where) {
        if (!type.isInstance(value)) {
            throw new UnexpectedNativeTypeException("Value for " + where + " cannot be cast from "
                    + typeOf(value) + " to " + type.getSimpleName());
        }
        return type.cast(value);
    }

    static String json(Object value) {
        StringBuilder out = new StringBuilder();
        appendJson(out, value);
        return out.toString();
    }

    private static void appendJson(StringBuilder out, Object value) {
        if (value instanceof ReadableNativeMap) {
            out.append('{');
            Iterator<Map.Entry<String, Object>> it = ((ReadableNativeMap) value).values.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                appendString(out, entry.getKey());
                out.append(':');
                appendJson(out, entry.getValue());
                if (it.hasNext()) {
                    out.append(',');
                }
            }
            out.append('}');
        } else if (value instanceof ReadableNativeArray) {
            List<Object> values = ((ReadableNativeArray) value).values;
            out.append('[');
            for (int i = 0; i < values.size(); i++) {
                if (i > 0) {
                    out.append(',');
                }
                appendJson(out, values.get(i));
            }
            out.append(']');
        } else if (value instanceof String) {
            appendString(out, (String) value);
        } else if (value instanceof Double) {
            double d = (Double) value;
            out.append(d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15
                    ? String.valueOf((long) d) : String.valueOf(d));
        } else if (value instanceof Callback) {
            out.append("<function>");
        } else {
            out.append(value);
        }
    }

    private static void appendString(StringBuilder out, String s) {
        out.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c == '\n') {
                out.append("\\n");
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        out.append('"');
    }

    static HashMap<String, Object> toHashMap(Map<String, Object> values) {
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            map.put(entry.getKey(), toJava(entry.getValue()));
        }
        return map;
    }

    static ArrayList<Object> toArrayList(List<Object> values) {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : values) {
            list.add(toJava(value));
        }
        return list;
    }
}
