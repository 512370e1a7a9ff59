/*
 * Exposes the hotel map to React Native through a MapViewManager imported from the rn.component
 * package, although this package is component.map. No native modules are added.
 */
package huawei.w3.selsavan.itravel.rn.component.map;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import huawei.w3.selsavan.itravel.rn.component.MapViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The hotel map view ("RNMapView").
 */
public class MapViewPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        // A new manager on each call, so two calls never share one.
        managers.add(new MapViewManager());
        return managers;
    }
}
