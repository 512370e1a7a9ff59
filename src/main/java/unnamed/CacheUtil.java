package unnamed;

import android.content.Context;

import huawei.w3.selsavan.itravel.common.utils.FileUtil;

/**
 * Image caches: a folder each in the app's files.
 */
public final class CacheUtil {
    private CacheUtil() {
    }

    public static void initCache(Context context, String cacheName) {
        FileUtil.getDirectoryByName(context, cacheName);
    }
}
