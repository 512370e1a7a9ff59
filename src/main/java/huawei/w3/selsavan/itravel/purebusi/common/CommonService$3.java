package huawei.w3.selsavan.itravel.purebusi.common;

import androidx.core.util.Pair;

import com.selsavan.scnetwork.dispatch.DispatchConstants;

import java.util.ArrayList;

/**
 * Header list that starts with exactly one entry, the default dispatch header.
 */
class CommonService$3 extends ArrayList<Pair<String, String>> {
    final CommonService this$0;

    public CommonService$3(CommonService commonService) {
        this.this$0 = commonService;
        add(DispatchConstants.DEFAULT_HEADER);
    }
}
