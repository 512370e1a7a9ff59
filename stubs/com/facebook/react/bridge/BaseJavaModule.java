// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.bridge;

import java.util.Map;

/**
 * Base of the Java native modules.
 */
public abstract class BaseJavaModule implements NativeModule {

    /** Constants JS reads on the module object; none by default. */
    public Map<String, Object> getConstants() {
        return null;
    }
}
