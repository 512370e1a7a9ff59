// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.bridge;

/**
 * Marks an interface whose calls are made on the JS side.
 */
public interface JavaScriptModule {
}
