package unnamed;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import huawei.w3.selsavan.itravel.rn.component.CustomTextViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's simple view overrides: its text manager, which takes the name "RCTText" over from
 * React Native's own (this package is added after MainReactPackage, and the later manager of a
 * name wins).
 */
public class SimpleReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        managers.add(new CustomTextViewManager());
        return managers;
    }
}
