/*
 * A variant of the welcome page that also accepts two deep links when the build variant supports
 * approval deep links: an approval detail at "/tm/approvalDetail" and a hotel stay confirmation at
 * "/hotelLiveConfirm". shouldFinishLaunch keeps the page open for such a link. handleIntentExtras
 * turns the link's query into a bundle stored in StartDataManager, whose jump opens after
 * navigation. The lifecycle and touch overrides also report to UemTracker.
 */
package huawei.w3.selsavan.itravel.business.welcome;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.huawei.his.uem.sdk.UemTracker;
import com.huawei.secure.android.common.intent.SafeIntent;

import huawei.w3.selsavan.itravel.rn.StartDataManager;

import java.util.Set;

import unnamed.BuildVariant;
import unnamed.ExceptionLogger;
import unnamed.IntentUtil;
import unnamed.BundleHelper;

public class CnpcWelcomeActivity extends BaseWelcomeActivity {
    @Override
    public boolean shouldFinishLaunch() {
        // Unlike the base class, the corp code is read from the "corpCode" extra.
        String corpCode = getIntent().getStringExtra("corpCode");
        boolean isTaskRoot = isTaskRoot();
        boolean finishLaunch = (!isTaskRoot) && (TextUtils.isEmpty(corpCode));

        // Example: this activity is not the task root, no corpCode is given, and a
        // "/hotelLiveConfirm" link arrives on a supporting variant. finishLaunch is true, but the
        // link is accepted, so the launch goes on.
        SafeIntent intent = getIntent();
        boolean isIntentLegal;
        Uri data = intent.getData();
        isIntentLegal = false;
        BuildVariant buildVariant = BuildVariant.current;
        if (data != null && "/tm/approvalDetail".equals(data.getPath())
                && buildVariant.supportsApprovalDeepLink()) {
            isIntentLegal = true;
        } else {
            Uri hotelData = getIntent().getData();
            if (hotelData != null && "/hotelLiveConfirm".equals(hotelData.getPath())
                    && buildVariant.supportsApprovalDeepLink()) {
                isIntentLegal = true;
            }
        }
        // 带有可处理的跳转链接时不结束启动页
        return finishLaunch && !isIntentLegal;
    }

    @Override
    public void handleIntentExtras() {
        String corpCode = getIntent().getStringExtra("corpCode");
        String shortcutName = getIntent().getStringExtra("shortcut_name");
        WelcomeDecorator launchController = WelcomeDecorator.instance;
        SafeIntent safeIntent = getIntent();
        // When WelcomeDecorator reports the intent as handled, neither deep link is examined.
        if (launchController.dispatchIntentActions(safeIntent, this, corpCode, shortcutName)) {
            return;
        }
        //审批详情跳转
        boolean isTM = false;
        Uri data = safeIntent.getData();
        if (data != null && "/tm/approvalDetail".equals(data.getPath()) && BuildVariant.current.supportsApprovalDeepLink()) {
            isTM = true;
        }
        //解析跳转的审批单信息, 然后放入参数，给React-Native

        if (isTM) {
            Uri uri = safeIntent.getData();
            Bundle params = new Bundle();

            Set<String> names = null;
            if (uri != null) {
                try {
                    // getQueryParameterNames throws for an opaque URI; the exception is logged and
                    // only packName is sent.
                    names = uri.getQueryParameterNames();
                } catch (Exception e) {
                    ExceptionLogger.log(e);
                }
            }

            if (names != null) {
                // Every query parameter with a non-null value is copied under its own name.
                for (String item : names) {
                    String value = IntentUtil.getQueryParameter(uri, item);
                    if (value != null) {
                        params.putString(item, value);
                    }
                }
            }

            // packName is added after the query values, so it overrides a query parameter of the
            // same name.
            params.putString("packName", getPackageName());

            StartDataManager.instance.putData(this, "ACTION_JUMP_CNPC_TM", params);
        } else {
            Uri hotelData = safeIntent.getData();
            if (hotelData != null && "/hotelLiveConfirm".equals(hotelData.getPath())
                    && BuildVariant.current.supportsApprovalDeepLink()) {
                //解析跳转的订单id, 然后放入参数，给React-Native
                Uri hotelUri = safeIntent.getData();
                String orderID = IntentUtil.getQueryParameter(hotelUri, "orderID");
                // Without an orderID parameter no jump is stored; the id is passed under the key
                // "orderId".
                if (hotelUri != null && orderID != null) {

                    Bundle bundle = BundleHelper.of("orderId", orderID);
                    bundle.putString("packName", getPackageName());
                    StartDataManager.instance.putData(this, "ACTION_JUMP_CNPC_HC", bundle);
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // UemTracker records the creation before the base onCreate runs.
        UemTracker.onCreate(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // This call and the base onResume both report a page view; this one uses an empty page id.
        UemTracker.trackPageView(this, "");
        super.onResume();
    }

    @Override
    public void onPause() {
        UemTracker.onPause(this);
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        UemTracker.onEventTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }
}
