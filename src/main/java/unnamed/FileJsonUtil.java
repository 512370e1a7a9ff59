package unnamed;

import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * JSON reading for stored and received text.
 */
public final class FileJsonUtil {
    private FileJsonUtil() {
    }

    /**
     * Null for null or empty json; malformed json throws Gson's JsonSyntaxException.
     */
    public static Object fromJson(String json, Class<?> type) {
        return new Gson().fromJson(json, type);
    }

    /** Whether a file is at the path; false for null. */
    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** A one-entry map, e.g. {"error": "1"}, to be serialised as JSON. */
    public static Map<String, Object> createMap(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
