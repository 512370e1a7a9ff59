package unnamed;

import android.content.Context;

import huawei.w3.selsavan.itravel.common.base.MyApplication;

/**
 * The application environment: its context once the application has been created.
 */
public final class AppEnv {
    public static final AppEnv instance = new AppEnv();

    public Context context;

    private AppEnv() {
        context = MyApplication.instance;
    }

    public boolean isReady() {
        return MyApplication.instance != null;
    }
}
