/*
 * Runs the app's start screen and decides where the start leads. onCreate first hands push data to
 * WelcomeDecorator and may finish at once. After that, initListeners starts the privacy flow, and
 * jumpToLogin starts the version check, the React Native setup and an optional guide page before
 * it makes this activity LoginLogic's step listener. Steps from LoginLogic go to navigateToStep,
 * which opens the React Native train page or the login page and then finishes. A step that arrives
 * while no activity is visible, or while an upgrade dialog is open, is held in pendingStep until
 * onResume, onVersionInfo or the dialog's answer releases it.
 */
package huawei.w3.selsavan.itravel.business.welcome;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.huawei.his.uem.sdk.UemTracker;
import com.tencent.bugly.crashreport.BuglyLog;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.business.login.LoginActivity;
import huawei.w3.selsavan.itravel.business.train.TrainActivity;
import huawei.w3.selsavan.itravel.business.welcome.bean.HTSSOBean;
import huawei.w3.selsavan.itravel.common.base.BaseActivity;
import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.common.utils.PropertyUtil;
import huawei.w3.selsavan.itravel.purebusi.base.DownloadService;
import huawei.w3.selsavan.itravel.purebusi.common.advertise.SplashView;
import huawei.w3.selsavan.itravel.purebusi.logic.LoginLogic;
import huawei.w3.selsavan.itravel.purebusi.logic.SettingLogic;
import huawei.w3.selsavan.itravel.purebusi.logic.UpgradeDecorator;
import huawei.w3.selsavan.itravel.rn.RNService;
import huawei.w3.selsavan.itravel.rn.StartDataManager;

import unnamed.BaseStepListener;
import unnamed.DeviceUtil;
import unnamed.LanguageClickListener;
import unnamed.Logger;
import unnamed.IntentUtil;
import unnamed.RNInitCallback;
import unnamed.SessionTracker;
import unnamed.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 欢迎页
 *
 * 1，已登录，则进入RN页面
 * 2，未登录，则进入登录页面
 */
public class BaseWelcomeActivity extends BaseActivity implements LoginLogic.StepListener, UpgradeDecorator.UpgradeDelegate {
    public static final int DEFAULT_CODE = 0;
    /**
     * Paused in onStop, resumed in onRestart, released in onDestroy, and finished early in
     * multi-window mode.
     */
    public SplashView splashView;
    public TextView languageButton;
    /**
     * Step held back until an activity is visible and no upgrade is waiting; replayed by onResume
     * or goOn.
     */
    public LoginLogic.STEP pendingStep;

    /**
     * Listener wrapping this activity; initPrivacy receives it both at start and when the privacy
     * dialog is redone.
     */
    public final BaseStepListener stepListener = new BaseStepListener(this);

    @Override
    public void onStep(LoginLogic.STEP step) {
        // The version-check step only logs; its answer arrives later as a VersionInfo event.
        if (step == LoginLogic.STEP.STEP_CHECK_VERSION) {
            Logger.info("BaseWelcomeActivity__", "onStatusChanged view_loading visible");
        } else {
            // Example: a step that arrives while visibleActivityCount is 0 is stored, and
            // navigateToStep runs on the next onResume.
            if (MyApplication.instance.visibleActivityCount > 0 && canGoOn()) {
                navigateToStep(step);
            } else {
                this.pendingStep = step;
            }
        }
    }

    @Override
    public void clearTrackRecord() {
        // Tracking is cleared or started only for a logged-in user; otherwise the base behaviour
        // is skipped.
        if (LoginLogic.isLoggedIn()) {
            super.clearTrackRecord();
        }
    }

    @Override
    public void startTrackRecord() {
        if (LoginLogic.isLoggedIn()) {
            super.startTrackRecord();
        }
    }

    @Override
    public void initListeners() {
        Logger.info("BaseWelcomeActivity__", "initData");
        WelcomeDecorator.instance.initPrivacy(this, this.stepListener);
    }

