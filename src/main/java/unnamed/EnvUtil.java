package unnamed;

import android.content.Context;
import android.text.TextUtils;

import huawei.w3.selsavan.itravel.common.http.EnvConfig;
import huawei.w3.selsavan.itravel.purebusi.logic.LoginLogic;

import java.util.Map;

/**
 * The server environment the app talks to, and its urls from EnvConfig's host table.
 */
public final class EnvUtil {
    private EnvUtil() {
    }

    /**
     * The environment picked in the debug settings (an EnvConfig.DebugEnv value).
     */
    public static int getEnv(Context context) {
        return EnvConfig.getCurrentEnv(context);
    }

    /**
     * The url under key for the environment in use: the picked one in debug builds, the product
     * one otherwise. fallback when the host table has no such url.
     */
    public static String getUrl(Context context, String key, String fallback) {
        int env = BuildUtil.isDebug() ? getEnv(context)
                : EnvConfig.getProductEnv(LoginLogic.getInstance().isW3());
        Map<String, Map<String, String>> hosts = EnvConfig.hostsByEnv;
        Map<String, String> table = hosts == null ? null : hosts.get(String.valueOf(env));
        String url = table == null ? null : table.get(key);
        return TextUtils.isEmpty(url) ? fallback : url;
    }
}
