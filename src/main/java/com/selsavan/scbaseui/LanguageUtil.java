/*
 * Persists a language code in the private "ybLanShare" preferences under "ybLan" and applies it as
 * the app locale, where "en" selects English and every other code selects Chinese. setLanguage
 * saves the code and updates the given context's resources at once. attachBaseContext returns, on
 * API 24 and up, a new context built from the saved code, and on older versions returns the
 * context unchanged.
 */
package com.selsavan.scbaseui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LanguageUtil {

    public static Context attachBaseContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return updateResources(context);
        return context;
    }

    private static Context updateResources(Context context) {
        Resources res = context.getResources();
        String language = getLanguage(context);
        Locale locale = getLocale(language);
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
        // createConfigurationContext leaves the original context as it is, so callers must use the
        // returned context.
        context = context.createConfigurationContext(config);
        return context;
    }

    private static Locale getLocale(String language) {
        if (!TextUtils.isEmpty(language)) {
            // Trace: "en" gives English; "zh", "fr", or an empty or null code all give Chinese.
            Locale locale = Locale.CHINESE;
            if ("en".equals(language))
                locale = Locale.ENGLISH;
            return locale;
        } else {
            return Locale.CHINESE;
        }
    }

    public static void setLanguage(Context context, String language) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ybLanShare", Context.MODE_PRIVATE).edit();
        // apply() writes in the background; the locale update below uses the argument rather than
        // re-reading the preference.
        editor.putString("ybLan", language).apply();
        changeAppLanguage(context, language);
    }

    public static void changeAppLanguage(Context context, String language) {
        Locale sysLocale;
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        sysLocale = getLocale(language);
        config.setLocale(sysLocale);
        resources.updateConfiguration(config, dm);
    }

    public static String getLanguage(Context context) {
        SharedPreferences pref = context.getSharedPreferences("ybLanShare", Context.MODE_PRIVATE);
        return pref.getString("ybLan", "zh");
    }


}
