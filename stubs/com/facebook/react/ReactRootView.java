// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.appregistry.AppRegistry;

import java.util.Map;

/**
 * The view a JS app component is shown in. Starting it asks JS's AppRegistry to run the
 * component with the initial properties, once the React context exists. No JS renders here, so
 * the view shows a line naming the component and its properties, and one per loaded JS script
 * (its first line); native views JS creates are added to it.
 */
public class ReactRootView extends FrameLayout {
    private ReactInstanceManager mReactInstanceManager;
    private String mJSModuleName;
    private Bundle mAppProperties;
    private int mRootViewTag;
    private LinearLayout mLines;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName,
                                      Bundle initialProperties) {
        UiThreadUtil.assertOnUiThread();
        if (mReactInstanceManager != null) {
            throw new AssertionError("This root view has already been attached to a catalyst instance manager");
        }
        mReactInstanceManager = reactInstanceManager;
        mJSModuleName = moduleName;
        mAppProperties = initialProperties;
        reactInstanceManager.attachRootView(this);
    }

    void runApplication(ReactContext context) {
        WritableMap params = Arguments.createMap();
        params.putDouble("rootTag", mRootViewTag);
        if (mAppProperties != null) {
            params.putMap("initialProps", Arguments.fromBundle(mAppProperties));
        }
        context.getJSModule(AppRegistry.class).runApplication(mJSModuleName, params);
        removeView(mLines);
        mLines = new LinearLayout(getContext());
        mLines.setOrientation(LinearLayout.VERTICAL);
        addView(mLines, 0);
        addLine("React Native " + mJSModuleName + " " + (mAppProperties == null ? "{}" : Arguments.fromBundle(mAppProperties)));
        for (Map.Entry<String, String> script : context.getCatalystInstance().getLoadedScripts().entrySet()) {
            addLine(script.getValue());
        }
    }

    private void addLine(String text) {
        TextView line = new TextView(getContext());
        line.setText(text);
        mLines.addView(line);
    }

    public void unmountReactApplication() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.detachRootView(this);
            mReactInstanceManager = null;
        }
    }

    public int getRootViewTag() {
        return mRootViewTag;
    }

    void setRootViewTag(int rootViewTag) {
        mRootViewTag = rootViewTag;
    }
}
