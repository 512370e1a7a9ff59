/*
 * Wraps a network response whose data object holds the splash advert list. The list getter never
 * returns null.
 */
package huawei.w3.selsavan.itravel.purebusi.common.advertise;

import com.selsavan.scnetwork.dispatch.YBBusinessResponse;

import java.util.ArrayList;
import java.util.List;

public class FlashAdvertResponseBean extends YBBusinessResponse {
    private Data data;

    /**
     * A missing data object and a missing list both yield a fresh empty list, so callers can
     * iterate without null checks.
     */
    public List<FlashAdvert> getFlashAdvertList() {
        if (data != null) {
            List<FlashAdvert> screenAdList = data.screenAdList;
            if (screenAdList != null) {
                return screenAdList;
            }
        }
        return new ArrayList<>();
    }

    public class Data {
        private List<FlashAdvert> screenAdList;

        private Data() {
        }
    }
}
