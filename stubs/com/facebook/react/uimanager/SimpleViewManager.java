// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.uimanager;

import android.view.View;

/**
 * A view manager whose views lay themselves out (no shadow node of their own).
 */
public abstract class SimpleViewManager<T extends View> extends ViewManager<T, Object> {
}
