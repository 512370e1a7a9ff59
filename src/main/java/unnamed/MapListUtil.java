package unnamed;

import java.util.Collection;
import java.util.Map;

/**
 * Reading the maps and lists Gson parses from the map views' JSON.
 */
public final class MapListUtil {
    private MapListUtil() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** The Boolean at the key; false when it is missing or null. Another type fails the cast. */
    public static boolean getBoolean(String key, Map map) {
        Boolean value = map == null ? null : (Boolean) map.get(key);
        return value != null && value;
    }
}
