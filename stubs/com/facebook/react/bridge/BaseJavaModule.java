// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.bridge;

/**
 * Base of the Java native modules.
 */
public abstract class BaseJavaModule implements NativeModule {
}
