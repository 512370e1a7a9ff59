// Stand-in for the Alipay SDK's payment task: there is no Alipay here, so every payment ends
// cancelled by the user (resultStatus 6001) unless a test sets the status it answers.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** The SDK's "user cancelled" status. */
    public static final String STATUS_CANCELLED = "6001";

    /** The status payV2 answers; only a test sets another. */
    public static String resultStatus = STATUS_CANCELLED;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** The payment's end as the SDK gives it: resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
