// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.bridge;

/**
 * A native object whose @ReactMethod methods JS calls by the module's name.
 */
public interface NativeModule {
    String getName();

    default void initialize() {
    }

    default void invalidate() {
    }

    default boolean canOverrideExistingModule() {
        return false;
    }
}
