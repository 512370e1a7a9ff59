/*
 * Base activity that frames each page in a shared template with a title bar and a body container.
 * onCreate applies the theme, full-screen mode and status bar colour, then inflates the template.
 * A subclass's later setContentView inflates its own layout into the body and runs initViews,
 * initData and initListeners in that order. Back presses finish only while canFinish agrees and
 * the page is not destroyed, and a CloseEvent finishes it outright. Tracking records keyed by
 * getTrackPageName start on resume and are cleared on pause, and launching or finishing uses
 * custom transition animations.
 */
package huawei.w3.selsavan.itravel.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.secure.android.common.intent.SafeIntent;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.purebusi.logic.LoginLogic;

import unnamed.BackKeyClickListener;
import unnamed.BuildVariant;
import unnamed.CloseEvent;
import unnamed.DeviceUtil;
import unnamed.EventBusHolder;
import unnamed.EventSubscriber;
import unnamed.ExceptionLogger;
import unnamed.IntentUtil;
import unnamed.JumpDecorator;
import unnamed.PageTracker;
import unnamed.ThemeDecorator;
import unnamed.TrackRecorder;
import unnamed.TrackerHelper;
import unnamed.WindowHelper;

public abstract class BaseActivity extends Activity implements EventSubscriber {
    public static final int DEFAULT_FLAG = 0;

    public JumpDecorator jumpDecorator;

    /**
     * Set false in onCreate and true at the very start of onDestroy, before super, so
     * onBackPressed ignores presses once teardown begins.
     */
    public boolean destroyed = false;

    /**
     * 标题控件
     */
    public TextView titleText;

    /**
     * 标题栏总体控件
     */
    public RelativeLayout titleLayout;

    // 内容控件
    public View contentView;

    /**
     * The hosting parent activity when this one is embedded, otherwise this activity itself; never
     * null after onCreate.
     */
    public Activity parentActivity;

    @Override
    public final void attachBaseContext(Context originalContext) {
        // Wrapped before super.attachBaseContext, so every later lookup through this activity's
        // base context goes through the wrapper.
        Context context = DeviceUtil.wrapContext(originalContext);
        super.attachBaseContext(context);
    }

    @Override
    public final SafeIntent getIntent() {
        // A new SafeIntent wraps the platform intent on every call; nothing is cached.
        return new SafeIntent(super.getIntent());
    }

    /**
     * Clears both record variants, false and true, for this page's name. It runs from onPause to
     * undo startTrackRecord from onResume.
     */
    public void clearTrackRecord() {
        TrackRecorder.clearRecord(getTrackPageName(), false);
        TrackRecorder.clearRecord(getTrackPageName(), true);
    }

    public void startTrackRecord() {
        TrackRecorder.startRecord(getTrackPageName(), null, false);
        TrackRecorder.startRecord(getTrackPageName(), null, true);
    }