    @Override
    public void initViews() {
        languageButton = findViewById(R.id.buttonLanguage);
        // The button offers the other language: a Chinese device shows language_en, and any other
        // device shows language_zh.
        languageButton.setOnClickListener(new LanguageClickListener(this, 0));
        if (DeviceUtil.isChineseLanguage(MyApplication.instance)) {
            languageButton.setText(R.string.language_en);
        } else {
            languageButton.setText(R.string.language_zh);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing the listener stops LoginLogic from sending steps to this finished activity.
        LoginLogic.getInstance().stepListener = null;
    }

    /**
     * Passes the CorpCode and shortcut_name extras with the intent to WelcomeDecorator, which
     * dispatches its actions.
     */
    public void handleIntentExtras() {
        String corpCode = getIntent().getStringExtra("CorpCode");
        String shortcutName = getIntent().getStringExtra("shortcut_name");
        WelcomeDecorator.instance.dispatchIntentActions(getIntent(), this, corpCode, shortcutName);
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean canFinish() {
        return false;
    }

    @Override
    public String getTrackPageName() {
        return "LaunchViewController";
    }

    /**
     * True only when this activity is not the task's root and no CorpCode extra came. For example,
     * isTaskRoot false with CorpCode null finishes the launch, while isTaskRoot true never does.
     */
    public boolean shouldFinishLaunch() {
        String corpCode = getIntent().getStringExtra("CorpCode");
        boolean isTaskRoot = isTaskRoot();
        boolean finishLaunch = (!isTaskRoot) && (TextUtils.isEmpty(corpCode));
        return finishLaunch;
    }

    public void navigateToStep(LoginLogic.STEP step) {
        // A push parked while the app started is handled first, unless this start already has a
        // jump, so that the first page takes a jump to a JS page; other jumps open after it.
        WelcomeDecorator launchController = WelcomeDecorator.instance;
        Intent parked = launchController.pendingIntent;
        if (parked != null && StartDataManager.instance.action == null) {
            launchController.pendingIntent = null;
            launchController.handleHwPushData(this, parked, false);
        }
        // STEP_RN_CONTINUE opens the train page's login module with the cached HTSSO bundle, or
        // null when none is cached; every other step opens the login page.
        if (step == LoginLogic.STEP.STEP_RN_CONTINUE) {
            HTSSOBean htssoBean = MyApplication.instance.cache.get(HTSSOBean.class, "key_htssobean");
            TrainActivity.actionLaunch(this, TrainActivity.Module.loginModule(), "",
                    htssoBean != null? htssoBean.bundle(): null);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
        if (step != LoginLogic.STEP.STEP_RN_WAIT) {
            // While the bundle updates, the login page opens the jump once the update ends.
            StartDataManager.instance.open(this);
        }
        // Navigation always ends in finish, which also detaches this page from LoginLogic.
        finish();
    }

    public void jumpToLogin() {
        handleIntentExtras();
        LoginLogic loginManager = LoginLogic.getInstance();
        // The step is set to the version check before the React Native setup starts.
        loginManager.setStep(LoginLogic.STEP.STEP_CHECK_VERSION);
        RNService.getInstance().init(new RNInitCallback(loginManager));
        if (IntentUtil.canShowGuide(MyApplication.instance)) {
            // 引导页版本高于已记录的版本时展示引导页
            PropertyUtil.PropertyKey key = PropertyUtil.PropertyKey.PROPERTY_KEY_GUIDE_VERSION;
            String propertyValue = PropertyUtil.getProperty(MyApplication.instance, key);
            String oldVersion = MyApplication.instance.getSharedPreferences("guide_share", MODE_PRIVATE).getString("selsavan_itravel_version_name", "1");
            // The versions are compared as numbers, so "10" is above "9". The stored version
            // defaults to "1".
            boolean showGuide = Integer.parseInt(propertyValue) > Integer.parseInt(oldVersion);
            // The current guide version is stored whether or not the guide shows, so the guide
            // appears once per version rise. For example, property "3" over stored "2" shows it,
            // and the next start compares 3 with 3 and skips it.
            MyApplication.instance.getSharedPreferences("guide_share", MODE_PRIVATE).edit().putString("selsavan_itravel_version_name", propertyValue).apply();
            if (showGuide) {
                Logger.info("BaseWelcomeActivity__", "jumpLogin showGuide");
                startActivity(new Intent(getBaseContext(), GuideActivity.class));
                // Showing the guide finishes this page without it ever becoming the step listener.
                finish();
                return;
            }
        }
        Logger.info("BaseWelcomeActivity__", "jumpLogin LoginLogic listener");
        LoginLogic currentManager = LoginLogic.getInstance();
        // LoginLogic delivers steps to onStep only once this assignment is made.
        currentManager.stepListener = this;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // For a logged-in user, only multi-window mode on API 24 and later matters, and it
        // finishes the splash; otherwise only a privacy dialog that is showing is handled.
        if (LoginLogic.isLoggedIn()) {
            //多窗口模式，退出欢迎页
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (isInMultiWindowMode()) {
                    if (splashView != null) {
                        splashView.finishSplash();
                    }
                }
            }
        } else {
            WelcomeDecorator launchController = WelcomeDecorator.instance;
            Dialog dialog = launchController.privacyDialog;
            if (dialog != null && dialog.isShowing()) {
                // A privacy dialog that is showing is cancelled, and initPrivacy runs again under
                // the new configuration.
                dialog.cancel();
                launchController.initPrivacy(this, stepListener);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 不恢复已保存的状态
        super.onCreate(null);

        Logger.info("BaseWelcomeActivity__", "BaseWelcomeActivity onCreate " + getTaskId());
        WelcomeDecorator launchController = WelcomeDecorator.instance;
        // Push data is handed over before the early-finish check, so a launch that finishes at
        // once still has its push processed.
        launchController.handleHwPushData(this, getIntent(), launchController.firstLaunch);
        if (shouldFinishLaunch()) {
            BuglyLog.i("iTravel_Page", "Finish Launch");
            finish();
            return;
        }
        LoginLogic loginManager = LoginLogic.getInstance();
        // Resets the step, so each creation starts from STEP_NONE.
        loginManager.currentStep = LoginLogic.STEP.STEP_NONE;
        // Registered before the content, whose privacy step may start the version check.
        EventBus.getDefault().register(this);
        setContentView(R.layout.selsavan_itravel_welcome);
        Logger.info("BaseWelcomeActivity__", "BaseWelcomeActivity setContentView");
        StatusBarUtil.setupStatusBar(this);

        WindowInsetsControllerCompat windowInsetsController =
                ViewCompat.getWindowInsetsController(getWindow().getDecorView());
        if (windowInsetsController != null) {
            windowInsetsController.setAppearanceLightStatusBars(true);
        }
    }

    @Override
    public void onDestroy() {
        if (splashView != null) {
            splashView.releaseResources();
            splashView = null;
        }
        WelcomeDecorator launchController = WelcomeDecorator.instance;
        Dialog dialog = launchController.privacyDialog;
        // The dialog reference lives in the shared WelcomeDecorator, so it is cleared here and
        // cannot outlive this activity.
        if (dialog != null) {
            dialog.cancel();
            launchController.privacyDialog = null;
        }
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent, here and in later intent handling, return the new intent.
        setIntent(intent);
        WelcomeDecorator.instance.handleHwPushData(this, getIntent(), false);
    }

    @Override
    public void onRestart() {
        if (splashView != null) {
            splashView.setHasPaused(false);
        }
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        UemTracker.trackPageView(this, "P56DD9411F39A0D");
        SessionTracker.resume();
        // Replays a held step once the page is in front again and no upgrade is waiting.
        if (pendingStep != null && canGoOn()) {
            navigateToStep(pendingStep);
            pendingStep = null;
        }
    }

    /** The start goes on unless an upgrade dialog waits for its answer. */
    private boolean canGoOn() {
        return !UpgradeDecorator.hasNoHandleUpgrade();
    }

    /** Hands the held step to onStep again. */
    private void goOn() {
        LoginLogic.STEP step = pendingStep;
        // Cleared before onStep, which stores the step again if the start still cannot go on.
        pendingStep = null;
        if (step != null) {
            onStep(step);
        }
    }

    /**
     * The start's version check answered: a newer version shows its dialog, which holds the
     * start until it is answered; otherwise the start goes on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVersionInfo(SettingLogic.VersionInfo versionInfo) {
        if (!versionInfo.hasUpgrade()) {
            goOn();
        } else if (!isFinishing()) {
            // A finishing activity shows no dialog, and the held step stays held.
            new UpgradeDecorator().showUpgradeDialog(this, versionInfo, this);
        }
    }

    /** An optional upgrade put off: the start goes on. */
    @Override
    public void onIgnore(boolean force) {
        goOn();
    }

    /** The new version downloads, then installs; a forced upgrade keeps its dialog up meanwhile. */
    @Override
    public void onUpgrade(String downloadUrl, boolean force) {
        SettingLogic.sharedInstance().downloadVersion(downloadUrl);
        if (force) {
            new UpgradeDecorator().showUpgradeDialog(this, SettingLogic.sharedInstance().versionInfo(), this);
        }
    }

    /** The downloaded new version goes to the system's installer. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadResult(DownloadService.DownloadResult result) {
        // Only a successful download whose file name ends in ".apk" starts the install.
        if (result.success && result.fileName.endsWith(".apk")) {
            SettingLogic.sharedInstance().installApk(this);
        }
    }

    @Override
    public void onStop() {
        if (splashView != null) {
            splashView.setHasPaused(true);
        }
        super.onStop();
    }

    @Override
    public void setBodyBackground(View view) {
        // Both theme hooks only call DeviceUtil.applyTheme; setBodyBackground ignores its view.
        DeviceUtil.applyTheme();
    }

    @Override
    public void applyTheme() {
        DeviceUtil.applyTheme();
    }

    @Override
    public int getBodyBackgroundColor() {
        return com.selsavan.scbaseui.R.color.cBodyBase;
    }
}
