package unnamed;

import android.content.Context;

import huawei.w3.selsavan.itravel.BuildConfig;
import huawei.w3.selsavan.itravel.common.base.MyApplication;

/**
 * The build's channel and application id.
 */
public final class BuildVariant {
    public static final BuildVariant instance = new BuildVariant();

    /** The variant of this build. */
    public static final BuildVariant current = instance;

    public Context context;

    private BuildVariant() {
        context = MyApplication.instance;
    }

    public String getChannel() {
        return BuildConfig.FLAVOR;
    }

    /** Approval-detail and hotel-confirm links open the app in the partner flavor only. */
    public boolean supportsApprovalDeepLink() {
        return MyApplication.instance.isCNPC();
    }

    public String getAppId() {
        return BuildConfig.APPLICATION_ID;
    }

    /** The seven partner flavors, in the order the version check tells them apart. */
    public boolean isDawnFlavor() {
        return MyApplication.instance.isDawnFlavor();
    }

    public boolean isVoyageFlavor() {
        return MyApplication.instance.isVoyageFlavor();
    }

    public boolean isRidgeFlavor() {
        return MyApplication.instance.isRidgeFlavor();
    }

    public boolean isBayFlavor() {
        return MyApplication.instance.isBayFlavor();
    }

    public boolean isSailFlavor() {
        return MyApplication.instance.isSailFlavor();
    }

    public boolean isBridgeFlavor() {
        return MyApplication.instance.isBridgeFlavor();
    }

    public boolean isGroveFlavor() {
        return MyApplication.instance.isGroveFlavor();
    }
}