    @Override
    public final Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics display = resources.getDisplayMetrics();
        float scaleValue = 1.0f;
        // Same font pin as GuideActivity: any system font scale other than 1.0 is reset, so sp
        // text matches its dp size.
        if (configuration.fontScale != scaleValue) {
            configuration.fontScale = scaleValue;
            Context context = createConfigurationContext(configuration);
            resources = context.getResources();
            display.scaledDensity = display.density * configuration.fontScale;
        }
        return resources;
    }

    public void setBodyBackground(View view) {
        view.setBackgroundResource(com.selsavan.scbaseui.R.color.cBodyRegular);
    }

    public void applyTheme() {
        setTheme(com.selsavan.scbaseui.R.style.styleSelsaVan);
    }

    public int getBodyBackgroundColor() {
        return com.selsavan.scbaseui.R.color.cBodyBase;
    }

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化界面控件
     */
    public abstract void initViews();

    /**
     * 初始化监听事件
     */
    public abstract void initListeners();

    public abstract boolean canFinish();

    public abstract String getTrackPageName();

    @Override
    public final void onBackPressed() {
        // super.onBackPressed is never called, so when canFinish returns false the back key does
        // nothing at all.
        if (!destroyed && canFinish()) {
            finish();
            overridePendingTransition(R.anim.selsavan_itravel_finish_enter_anim, R.anim.selsavan_itravel_finish_exit_anim);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DeviceUtil.adaptLayout(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before any view is inflated. initData runs from setContentView,
        // once the page's views exist.
        applyTheme();

        // 设置全屏
        WindowHelper.setFullScreen(this, false);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // getParent is non-null only for an embedded activity; falling back to this keeps
        // parentActivity usable either way.
        parentActivity = getParent();
        if (parentActivity == null) {
            parentActivity = this;
        }

        super.onCreate(savedInstanceState);

        destroyed = false;
        jumpDecorator = new JumpDecorator(this);
        IntentUtil.logMessage("LogUtils", "nothing");

        ThemeDecorator.applyStatusBarColor(this, getBodyBackgroundColor());

        // 设置基础模板
        super.setContentView(R.layout.selsavan_itravel_base);
        DeviceUtil.adaptLayout(this);

        ImageView leftButtonImage = findViewById(R.id.titleLeftButton);
        View layoutLeft = findViewById(R.id.titleLeftLayout);
        leftButtonImage.setImageResource(R.drawable.selsavan_nav_return_40_selector);
        layoutLeft.setOnClickListener(new BackKeyClickListener(this, 9));
    }

    @Override
    public void onDestroy() {
        destroyed = true;

        super.onDestroy();
        // The null check makes a repeated onDestroy harmless; the decorator is dropped after it
        // leaves the event bus.
        if (this.jumpDecorator != null) {
            EventBusHolder.getInstance().unregister(jumpDecorator);
            jumpDecorator = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ExceptionLogger.releaseWindow((WindowManager) getSystemService(WINDOW_SERVICE));
        TrackerHelper.get(this).pause();
        clearTrackRecord();
    }

    @Override
    public final void onReceiveEvent(CloseEvent event) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh PageTracker is installed on each resume only for a logged-in user. Otherwise the
        // earlier listener stays and resume is not called.
        if (LoginLogic.getInstance().isLoggedIn()) {
            TrackerHelper.get(this).listener = new PageTracker(this, new Handler(), BuildVariant.instance.getChannel(), BuildVariant.instance.getAppId());
            TrackerHelper.get(this).resume();
        }
        startTrackRecord();
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Needs the template from onCreate, which holds bodyContent, titleText and titleLayout.
        // Each call adds another child and runs initViews, initData and initListeners again.
        RelativeLayout flContent = findViewById(R.id.bodyContent);

        // Inflated with no parent, so the XML root's layout params are ignored; MATCH_PARENT
        // params are set explicitly instead.
        contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);
        setBodyBackground(contentView);

        // Title views are looked up here, so setTitle called before the first setContentView hits
        // null fields.
        titleText = findViewById(R.id.titleText);
        titleLayout = findViewById(R.id.titleLayout);

        flContent.addView(contentView, params);
        initViews();
        initData();
        initListeners();
    }

    @Override
    public final void setTitle(int titleId) {
        String title = getString(titleId);
        // Setting a title also reveals the title bar.
        titleLayout.setVisibility(View.VISIBLE);
        titleText.setText(title);
    }

    @Override
    public final void setTitle(CharSequence title) {
        titleLayout.setVisibility(View.VISIBLE);
        titleText.setText(title);
    }

    @Override
    public final void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every launch, with or without a result, replaces the default transition with the app's
        // enter and exit animations.
        overridePendingTransition(R.anim.selsavan_itravel_start_activity_enter_anim, R.anim.selsavan_itravel_finish_exit_anim);
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.selsavan_itravel_start_activity_enter_anim, R.anim.selsavan_itravel_finish_exit_anim);
    }
}
