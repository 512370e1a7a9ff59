package com.huawei.aurora.ai.audio.stt.util;

/**
 * Reads one value from a cookie header, e.g. getValue("a=1; b=2", "b") gives "2".
 */
public class CookieKVParser {
    /**
     * @return the value, or null when the cookie or the key is missing
     */
    public static String getValue(String cookie, String key) {
        if (Utils.isEmpty(cookie) || Utils.isEmpty(key)) {
            return null;
        }
        for (String pair : cookie.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equals(key)) {
                return pair.substring(eq + 1).trim();
            }
        }
        return null;
    }
}
