package unnamed;

import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.common.http.EnvConfig;
import huawei.w3.selsavan.itravel.purebusi.logic.LoginLogic;

/**
 * The name of the environment in use: its code in the host table.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    public static String getEnvName() {
        int env = BuildUtil.isDebug() ? EnvConfig.getCurrentEnv(MyApplication.instance)
                : EnvConfig.getProductEnv(LoginLogic.getInstance().isW3());
        return String.valueOf(env);
    }
}
