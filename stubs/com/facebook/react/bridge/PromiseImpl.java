// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.bridge;

/**
 * A promise over the two JS functions of a JS promise: resolve gets the value, reject gets a map
 * {code, message}. Either one is called at most once, as in React Native.
 */
public class PromiseImpl implements Promise {
    private static final String DEFAULT_ERROR = "EUNSPECIFIED";

    private Callback resolve;
    private Callback reject;

    public PromiseImpl(Callback resolve, Callback reject) {
        this.resolve = resolve;
        this.reject = reject;
    }

    @Override
    public void resolve(Object value) {
        if (resolve != null) {
            resolve.invoke(value);
            resolve = null;
            reject = null;
        }
    }

    @Override
    public void reject(String code, String message) {
        reject(code, message, null);
    }

    @Override
    public void reject(String code, String message, Throwable throwable) {
        if (reject == null) {
            resolve = null;
            return;
        }
        WritableNativeMap error = new WritableNativeMap();
        error.putString("code", code == null ? DEFAULT_ERROR : code);
        if (message != null) {
            error.putString("message", message);
        } else if (throwable != null) {
            error.putString("message", String.valueOf(throwable.getMessage()));
        } else {
            error.putString("message", "Error not specified.");
        }
        reject.invoke(error);
        resolve = null;
        reject = null;
    }
}
