// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

/**
 * Holds the JS device event emitter interface.
 */
public class DeviceEventManagerModule {

    /**
     * Emits an event to JS listeners of DeviceEventEmitter; the stand-in keeps each emit in the
     * catalyst instance's JS module registry.
     */
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
