package unnamed;

import com.google.gson.Gson;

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
}
