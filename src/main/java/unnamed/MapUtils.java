package unnamed;

import java.util.HashMap;

/**
 * Map helpers.
 */
public final class MapUtils {
    private MapUtils() {
    }

    /** A new map holding the one entry. */
    public static HashMap<String, String> hashMapOf(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
