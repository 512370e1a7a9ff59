/*
 * Registers the native ad view manager with React Native and no native modules; each
 * createViewManagers call builds a new manager.
 */
package huawei.w3.selsavan.itravel.rn.component;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import huawei.w3.selsavan.itravel.purebusi.common.advertise.NativeAdViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The splash and slogan advertising views: the native ad view ("NativeAdView").
 */
public class SloganViewPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // An empty list: this package adds only the view manager below.
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        // The manager is built with the React application context given to this call, so each new
        // manager is tied to that context.
        managers.add(new NativeAdViewManager(reactContext));
        return managers;
    }
}
