// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react;

import com.facebook.react.bridge.ReactContext;

/**
 * Told on the UI thread when the React context has been created.
 */
public interface ReactInstanceEventListener {
    void onReactContextInitialized(ReactContext context);
}
