/*
 * Registers one native module, RNJsToNativeManager, with React Native when this package is added
 * to the host, and contributes no view managers.
 */
package huawei.w3.selsavan.itravel.business.train.bridge;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AndroidReactPackage implements ReactPackage {

    // 创建自定义的native modules
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {

        // A new list is built on each call, so each ReactApplicationContext gets its own module
        // instance bound to that context.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new RNJsToNativeManager(reactApplicationContext));
        return modules;
    }

    // 不提供自定义的视图管理器
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {

        return Collections.emptyList();
    }



}
