/*
 * Request with no fields of its own; all its content comes from YBBusinessRequest.
 */
package huawei.w3.selsavan.itravel.business.common;

import android.content.Context;

import com.selsavan.scnetwork.dispatch.YBBusinessRequest;

public class CNPCHealthReq extends YBBusinessRequest {
    public CNPCHealthReq(Context context) {
        super(context);
    }
}
