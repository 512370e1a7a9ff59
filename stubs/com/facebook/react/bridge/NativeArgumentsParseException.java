// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.bridge;

/**
 * Thrown when a JS call does not give a native method the arguments it takes.
 */
public class NativeArgumentsParseException extends RuntimeException {
    public NativeArgumentsParseException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }

    public NativeArgumentsParseException(String detailMessage) {
        super(detailMessage);
    }
}
