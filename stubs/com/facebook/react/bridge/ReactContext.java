// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context of a running React instance.
 */
public class ReactContext extends ContextWrapper {

    public ReactContext(Context base) {
        super(base);
    }

    /**
     * Gives the JS module for the interface. No JS engine runs here, so there is none: null.
     */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return null;
    }
}
