package unnamed;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One of the configuration packages RNManager adds, chosen by its variant (0 to 6). They stood
 * for third-party React Native libraries whose modules are not part of the app's code, so no
 * variant adds a module or a view manager of its own.
 */
public class ConfigReactPackage implements ReactPackage {
    public ConfigReactPackage(int variant) {
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }
}
