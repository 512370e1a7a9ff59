/*
 * Keeps one shared React Native instance manager for the app, built on the common JS bundle with a
 * fixed list of native packages, and tracks whether its context is not started, loading or ready.
 * Callers get it from instance() and call loadRNBase, which queues a callback and starts
 * background context creation only once. When the context is ready, the listener stores it in
 * RNTools, starts a push token task and, on the UI thread, marks the state ready and tells every
 * queued callback true. Without the common bundle, outside debug mode, queued callbacks get false
 * and a load error toast is shown.
 */
package huawei.w3.selsavan.itravel.rn;

import huawei.w3.selsavan.itravel.hwpush.HWPushTokenTask;
import android.content.Context;
import android.widget.Toast;

import com.facebook.react.ReactInstanceEventListener;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.horcrux.svg.SvgPackage;
import com.swmansion.reanimated.ReanimatedPackage;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.business.train.bridge.AndroidReactPackage;
import huawei.w3.selsavan.itravel.business.train.bridge.RNTools;
import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.rn.component.APlusPayViewPackage;
import huawei.w3.selsavan.itravel.rn.component.ApngViewPackage;
import huawei.w3.selsavan.itravel.rn.component.PhotoViewPackage;
import huawei.w3.selsavan.itravel.rn.component.SloganViewPackage;
import huawei.w3.selsavan.itravel.rn.component.map.CarHomeMapViewPackage;
import huawei.w3.selsavan.itravel.rn.component.map.HTTripMapViewPackage;
import huawei.w3.selsavan.itravel.rn.component.map.MapViewPackage;
import huawei.w3.selsavan.itravel.rn.component.map.route.RNRouteMapViewPackage;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConfigReactPackage;
import unnamed.FileJsonUtil;
import unnamed.Logger;
import unnamed.ModuleReactPackage;
import unnamed.SimpleReactPackage;

public class RNManager {

    private ReactInstanceManager mReactInstanceManager;

    public enum STATUS {
        NONE,
        INITING,
        INITED
    }


    /**
     * Moves from NONE to INITING in loadRNBase and from INITING to INITED in the listener. A
     * missing bundle leaves it at NONE, so a later loadRNBase call checks the bundle again.
     */
    private STATUS curStatus = STATUS.NONE;

    /**
     * Callbacks waiting for the end of a load; each is removed as it is told, so it fires once for
     * each time it is queued.
     */
    private List<RNCallback> callbacks = new ArrayList<>();

    @FunctionalInterface
    public interface RNCallback {
        void onLoadEnd(boolean loaded);
    }

    private RNManager() {
        // Developer support is off, so the JS is read from the file path RNService gives for the
        // common module. Building registers the packages but loads nothing until
        // createReactContextInBackground runs.
        mReactInstanceManager = ReactInstanceManager.builder()
                .setApplication(MyApplication.application)
                .setJSMainModulePath("index.android")
                .addPackage(new MainReactPackage())
                // 自定义ReactPackeage的地方
                .addPackage(new AndroidReactPackage())
                .addPackage(new ConfigReactPackage(0))
                .addPackage(new ConfigReactPackage(5))
                .addPackage(new MapViewPackage())
                .addPackage(new HTTripMapViewPackage())
                .addPackage(new CarHomeMapViewPackage())
                .addPackage(new RNRouteMapViewPackage())
                .addPackage(new APlusPayViewPackage())
                .addPackage(new SloganViewPackage())
                .addPackage(new ApngViewPackage())
                .addPackage(new PhotoViewPackage())
                .addPackage(new ModuleReactPackage(1))
                .addPackage(new ConfigReactPackage(3))
                .addPackage(new ModuleReactPackage(2))
                .addPackage(new ModuleReactPackage(0))
                .addPackage(new SimpleReactPackage())
                .addPackage(new ConfigReactPackage(1))
                .addPackage(new SvgPackage())
                .addPackage(new ConfigReactPackage(2))
                .addPackage(new ReanimatedPackage())
                .addPackage(new ConfigReactPackage(4))
                .addPackage(new ConfigReactPackage(6))

                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                // 这个是common的js的bunlde位置
                .setJSBundleFile(RNService.getInstance().modulePath("common"))
                .build();

        // Runs once the context started by loadRNBase has been created.
        mReactInstanceManager.addReactInstanceEventListener(new ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(ReactContext context) {
                Logger.log(this.getClass().getSimpleName(), "Load Bundle ");
                // From now on native code can emit events to the JS.
                RNTools.reactContext = context;
                // The push token task runs on its own thread, away from the UI thread.
                new Thread(new HWPushTokenTask(context)).start();
                // Status and queue are changed on the UI thread, so callbacks run there too.
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RNManager.this.curStatus = STATUS.INITED;
                        callback(true);
                    }
                });
            }
        });
    }

    private void addCallback(RNCallback callback){
        // Uses equals, so a callback queued twice before the load ends is told only once.
        if (!callbacks.contains(callback)){
            callbacks.add(callback);
        }
    }

    private void callback(boolean load) {
        // Walks from the end and removes each entry before calling it, so the indices stay valid
        // while the list shrinks. With A, B, C queued, the order is C, B, A.
        for (int i = callbacks.size() - 1; i >= 0; i--){
            callbacks.remove(i).onLoadEnd(load);
        }

        if (!load){
            //执行RN加载失败提示
            Context context = MyApplication.application;
            // Uses the application context because no screen context is held here.
            Toast.makeText(context, context.getString(R.string.rn_load_err), Toast.LENGTH_SHORT).show();
        }
    }

    private static RNManager mInstance;

    /**
     * Synchronized, so two threads asking at the same time cannot build two managers.
     */
    public synchronized static RNManager instance() {
        if (mInstance == null) {
            mInstance = new RNManager();
        }
        return mInstance;
    }

    public boolean commonExist() {
        // In debug mode this is true even when no bundle file exists, so the load goes ahead.
        return FileJsonUtil.exists(RNService.getInstance().modulePath("common"))
                || RNService.getInstance().debugMode();
    }

    public ReactInstanceManager getReactInstanceManager(){
        return mReactInstanceManager;
    }


    public  boolean isInited(){
        return curStatus == STATUS.INITED;
    }

    public boolean isIniting(){
        return curStatus == STATUS.INITING;
    }

    /**
     * If already loaded, the new callback is notified at once along with any still queued, and no
     * second context is created. While a load is under way the callback waits for its end. Without
     * the common bundle every waiting callback is told false (and the load error is shown).
     */
    public void loadRNBase(RNCallback callback){
        addCallback(callback);
        if (isInited()){
            callback(true);
            return;
        }
        if (isIniting()){
            return;
        }
        if (!commonExist()) {
            callback(false);
            return;
        }
        // Set before the background start, so later calls during the load only queue their
        // callbacks.
        curStatus = STATUS.INITING;
        getReactInstanceManager().createReactContextInBackground();
    }
}
