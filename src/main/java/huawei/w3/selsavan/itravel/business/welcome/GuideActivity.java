/*
 * Shows a three-page ViewPager2 guide and, when the user taps start, opens WelcomeActivity and
 * finishes. onCreate measures the display to decide whether the screen counts as expanded, builds
 * the pages with that flag and stores it in expandedState. After that, onConfigurationChanged
 * recomputes the flag, and changes reach the ExpandedStateCallback attached in onCreate. The
 * activity registers itself for configuration callbacks on the application context in onCreate and
 * must unregister in onDestroy. getResources pins the font scale to 1.0, and the lifecycle and
 * touch methods forward to UemTracker.
 */
package huawei.w3.selsavan.itravel.business.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.ObservableBoolean;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.his.uem.sdk.UemTracker;

import huawei.w3.selsavan.itravel.R;

import java.util.ArrayList;

import unnamed.BuildVariant;
import unnamed.ChannelUtil;
import unnamed.DeviceUtil;
import unnamed.ExceptionLogger;
import unnamed.ExpandedStateCallback;
import unnamed.Logger;

public class GuideActivity extends Activity implements GuideViewPagerAdapter.GuideListener {
    public GuideViewPagerAdapter guideAdapter;

    public ViewPager2 mViewPager;

    /**
     * Expanded flag. It is set before the callback is attached in onCreate, so the first value
     * does not notify it, and ObservableBoolean notifies only when a later set changes the value.
     */
    public final ObservableBoolean expandedState = new ObservableBoolean();

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DeviceUtil.adaptLayout(this);
        // 宽高比大于0.8视为展开状态
        int screenHeightDp = newConfig.screenHeightDp;
        // The integer percentage of width over height must exceed 80. For example, 2200 by 2480 dp
        // gives 88 (expanded), 1080 by 2340 gives 46 (not expanded), and exactly 0.8 gives 80 (not
        // expanded). A zero height skips the division.
        boolean expanded = screenHeightDp != 0 && newConfig.screenWidthDp * 100 / screenHeightDp > 80;
        expandedState.set(expanded);
    }

    @Override
    public final Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics display = resources.getDisplayMetrics();
        float scaleValue = 1.0f;
        // When the system font scale is not 1.0, the scale is forced back to 1.0 and resources
        // come from a context built on that configuration. scaledDensity then equals density, so
        // text sized in sp does not grow at, say, scale 1.3.
        if (configuration.fontScale != scaleValue) {
            configuration.fontScale = scaleValue;
            Context context = createConfigurationContext(configuration);
            resources = context.getResources();
            display.scaledDensity = display.density * configuration.fontScale;
        }
        return resources;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        ChannelUtil.reportBackPress();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        UemTracker.onCreate(this);

        super.onCreate(savedInstanceState);

        // Must come before setContentView, which the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.selsavan_itravel_guide);
        DeviceUtil.adaptLayout(this);

        mViewPager = findViewById(R.id.guideViewPager);

        DisplayMetrics dm = BuildVariant.instance.context.getResources().getDisplayMetrics();
        // 宽高比大于0.8视为展开状态
        boolean expanded = dm.heightPixels != 0 && dm.widthPixels * 100 / dm.heightPixels > 80;
        Logger.info("GuideActivity", "init expanded = " + expanded);

        ArrayList<GuideViewPagerAdapter.GuidePage> list = new ArrayList<>();
        list.add(GuideViewPagerAdapter.GuidePage.create(expanded, 0));
        list.add(GuideViewPagerAdapter.GuidePage.create(expanded, 1));
        list.add(GuideViewPagerAdapter.GuidePage.create(expanded, 2));

        GuideViewPagerAdapter adapter = new GuideViewPagerAdapter(this, this, list);
        adapter.inflater = LayoutInflater.from(this);
        guideAdapter = adapter;
        mViewPager.setAdapter(adapter);

        expandedState.set(expanded);
        expandedState.addOnPropertyChangedCallback(new ExpandedStateCallback(this));

        // 注册ConfigurationChanged监听
        getApplicationContext().registerComponentCallbacks(this);
    }

    /**
     * "Enter now" goes back into the start, which now skips the guide and goes on to the first
     * screen.
     */
    @Override
    public void onClickStart() {
        startActivity(new Intent(this, WelcomeActivity.class));
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate; the application context outlives this activity
        // and would otherwise keep holding and calling it.
        getApplicationContext().unregisterComponentCallbacks(this);
    }

    @Override
    public final void onPause() {
        ExceptionLogger.releaseWindow((WindowManager) getSystemService(WINDOW_SERVICE));

        super.onPause();

        UemTracker.onPause(this);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        UemTracker.onEventTouch(this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void onResume() {
        UemTracker.trackPageView(this, "");
        super.onResume();
    }
}
