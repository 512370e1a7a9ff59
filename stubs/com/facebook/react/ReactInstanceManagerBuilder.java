// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react;

import android.app.Application;

import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects what a ReactInstanceManager is built with.
 */
public class ReactInstanceManagerBuilder {
    private final List<ReactPackage> mPackages = new ArrayList<>();
    private Application mApplication;
    private String mJSBundleFile;
    private boolean mUseDeveloperSupport;
    private LifecycleState mInitialLifecycleState = LifecycleState.BEFORE_CREATE;

    public ReactInstanceManagerBuilder setApplication(Application application) {
        mApplication = application;
        return this;
    }

    public ReactInstanceManagerBuilder setJSMainModulePath(String jsMainModulePath) {
        // The path is dropped and nothing here reads it. React Native keeps it and uses it to load
        // the bundle from the development server when developer support is on.
        return this;
    }

    public ReactInstanceManagerBuilder setJSBundleFile(String jsBundleFile) {
        mJSBundleFile = jsBundleFile;
        return this;
    }

    public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) {
        mPackages.add(reactPackage);
        return this;
    }

    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean useDeveloperSupport) {
        mUseDeveloperSupport = useDeveloperSupport;
        return this;
    }

    public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState initialLifecycleState) {
        mInitialLifecycleState = initialLifecycleState;
        return this;
    }

    /** As in React Native, an application and a bundle (or developer support) are required. */
    public ReactInstanceManager build() {
        if (mApplication == null) {
            throw new AssertionError("Application property has not been set with this builder");
        }
        if (!mUseDeveloperSupport && mJSBundleFile == null) {
            throw new AssertionError("JS Bundle File or Asset URL has to be provided when dev support is disabled");
        }
        return new ReactInstanceManager(mApplication, mJSBundleFile, mPackages, mInitialLifecycleState);
    }
}
