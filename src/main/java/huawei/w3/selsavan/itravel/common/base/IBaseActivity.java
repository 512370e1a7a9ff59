/*
 * Base for pages built on SCBaseActivity. After the base onCreate, a too-large intent finishes the
 * page and stops setup, and the bomb check also finishes it. onCreate then creates a JumpDecorator
 * and colours the status bar, and clear() unregisters that decorator before the base cleanup. Page
 * tracking resumes only for a logged-in user and pauses on every pause, a CloseEvent finishes the
 * page, and launches use custom transition animations.
 */
package huawei.w3.selsavan.itravel.common.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;

import com.selsavan.scbaseui.SCBaseActivity;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.purebusi.logic.LoginLogic;

import unnamed.BuildVariant;
import unnamed.CloseEvent;
import unnamed.ErrorLog;
import unnamed.EventBusHolder;
import unnamed.EventSubscriber;
import unnamed.JumpDecorator;
import unnamed.Logger;
import unnamed.PageTracker;
import unnamed.ThemeDecorator;
import unnamed.TrackerHelper;

public abstract class IBaseActivity extends SCBaseActivity implements EventSubscriber {
    private static final String TAG = "IBaseActivity";

    protected JumpDecorator mJumpDecorator;

    @Override
    public void clear() {
        // Runs before super.clear and leaves mJumpDecorator null afterwards.
        EventBusHolder.getInstance().unregister(mJumpDecorator);
        mJumpDecorator = null;
        super.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        super.onCreate(savedInstanceState);

        // A too-large intent returns here, so mJumpDecorator stays null and the status bar colour
        // is not applied.
        if (ErrorLog.isIntentTooLarge(getIntent())) {
            Logger.info(TAG, "onCreate intentTooLarge");
            finish();
            return;
        }

        if (ErrorLog.hasIntentBomb(getIntent())) {
            Logger.info(TAG, "onCreate hasIntentBomb");
            finish();
        }

        mJumpDecorator = new JumpDecorator(this);

        ThemeDecorator.applyStatusBarColor(this, com.selsavan.scbaseui.R.color.cBodyRegular);
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackerHelper.get(this).pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (LoginLogic.getInstance().isLoggedIn()) {
            // As in BaseActivity, a new PageTracker is installed on each resume when logged in.
            // Unlike BaseActivity, no track record is started or cleared.
            TrackerHelper.get(this).listener = new PageTracker(this, new Handler(), BuildVariant.instance.getChannel(), BuildVariant.instance.getAppId());
            TrackerHelper.get(this).resume();
        }
    }

    @Override
    public void onReceiveEvent(CloseEvent event) {
        finish();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.selsavan_itravel_start_activity_enter_anim, R.anim.selsavan_itravel_finish_exit_anim);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.selsavan_itravel_start_activity_enter_anim, R.anim.selsavan_itravel_finish_exit_anim);
    }

    public void transStatusBar() {
        // Lets content extend under the status bar while keeping stable insets.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect, and
        // clearing the translucent flag keeps the colour from being overridden.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public boolean isPageLevel1() {
        return false;
    }
}
