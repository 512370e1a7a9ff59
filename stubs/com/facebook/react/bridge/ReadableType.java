// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.bridge;

/**
 * The JS type of a value in a map or an array that crosses the bridge.
 */
public enum ReadableType {
    Null,
    Boolean,
    Number,
    String,
    Map,
    Array
}
