/*
 * Registers one view manager with React Native and no native modules; createViewManagers builds a
 * fresh PanoramaViewManager on each call.
 */
package huawei.w3.selsavan.itravel.rn.component;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo views: the hotel panorama ("RNPanoramaView").
 */
public class PhotoViewPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // An empty list: the package exposes only the view manager below.
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Each call builds its own manager, so two calls never share one.
        List<ViewManager> managers = new ArrayList<>();
        managers.add(new PanoramaViewManager());
        return managers;
    }
}
