// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.uimanager;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.views.text.ReactTextShadowNode;
import com.facebook.react.views.text.ReactTextViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The native side of JS's UIManager: creates the views of the registered view managers by
 * component name, gives them props, sends them commands and drops them. Views are kept by their JS
 * tag and added to the root view they are created in; a Text's layout data goes to its manager as
 * extra data after its props. The calls run on the UI thread.
 */
public class UIManagerModule extends ReactContextBaseJavaModule {
    public static final String NAME = "UIManager";

    private final Map<String, ViewManager> mViewManagers = new LinkedHashMap<>();
    private final Map<Integer, View> mViews = new HashMap<>();
    private final Map<Integer, ViewManager> mViewOwners = new HashMap<>();
    private final Map<Integer, ViewGroup> mRootViews = new HashMap<>();
    private final Map<Integer, ReactTextShadowNode> mTextNodes = new HashMap<>();

    /** Managers of the same name: the one added last wins, as in React Native's registry. */
    public UIManagerModule(ReactApplicationContext reactContext, List<ViewManager> viewManagers) {
        super(reactContext);
        for (ViewManager manager : viewManagers) {
            mViewManagers.put(manager.getName(), manager);
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    public ViewManager getViewManager(String className) {
        ViewManager manager = mViewManagers.get(className);
        if (manager == null) {
            throw new IllegalViewOperationException("No ViewManager found for class " + className);
        }
        return manager;
    }

    /** The component names JS can render natively. */
    public List<String> getViewManagerNames() {
        return new ArrayList<>(mViewManagers.keySet());
    }

    public void addRootView(int rootTag, ViewGroup rootView) {
        mRootViews.put(rootTag, rootView);
    }

    public void removeRootView(int rootTag) {
        mRootViews.remove(rootTag);
    }

    /** The view of a JS tag, or null. */
    public View resolveView(int tag) {
        return mViews.get(tag);
    }

    @ReactMethod
    @SuppressWarnings("unchecked")
    public void createView(int tag, String className, int rootViewTag, ReadableMap props) {
        ViewGroup root = mRootViews.get(rootViewTag);
        if (root == null) {
            throw new IllegalViewOperationException("Trying to add a view to an unknown root view " + rootViewTag);
        }
        ViewManager manager = getViewManager(className);
        ThemedReactContext themed = new ThemedReactContext(getReactApplicationContext(), root.getContext());
        View view = manager.createView(tag, themed);
        mViews.put(tag, view);
        mViewOwners.put(tag, manager);
        if (manager instanceof ReactTextViewManager) {
            mTextNodes.put(tag, new ReactTextShadowNode());
        }
        if (props != null) {
            manager.updateProperties(view, props);
        }
        updateExtraData(tag, view, props);
        root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @ReactMethod
    @SuppressWarnings("unchecked")
    public void updateView(int tag, String className, ReadableMap props) {
        View view = view(tag);
        mViewOwners.get(tag).updateProperties(view, props);
        updateExtraData(tag, view, props);
    }

    /** As after a layout: a Text view gets the text and layout settings of its shadow node. */
    @SuppressWarnings("unchecked")
    private void updateExtraData(int tag, View view, ReadableMap props) {
        ReactTextShadowNode node = mTextNodes.get(tag);
        if (node != null) {
            if (props != null) {
                node.updateProperties(props);
            }
            mViewOwners.get(tag).updateExtraData(view, node.textUpdate());
        }
    }

    @ReactMethod
    @SuppressWarnings("unchecked")
    public void dispatchViewManagerCommand(int reactTag, int commandId, ReadableArray commandArgs) {
        View view = view(reactTag);
        mViewOwners.get(reactTag).receiveCommand(view, commandId, commandArgs);
    }

    /** A command sent by its name (newer JS sends names); see ViewManager.receiveCommand. */
    @SuppressWarnings("unchecked")
    public void dispatchViewManagerCommand(int reactTag, String commandId, ReadableArray commandArgs) {
        View view = view(reactTag);
        mViewOwners.get(reactTag).receiveCommand(view, commandId, commandArgs);
    }

    /** JS unmounts the view: its manager drops it and it leaves its parent. */
    @ReactMethod
    @SuppressWarnings("unchecked")
    public void dropView(int tag) {
        View view = view(tag);
        ViewManager manager = mViewOwners.remove(tag);
        mViews.remove(tag);
        mTextNodes.remove(tag);
        manager.onDropViewInstance(view);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private View view(int tag) {
        View view = mViews.get(tag);
        if (view == null) {
            throw new IllegalViewOperationException("Trying to use an unknown view with tag " + tag);
        }
        return view;
    }
}
