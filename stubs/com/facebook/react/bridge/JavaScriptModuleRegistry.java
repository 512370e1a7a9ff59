// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.bridge;

import android.util.Log;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The JS modules native code calls (device events, view events, AppRegistry). No JS engine runs
 * here, so each call is kept, in order, for a reader to see what JS would have been told.
 */
public final class JavaScriptModuleRegistry {

    /** One call of a JS module's function. */
    public static final class Call {
        public final String module;
        public final String method;
        public final Object[] args;

        Call(String module, String method, Object[] args) {
            this.module = module;
            this.method = method;
            this.args = args == null ? new Object[0] : args;
        }

        @Override
        public String toString() {
            StringBuilder out = new StringBuilder(module).append('.').append(method).append('(');
            for (int i = 0; i < args.length; i++) {
                if (i > 0) {
                    out.append(", ");
                }
                out.append(args[i] instanceof String ? '"' + (String) args[i] + '"' : String.valueOf(args[i]));
            }
            return out.append(')').toString();
        }
    }

    private final List<Call> calls = new ArrayList<>();
    private final Map<Class<?>, Object> instances = new HashMap<>();

    public synchronized <T extends JavaScriptModule> T getJavaScriptModule(Class<T> moduleInterface) {
        Object module = instances.get(moduleInterface);
        if (module == null) {
            String name = moduleInterface.getSimpleName();
            module = Proxy.newProxyInstance(moduleInterface.getClassLoader(), new Class<?>[]{moduleInterface},
                    (proxy, method, args) -> {
                        if (method.getDeclaringClass() == Object.class) {
                            switch (method.getName()) {
                                case "equals":
                                    return proxy == args[0];
                                case "hashCode":
                                    return System.identityHashCode(proxy);
                                default:
                                    return "JS module " + name;
                            }
                        }
                        Call call = new Call(name, method.getName(), args);
                        synchronized (JavaScriptModuleRegistry.this) {
                            calls.add(call);
                        }
                        Log.d("ReactNativeJS", "native -> JS " + call);
                        return null;
                    });
            instances.put(moduleInterface, module);
        }
        return moduleInterface.cast(module);
    }

    /** The calls of one function of one JS module, e.g. ("RCTDeviceEventEmitter", "emit"). */
    public synchronized List<Call> getCalls(String module, String method) {
        List<Call> found = new ArrayList<>();
        for (Call call : calls) {
            if (call.module.equals(module) && call.method.equals(method)) {
                found.add(call);
            }
        }
        return found;
    }

    @Override
    public synchronized String toString() {
        return Arrays.toString(calls.toArray());
    }
}
