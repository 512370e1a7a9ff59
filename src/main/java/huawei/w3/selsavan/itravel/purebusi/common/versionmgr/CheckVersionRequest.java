/*
 * Fills its query through four setters that each only store a value: client version, app type,
 * client type and a direct flag. A field left unset stays null, or false for direct, and nothing
 * in this class reads the fields back.
 */
package huawei.w3.selsavan.itravel.purebusi.common.versionmgr;

import android.content.Context;

import com.selsavan.scnetwork.dispatch.YBBusinessRequest;

/**
 * Asks the server whether a newer client version exists.
 */
public class CheckVersionRequest extends YBBusinessRequest {
    private String clientVersion;
    private String appType;
    private boolean direct;
    private String clientType;

    public CheckVersionRequest(Context context) {
        super(context);
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setDirect(boolean direct) {
        this.direct = direct;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}
