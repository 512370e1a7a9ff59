package com.selsavan.scbaseui;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the library's screens: sets the layout the subclass names, then lets it build its views
 * and load its data. Once destroyed, mRecycled is true so that late answers leave the views alone.
 */
public abstract class SCBaseActivity extends Activity {

    /** Loading, empty and error overlays, toasts and keyboard for this screen. */
    public final SCUIDecorator mDecorator = new SCUIDecorator();

    /** Set when the screen is destroyed, before clear() runs. */
    public boolean mRecycled = false;

    /**
     * The layout the screen shows.
     */
    public abstract int layoutResourceId();

    /**
     * The screen's name in page records.
     */
    public String screenName() {
        return getClass().getSimpleName();
    }

    /**
     * Whether the screen is a first-level page; the library's own screens are.
     */
    public boolean isPageLevel1() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecycled = false;
        setContentView(layoutResourceId());
        initView();
        initData();
    }

    /**
     * Finds and sets up the views, after the layout is set.
     */
    public void initView() {
    }

    /**
     * Loads what the screen shows, after initView.
     */
    public void initData() {
    }

    /**
     * Lets go of what the screen holds (observers, players); runs once when it is destroyed.
     */
    public void clear() {
    }

    @Override
    public void onDestroy() {
        mRecycled = true;
        clear();
        super.onDestroy();
    }
}
