// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a JS call of NativeModules.X.method(...) reaches: the module's @ReactMethod of that name,
 * with the JS arguments turned into the Java parameters the way React Native does (a Promise
 * parameter takes two JS functions, resolve and reject; numbers come as doubles).
 */
public class JavaModuleWrapper {
    private final NativeModule mModule;
    private final Map<String, Method> mMethods = new LinkedHashMap<>();

    public JavaModuleWrapper(NativeModule module) {
        mModule = module;
        for (Method method : module.getClass().getMethods()) {
            if (method.getAnnotation(ReactMethod.class) != null) {
                // A second @ReactMethod with the same name silently replaces the first here, while
                // React Native throws instead.
                mMethods.put(method.getName(), method);
            }
        }
    }

    public NativeModule getModule() {
        return mModule;
    }

    public String getName() {
        return mModule.getName();
    }

    private static int jsArity(Class<?>[] types) {
        int arity = 0;
        for (Class<?> type : types) {
            arity += type == Promise.class ? 2 : 1;
        }
        return arity;
    }

    /**
     * Calls the method with the JS arguments. A wrong number of arguments, or one of another type,
     * throws NativeArgumentsParseException; what the method itself throws comes out as it is.
     */
    public Object invoke(String methodName, ReadableArray jsArguments) {
        Method method = mMethods.get(methodName);
        String traceName = getName() + "." + methodName;
        if (method == null) {
            throw new IllegalArgumentException(traceName + " is not a function");
        }
        Class<?>[] types = method.getParameterTypes();
        int arity = jsArity(types);
        if (arity != jsArguments.size()) {
            throw new NativeArgumentsParseException(
                    traceName + " got " + jsArguments.size() + " arguments, expected " + arity);
        }
        Object[] args = new Object[types.length];
        int js = 0;
        for (int i = 0; i < types.length; i++) {
            try {
                // A Promise parameter may stand at any position here, while React Native accepts
                // it only as the last parameter.
                if (types[i] == Promise.class) {
                    args[i] = new PromiseImpl(callback(jsArguments, js), callback(jsArguments, js + 1));
                    js += 2;
                } else {
                    args[i] = argument(types[i], jsArguments, js);
                    js++;
                }
            } catch (RuntimeException e) {
                throw new NativeArgumentsParseException(e.getMessage() + " (constructing arguments for "
                        + traceName + " at argument index " + js + ")", e);
            }
        }
        try {
            return method.invoke(mModule, args);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Could not invoke " + traceName, e);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new RuntimeException("Could not invoke " + traceName, e);
        }
    }

    private static Callback callback(ReadableArray jsArguments, int index) {
        // Here a JS function arrives as a Callback object held in the array, and any other array
        // type gives null, while React Native passes a numeric callback id and builds the callback
        // from it.
        Object value = jsArguments instanceof ReadableNativeArray ? ((ReadableNativeArray) jsArguments).raw(index) : null;
        if (value != null && !(value instanceof Callback)) {
            throw new UnexpectedNativeTypeException("Value at index " + index + " is not a function");
        }
        return (Callback) value;
    }

    private static Object argument(Class<?> type, ReadableArray jsArguments, int index) {
        if (type == Callback.class) {
            return callback(jsArguments, index);
        }
        boolean isNull = jsArguments.isNull(index);
        if (type == boolean.class) {
            return jsArguments.getBoolean(index);
        } else if (type == int.class) {
            return (int) jsArguments.getDouble(index);
        } else if (type == double.class) {
            return jsArguments.getDouble(index);
        } else if (type == float.class) {
            return (float) jsArguments.getDouble(index);
        } else if (isNull) {
            return null;
        } else if (type == Boolean.class) {
            return jsArguments.getBoolean(index);
        } else if (type == Integer.class) {
            return (int) jsArguments.getDouble(index);
        } else if (type == Double.class) {
            return jsArguments.getDouble(index);
        } else if (type == Float.class) {
            return (float) jsArguments.getDouble(index);
        } else if (type == String.class) {
            return jsArguments.getString(index);
        } else if (type == ReadableMap.class) {
            return jsArguments.getMap(index);
        } else if (type == ReadableArray.class) {
            return jsArguments.getArray(index);
        }
        throw new RuntimeException("Got unknown argument class: " + type.getSimpleName());
    }
}
