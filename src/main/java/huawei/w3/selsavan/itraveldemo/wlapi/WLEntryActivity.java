/*
 * Handles the authorization result intent returned to the app: it rejects oversized or intent-bomb
 * intents, reads the error code, message, cookie, account and employee number from the extras,
 * posts them as one WelinkNotify event and finishes. The activity shows nothing, and its remaining
 * overrides report lifecycle and touch events to UemTracker or are empty.
 */
package huawei.w3.selsavan.itraveldemo.wlapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.huawei.his.uem.sdk.UemTracker;

import huawei.w3.selsavan.itravel.business.train.bridge.WelinkNotify;
import huawei.w3.selsavan.itravel.common.base.BaseActivity;

import unnamed.ActivityUtil;
import unnamed.ErrorLog;
import unnamed.EventBusHolder;
import unnamed.ExceptionLogger;
import unnamed.DebugLogger;
import unnamed.IntentUtil;
import unnamed.IntentSecurity;

public class WLEntryActivity extends BaseActivity {


    /**
     * Swipe-back is disabled because the activity closes during onCreate.
     */
    public final boolean isSwipeBackEnabled() {
        return false;
    }

    public final String getPageName() {
        return "WLEntryActivity";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        UemTracker.onCreate(this);
        super.onCreate(savedInstanceState);
        // These checks come before reading extras, so a rejected intent posts nothing.
        if (ErrorLog.isIntentTooLarge(getIntent())) {
            DebugLogger.verbose("WLEntryActivity", "onCreate intentTooLarge");
            finish();
            return;
        }
        if (ErrorLog.hasIntentBomb(getIntent())) {
            DebugLogger.verbose("WLEntryActivity", "onCreate hasIntentBomb");
            finish();
            return;
        }
        Bundle bundle = IntentUtil.extractBundle(getIntent());
        int errorCode = IntentSecurity.getErrorCode(bundle);
        String errorMsg = IntentSecurity.getString(bundle, "_wlapi_baseresp_errstr");
        // Only a failing code with an empty message gets the default text; code 0 keeps whatever
        // message was read, including null.
        if (errorCode != 0 && TextUtils.isEmpty(errorMsg)) {
            errorMsg = "Welink授权失败";
        }
        String cookie = IntentSecurity.getString(bundle, "_wlapi_sendauth_resp_cookie");
        String account = IntentSecurity.getString(bundle, "_wlapi_sendauth_resp_account");
        String employeeNumber = IntentSecurity.getString(bundle, "_wlapi_sendauth_resp_employeenumber");
        // Any exception from the bus is logged so that finish still runs.
        try {
            EventBusHolder.getInstance().post(new WelinkNotify(errorMsg, account, cookie, employeeNumber));
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        // Reached on the normal path; both guard branches also finish, so the activity never stays
        // open.
        finish();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch tracking runs first, then dispatch continues as usual.
        UemTracker.onEventTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onPause() {
        UemTracker.onPause(this);
        super.onPause();
    }

    @Override
    public final void onResume() {
        UemTracker.trackPageView((Object) this, "");
        super.onResume();
    }

    /**
     * Attach and detach share the same release call.
     */
    public final void onAttachPage() {
        ActivityUtil.release();
    }

    public final void onDetachPage() {
        ActivityUtil.release();
    }

    public final void onInitPage() {

    }

    @Override
    public final void initData() {
    }

    @Override
    public final void initViews() {
    }

    @Override
    public final void initListeners() {
    }

    @Override
    public final boolean canFinish() {
        return true;
    }

    @Override
    public final String getTrackPageName() {
        return getPageName();
    }
}
