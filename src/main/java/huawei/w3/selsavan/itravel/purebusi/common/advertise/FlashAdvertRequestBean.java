package huawei.w3.selsavan.itravel.purebusi.common.advertise;

import android.content.Context;

import com.selsavan.scnetwork.dispatch.YBBusinessRequest;

/**
 * Asks the server for the splash adverts.
 */
public class FlashAdvertRequestBean extends YBBusinessRequest {
    public FlashAdvertRequestBean(Context context) {
        super(context);
    }
}
