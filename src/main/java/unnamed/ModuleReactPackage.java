package unnamed;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One of the module packages RNManager adds, chosen by its variant (0 to 2). Variant 0 carries the
 * app's one-tap login module (RNQuickLoginManager); the other variants stood for third-party
 * libraries whose modules are not part of the app's code.
 */
public class ModuleReactPackage implements ReactPackage {
    public final int variant;

    public ModuleReactPackage(int variant) {
        this.variant = variant;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        if (variant == 0) {
            modules.add(new huawei.w3.selsavan.itravel.business.train.bridge.QuickLoginManager(reactContext));
        }
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }
}
