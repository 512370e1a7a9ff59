// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.modules.core;

/**
 * The host's own back handling, run when JS does not handle the back button.
 */
public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
