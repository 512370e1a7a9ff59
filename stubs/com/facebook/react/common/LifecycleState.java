// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.common;

/**
 * Where the host activity of React Native is in its life.
 */
public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED
}
