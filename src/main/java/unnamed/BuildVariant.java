package unnamed;

import android.content.Context;

import huawei.w3.selsavan.itravel.BuildConfig;
import huawei.w3.selsavan.itravel.common.base.MyApplication;

/**
 * The build's channel and application id.
 */
public final class BuildVariant {
    public static final BuildVariant instance = new BuildVariant();

    public Context context;

    private BuildVariant() {
        context = MyApplication.instance;
    }

    public String getChannel() {
        return BuildConfig.FLAVOR;
    }

    public String getAppId() {
        return BuildConfig.APPLICATION_ID;
    }
}
