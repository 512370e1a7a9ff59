package huawei.w3.selsavan.itravel.wxapi;

/**
 * This build's WeChat pay callback (WeChat starts {@code <applicationId>.wxapi.WXPayEntryActivity}):
 * the flavor copy in com.huawei.tourmet does the work.
 */
public class WXPayEntryActivity extends com.huawei.tourmet.wxapi.WXPayEntryActivity {

    /**
     * A WeChat payment's result, posted on the event bus: success only for errCode 0.
     */
    public static class PayResultEvent {
        public final boolean success;

        public PayResultEvent(boolean success) {
            this.success = success;
        }
    }
}
