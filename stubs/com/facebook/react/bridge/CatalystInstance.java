// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.bridge;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One running React instance: the native modules by name, the JS modules native code calls, and
 * the JS scripts loaded into it. No JS engine runs here: a script is read (so a missing file
 * fails as it would) and kept by its first line; JS calls into native code come through
 * {@link #callNativeModule}.
 */
public class CatalystInstance {
    private final Map<String, JavaModuleWrapper> mModules = new LinkedHashMap<>();
    private final JavaScriptModuleRegistry mJSModules = new JavaScriptModuleRegistry();
    private final Map<String, String> mScripts = new LinkedHashMap<>();

    public CatalystInstance(Collection<NativeModule> modules) {
        for (NativeModule module : modules) {
            JavaModuleWrapper existing = mModules.get(module.getName());
            if (existing != null && !module.canOverrideExistingModule()) {
                throw new IllegalStateException("Native module " + module.getClass().getSimpleName()
                        + " tried to override " + existing.getModule().getClass().getSimpleName()
                        + ". Check the getPackages() method in MainApplication.java, it might be that module is being created twice.");
            }
            mModules.put(module.getName(), new JavaModuleWrapper(module));
        }
    }

    /** Loads a JS bundle file; throws when it cannot be read. */
    public void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously) {
        File file = new File(fileName);
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String first = reader.readLine();
            mScripts.put(sourceURL, first == null ? "" : first);
            Log.i("ReactNative", "loaded script " + sourceURL);
        } catch (IOException e) {
            throw new RuntimeException("Unable to load script. Could not open file " + fileName, e);
        }
    }

    /** The scripts loaded so far, by source URL, each with its first line. */
    public Map<String, String> getLoadedScripts() {
        return new LinkedHashMap<>(mScripts);
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return mJSModules.getJavaScriptModule(jsInterface);
    }

    /** What native code has told JS so far. */
    public JavaScriptModuleRegistry getJSModuleRegistry() {
        return mJSModules;
    }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        for (JavaModuleWrapper wrapper : mModules.values()) {
            if (nativeModuleInterface.isInstance(wrapper.getModule())) {
                return nativeModuleInterface.cast(wrapper.getModule());
            }
        }
        return null;
    }

    public NativeModule getNativeModule(String moduleName) {
        JavaModuleWrapper wrapper = mModules.get(moduleName);
        return wrapper == null ? null : wrapper.getModule();
    }

    public Collection<NativeModule> getNativeModules() {
        List<NativeModule> modules = new ArrayList<>();
        for (JavaModuleWrapper wrapper : mModules.values()) {
            modules.add(wrapper.getModule());
        }
        return modules;
    }

    /**
     * A JS call NativeModules[moduleName][methodName](...args): reaches the module's @ReactMethod
     * with the arguments converted as React Native converts them.
     */
    public Object callNativeModule(String moduleName, String methodName, ReadableArray arguments) {
        JavaModuleWrapper wrapper = mModules.get(moduleName);
        if (wrapper == null) {
            throw new IllegalArgumentException("NativeModules." + moduleName + " is undefined");
        }
        return wrapper.invoke(methodName, arguments);
    }

    public void initialize() {
        for (JavaModuleWrapper wrapper : mModules.values()) {
            wrapper.getModule().initialize();
        }
    }

    public void destroy() {
        for (JavaModuleWrapper wrapper : mModules.values()) {
            wrapper.getModule().invalidate();
        }
    }
}
