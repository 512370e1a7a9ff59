/*
 * Tells whether this is a debug build, from the generated BuildConfig.DEBUG flag.
 */
package unnamed;

import huawei.w3.selsavan.itravel.BuildConfig;

/**
 * Facts about the build.
 */
public final class BuildUtil {
    private BuildUtil() {
    }

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }
}
