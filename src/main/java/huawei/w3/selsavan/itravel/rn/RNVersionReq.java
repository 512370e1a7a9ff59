package huawei.w3.selsavan.itravel.rn;

import android.content.Context;

import com.selsavan.scnetwork.dispatch.YBBusinessRequest;

/**
 * Asks the server which RN bundle versions this app version should run.
 */
public class RNVersionReq extends YBBusinessRequest {

    private final String appVersion;
    private final String patchVersion;

    public RNVersionReq(String appVersion, String patchVersion, Context context) {
        super(context);
        this.appVersion = appVersion;
        this.patchVersion = patchVersion;
        setHRNPatchVersion(patchVersion);
    }
}
