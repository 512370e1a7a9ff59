/*
 * Holds one primary colour string for dark mode and one for light mode in a single shared enum
 * instance. They are read from JSON at themes.dark.cPrimary and themes.light.cPrimary. saveTheme
 * parses the data into memory and stores the raw text in shared preferences. getTheme picks the
 * value for the current mode; when it is empty, getTheme reparses the stored text, so the value
 * survives a process restart.
 */
package com.selsavan.scbaseui.utils;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DebugLogger;
import unnamed.ThemeUtil;

public enum ThemeManager {

    INSTANCE;

    private String cPrimaryDark;

    private String cPrimaryLight;

    /**
     * On malformed JSON or a missing key, the exception is logged and fields not yet reached keep
     * their old values. Dark is assigned before light is read, so a missing light entry leaves a
     * new dark value next to the old light one.
     */
    private void parseData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data).getJSONObject("themes");

            JSONObject darkObj = jsonObject.getJSONObject("dark");
            cPrimaryDark = darkObj.getString("cPrimary");

            JSONObject lightObj = jsonObject.getJSONObject("light");
            cPrimaryLight = lightObj.getString("cPrimary");
        } catch (JSONException e) {
            DebugLogger.verbose("ThemeManager","parseData error");
        }
    }

    public String getTheme(Context context) {
        final boolean isDarkMode = ThemeUtil.isDarkMode(context);
        String style = isDarkMode ? cPrimaryDark : cPrimaryLight;

        // When nothing was ever saved, the empty default makes parsing throw, and style stays
        // null.
        if (TextUtils.isEmpty(style)) {
            String data = context.getSharedPreferences("travel_setting", 0).getString("appTheme", "");

            parseData(data);

            style = isDarkMode ? cPrimaryDark : cPrimaryLight;
        }

        return style;
    }

    /**
     * Parsing failures are only logged, so the raw data is persisted even when it could not be
     * parsed.
     */
    public void saveTheme(Context context, String data) {
        parseData(data);

        context.getSharedPreferences("travel_setting", 0)
                .edit()
                .putString("appTheme", data)
                .apply();
    }
}
