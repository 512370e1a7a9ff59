// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.bridge;

/**
 * An array native code fills and hands to JS.
 */
public interface WritableArray extends ReadableArray {
}
