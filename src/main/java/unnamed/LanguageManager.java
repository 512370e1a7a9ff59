package unnamed;

import huawei.w3.selsavan.itravel.BuildConfig;

/**
 * The debug flag of the build.
 */
public final class LanguageManager {
    private LanguageManager() {
    }

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }
}
