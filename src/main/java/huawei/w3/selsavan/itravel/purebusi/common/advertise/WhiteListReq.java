package huawei.w3.selsavan.itravel.purebusi.common.advertise;

import android.content.Context;

import com.selsavan.scnetwork.dispatch.YBBusinessRequest;

/**
 * Asks for the apps allowed to use the web page bridge; only the base request fields.
 */
public class WhiteListReq extends YBBusinessRequest {
    public WhiteListReq(Context context) {
        super(context);
    }
}
