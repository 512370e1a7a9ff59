// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.uimanager;

/**
 * Thrown when JS asks for an operation on a view that cannot be done.
 */
public class IllegalViewOperationException extends RuntimeException {
    public IllegalViewOperationException(String msg) {
        super(msg);
    }
}
