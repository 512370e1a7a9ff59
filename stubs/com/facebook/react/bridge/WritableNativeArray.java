// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.bridge;

/**
 * A WritableArray kept in an ArrayList; numbers are kept as doubles, as on the JS side.
 */
public class WritableNativeArray extends ReadableNativeArray implements WritableArray {
}
