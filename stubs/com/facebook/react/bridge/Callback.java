// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.bridge;

/**
 * A JS function handed to native code; invoking it passes the arguments back to JS.
 */
public interface Callback {
    void invoke(Object... args);
}
