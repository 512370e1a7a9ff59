// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.appregistry.AppRegistry;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Builds and holds the React instance. Creating the context (on a background thread) builds every
 * added package's native modules and view managers, as React Native does, loads the JS bundle
 * file, and then, on the UI thread, attaches the waiting root views and tells the listeners.
 */
public class ReactInstanceManager {
    private static final String TAG = "ReactNative";

    private final Application mApplication;
    private final String mJSBundleFile;
    private final List<ReactPackage> mPackages;
    private final List<ReactInstanceEventListener> mListeners = new CopyOnWriteArrayList<>();
    private final List<ReactRootView> mAttachedRootViews = new CopyOnWriteArrayList<>();
    private volatile LifecycleState mLifecycleState;
    private volatile ReactContext mCurrentReactContext;
    private volatile boolean mHasStartedCreatingInitialContext;
    private Activity mCurrentActivity;
    private DefaultHardwareBackBtnHandler mDefaultBackButtonImpl;
    private int mNextRootViewTag = 1;

    ReactInstanceManager(Application application, String jsBundleFile, List<ReactPackage> packages,
                         LifecycleState initialLifecycleState) {
        mApplication = application;
        mJSBundleFile = jsBundleFile;
        mPackages = new ArrayList<>(packages);
        mLifecycleState = initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.add(listener);
    }

    /** Only once, as React Native asserts; a failure is logged and no listener is told. */
    public void createReactContextInBackground() {
        if (mHasStartedCreatingInitialContext) {
            throw new AssertionError("createReactContextInBackground should only be called when creating the react "
                    + "application for the first time. When reloading JS, e.g. from a new file, explicitly "
                    + "use recreateReactContextInBackground");
        }
        mHasStartedCreatingInitialContext = true;
        new Thread(() -> {
            try {
                ReactApplicationContext context = createReactContext();
                UiThreadUtil.runOnUiThread(() -> setupReactContext(context));
            } catch (RuntimeException e) {
                Log.e(TAG, "Unable to create the React context", e);
            }
        }, "create_react_context").start();
    }

    private ReactApplicationContext createReactContext() {
        ReactApplicationContext context = new ReactApplicationContext(mApplication);
        List<NativeModule> modules = new ArrayList<>();
        List<ViewManager> viewManagers = new ArrayList<>();
        for (ReactPackage reactPackage : mPackages) {
            modules.addAll(reactPackage.createNativeModules(context));
            viewManagers.addAll(reactPackage.createViewManagers(context));
        }
        modules.add(0, new UIManagerModule(context, viewManagers));
        CatalystInstance instance = new CatalystInstance(modules);
        context.initializeWithInstance(instance);
        if (mJSBundleFile != null) {
            instance.loadScriptFromFile(mJSBundleFile, mJSBundleFile, false);
        }
        return context;
    }

    private void setupReactContext(ReactApplicationContext context) {
        mCurrentReactContext = context;
        context.getCatalystInstance().initialize();
        if (mLifecycleState == LifecycleState.RESUMED && mCurrentActivity != null) {
            context.onHostResume(mCurrentActivity);
        }
        for (ReactRootView rootView : mAttachedRootViews) {
            attachRootViewToInstance(rootView, context);
        }
        for (ReactInstanceEventListener listener : mListeners) {
            listener.onReactContextInitialized(context);
        }
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public void attachRootView(ReactRootView rootView) {
        UiThreadUtil.assertOnUiThread();
        mAttachedRootViews.add(rootView);
        ReactContext context = mCurrentReactContext;
        if (context != null) {
            attachRootViewToInstance(rootView, context);
        }
    }

    public void detachRootView(ReactRootView rootView) {
        UiThreadUtil.assertOnUiThread();
        if (mAttachedRootViews.remove(rootView)) {
            ReactContext context = mCurrentReactContext;
            if (context != null && rootView.getRootViewTag() != 0) {
                context.getNativeModule(UIManagerModule.class).removeRootView(rootView.getRootViewTag());
                context.getJSModule(AppRegistry.class).unmountApplicationComponentAtRootTag(rootView.getRootViewTag());
            }
        }
    }

    private void attachRootViewToInstance(ReactRootView rootView, ReactContext context) {
        int tag = mNextRootViewTag;
        mNextRootViewTag += 10;
        rootView.setRootViewTag(tag);
        context.getNativeModule(UIManagerModule.class).addRootView(tag, rootView);
        rootView.runApplication(context);
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mDefaultBackButtonImpl = defaultBackButtonImpl;
        onHostResume(activity);
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        mLifecycleState = LifecycleState.RESUMED;
        ReactContext context = mCurrentReactContext;
        if (context != null) {
            context.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        // Only the state changes here. React Native's onHostPause also calls the React context's
        // onHostPause when a context exists, so this context's lifecycle listeners never hear a
        // pause.
        mLifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            ReactContext context = mCurrentReactContext;
            // When the state is RESUMED, React Native pauses the context before destroying it.
            // Here the context goes straight to onHostDestroy, with no pause in between.
            if (context != null) {
                context.onHostDestroy();
            }
            mLifecycleState = LifecycleState.BEFORE_CREATE;
            mCurrentActivity = null;
            mDefaultBackButtonImpl = null;
        }
    }

    /**
     * Tells JS of the back button ("hardwareBackPress"). No JS runs here to handle it, so the
     * host's default back handling follows, as when no JS listener takes it.
     */
    public void onBackPressed() {
        ReactContext context = mCurrentReactContext;
        if (context != null) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("hardwareBackPress", null);
        }
        if (mDefaultBackButtonImpl != null) {
            mDefaultBackButtonImpl.invokeDefaultOnBackPressed();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ReactContext context = mCurrentReactContext;
        if (context != null) {
            context.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        ReactContext context = mCurrentReactContext;
        // React Native also emits the URL of a VIEW intent that has data to JS as a "url" event.
        // Here nothing is emitted, and only the context's activity event listeners get the intent.
        // If no context exists yet, the intent is simply dropped.
        if (context != null && mCurrentActivity != null) {
            context.onNewIntent(mCurrentActivity, intent);
        }
    }
}
