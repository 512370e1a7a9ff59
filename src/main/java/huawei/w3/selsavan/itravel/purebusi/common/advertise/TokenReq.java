/*
 * A request body carrying only an app ID, built on the business request base from a context.
 */
package huawei.w3.selsavan.itravel.purebusi.common.advertise;

import android.content.Context;

import com.selsavan.scnetwork.dispatch.YBBusinessRequest;

public class TokenReq extends YBBusinessRequest {
    private String appId;

    public TokenReq(Context context, String appId) {
        super(context);
        this.appId = appId;
    }
}
