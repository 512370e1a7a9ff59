/*
 * Runs the JS payment calls of RNJsToNativeManager and WeChat's pay callback inside Robolectric,
 * and checks what the user sees and what reaches the JS. The tests watch three channels: toasts
 * read from the screen's window, emits to RCTDeviceEventEmitter recorded by the host's module
 * registry, and events on the EventBus. Before each case the login screen is opened on a freshly
 * reset React host. The WeChat reply intent is built by hand, so the callback activity can be
 * started the way WeChat itself would start it.
 */
package huawei.w3.selsavan.itravel.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.facebook.react.bridge.JavaScriptModuleRegistry;
import com.facebook.react.bridge.ReadableMap;
import com.selsavan.scbaseui.share.ShareUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import huawei.w3.selsavan.itravel.Screen;
import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.rn.RNTestHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The JS pays through RNJsToNativeManager: with no payment app here every payment ends unpaid,
 * and what the code gives back reaches the JS.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Name of the native module that each JS call below goes to.
     */
    private static final String MODULE = "RNJsToNativeManager";

    private Screen train;

    @BeforeClass
    public static void startBackend() throws java.io.IOException {
        BackendServer.start(0);
    }

    @AfterClass
    public static void forgetReactInstance() {
        RNTestHost.reset();
    }

    @Before
    public void open() {
        // The API is static and is set only once, so it is kept across tests and across host
        // resets.
        if (ShareUtils.wxApi == null) {
            // MyApplication's part: the WeChat API that PayUtil and the pay callbacks use.
            ShareUtils.wxApi = WXAPIFactory.createWXAPI(MyApplication.instance, null);
        }
        RNTestHost.reset();
        RNTestHost.prepareBundles();
        train = RNTestHost.open("login", "Login", null);
    }

    @Test
    public void eachPaymentEndsUnpaid() {
        // The trailing argument is passed to the module's method unchanged.
        RNTestHost.call(MODULE, "jumpWXPay", "{\"appWxData\":{\"appid\":\"wx01\",\"prepayid\":\"p42\"}}", true);
        assertTrue(toasts(train.activity).toString(), toasts(train.activity).contains("无法正常打开微信客户端，请确认您是否安装了微信。"));
        RNTestHost.JsPromise trainPay = new RNTestHost.JsPromise();
        RNTestHost.call(MODULE, "trainPay", trainPay.resolve, trainPay.reject);
        // Not installed returns before the flag is stored.
        assertEquals(false, trainPay.resolved.get(0));

        RNTestHost.call(MODULE, "jumpAlipay", "out_trade_no=T42&total_amount=12.50");
        // The Alipay result arrives asynchronously, so the host is settled up to ten times until
        // the event shows up; if it never does, the get(0) below fails.
        for (int i = 0; i < 10 && events("AlipayResult").isEmpty(); i++) {
            RNTestHost.settle();
        }
        ReadableMap alipay = events("AlipayResult").get(0);
        assertEquals("6001", alipay.getString("resultStatus"));
        // The "pi" field carries back the exact order string that was paid.
        assertEquals("out_trade_no=T42&total_amount=12.50", alipay.getString("pi"));

        RNTestHost.call(MODULE, "jumpUnionPay", "tn=7700");
        Intent unionPay = shadowOf(train.activity).getNextStartedActivity();
        assertEquals("tn=7700", unionPay.getStringExtra("orderInfo"));
        assertEquals("00", unionPay.getStringExtra("mode"));
        // Starts the UnionPay activity from the captured intent, to check that it gives up at once
        // with a cancelled result.
        Screen chinaPay = Screen.start(unionPay);
        assertTrue(chinaPay.activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chinaPay.activity).getResultCode());
    }

    @Test
    public void aCancelledAndAFailedWeChatPaymentShowTheirMessagesAndTellTheJs() {
        PayListener listener = new PayListener();
        // The listener is removed in the finally block, so a failed assertion cannot leave it on
        // the shared default bus for later tests.
        EventBus.getDefault().register(listener);
        try {
            // Read before the toasts' three seconds are up.
            Activity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class, weChatReply(BaseResp.ErrCode.ERR_USER_CANCEL)).setup().get();
            assertEquals(Collections.singletonList("支付取消"), toasts(cancelled));
            assertTrue(cancelled.isFinishing());

            Activity failed = Robolectric.buildActivity(WXPayEntryActivity.class, weChatReply(BaseResp.ErrCode.ERR_COMM)).setup().get();
            assertTrue(toasts(failed).toString(), toasts(failed).contains("支付失败"));
            assertTrue(failed.isFinishing());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        // One post per reply, in the order the two activities were built.
        assertEquals(Arrays.asList(false, false), listener.posted);
        // Settling first lets the emits to the JS be recorded; only the last one is checked.
        RNTestHost.settle();
        List<ReadableMap> results = events("WXPayResult");
        assertEquals(false, results.get(results.size() - 1).getBoolean("success"));
    }

    /** Hears the WeChat pay results posted on the event bus. */
    public static final class PayListener {
        /**
         * Success flags in the order the events arrived.
         */
        final List<Boolean> posted = new ArrayList<>();

        @Subscribe
        public void onPayResult(WXPayEntryActivity.PayResultEvent event) {
            posted.add(event.success);
        }
    }

    /** The intent WeChat starts this app's pay callback with after a payment. */
    static Intent weChatReply(int errCode) {
        String app = MyApplication.instance.getPackageName();
        // The extras imitate WeChat's pay reply: the command type, the error code, the prepay id
        // of the order started in the first test, and WeChat's package and token key.
        return new Intent().setClassName(app, app + ".wxapi.WXPayEntryActivity")
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX)
                .putExtra("_wxapi_baseresp_errcode", errCode)
                .putExtra("_wxapi_payresp_prepayid", "p42")
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    /** What the JS was told under this event, in order. */
    static List<ReadableMap> events(String name) {
        // Host-recorded calls of RCTDeviceEventEmitter.emit, filtered on the event name in the
        // first argument; the second argument, the payload, is cast to a ReadableMap.
        List<ReadableMap> events = new ArrayList<>();
        for (JavaScriptModuleRegistry.Call call : RNTestHost.context().getCatalystInstance()
                .getJSModuleRegistry().getCalls("RCTDeviceEventEmitter", "emit")) {
            if (name.equals(call.args[0])) {
                events.add((ReadableMap) call.args[1]);
            }
        }
        return events;
    }

    /** The texts of the app's toasts showing on the screen's window. */
    public static List<String> toasts(Activity activity) {
        List<String> texts = new ArrayList<>();
        // Toasts are found among the views that the shadowed window manager holds, not through the
        // activity's own view tree.
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getSystemService(Activity.WINDOW_SERVICE));
        for (View view : windowManager.getViews()) {
            // Views that lack the toast library's text view are skipped, so other windows cannot
            // add entries.
            TextView toast = view.findViewById(com.selsavan.toastlib.R.id.toast);
            if (toast != null) {
                texts.add(toast.getText().toString());
            }
        }
        return texts;
    }
}
