package huawei.w3.selsavan.itravel.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.business.train.TrainActivity;
import huawei.w3.selsavan.itravel.rn.RNManager;
import huawei.w3.selsavan.itravel.rn.RNService;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * A screen that shows one React Native module. It waits for RNManager to load the common bundle,
 * loads the module's own bundle (prepared by RNService) into the React instance once, and runs the
 * module's component in its root view. Its resume, pause and destroy go to React Native and, as a
 * LifeCircleEvent, to the native views on the default EventBus.
 */
public abstract class RNBaseActivity extends Activity implements DefaultHardwareBackBtnHandler {
    private static final String TAG = "RNBaseActivity";

    /** The module bundles loaded into each React instance, by file. */
    private static final Map<CatalystInstance, Set<String>> sLoadedBundles = new WeakHashMap<>();

    protected ReactRootView mReactRootView;

    /**
     * The host's lifecycle as the native views hear it: name is "RESUME", "PAUSE" or "DESTROY".
     */
    public static class LifeCircleEvent {
        public static final String RESUME = "RESUME";
        public static final String PAUSE = "PAUSE";
        public static final String DESTROY = "DESTROY";

        public final String name;

        public LifeCircleEvent(String name) {
            this.name = name;
        }
    }

    /** The JS module (app component) this screen shows. */
    public abstract String getModuleName();

    /** The initial properties of the module's component: the intent's extras. */
    protected Bundle getLaunchOptions() {
        Bundle extras = super.getIntent().getExtras();
        return extras == null ? new Bundle() : extras;
    }

    protected ReactInstanceManager getReactInstanceManager() {
        return RNManager.instance().getReactInstanceManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReactRootView = new ReactRootView(this);
        setContentView(mReactRootView);
        RNManager.instance().loadRNBase(this::onRNLoaded);
    }

    private void onRNLoaded(boolean loaded) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (!loaded) {
            finish();
            return;
        }
        ReactInstanceManager manager = getReactInstanceManager();
        if (!loadModuleBundle(manager.getCurrentReactContext(), getModuleName())) {
            Toast.makeText(this, getString(R.string.rn_load_err), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mReactRootView.startReactApplication(manager, getModuleName(), getLaunchOptions());
    }

    /**
     * Loads the module's bundle once into the React instance; in RN debug mode the development
     * server serves every module, so nothing is loaded. False when the bundle cannot be read.
     */
    private static boolean loadModuleBundle(ReactContext context, String moduleName) {
        RNService service = RNService.getInstance();
        if (service.debugMode()) {
            return true;
        }
        String path = service.modulePath(moduleName);
        CatalystInstance instance = context.getCatalystInstance();
        synchronized (sLoadedBundles) {
            Set<String> loaded = sLoadedBundles.computeIfAbsent(instance, key -> new HashSet<>());
            if (loaded.contains(path)) {
                return true;
            }
            try {
                instance.loadScriptFromFile(path, path, false);
            } catch (RuntimeException e) {
                Log.e(TAG, "module bundle not loaded: " + path, e);
                return false;
            }
            loaded.add(path);
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReactInstanceManager().onHostResume(this, this);
        EventBus.getDefault().post(new LifeCircleEvent(LifeCircleEvent.RESUME));
    }

    @Override
    protected void onPause() {
        super.onPause();
        getReactInstanceManager().onHostPause(this);
        EventBus.getDefault().post(new LifeCircleEvent(LifeCircleEvent.PAUSE));
    }

    @Override
    protected void onDestroy() {
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
        getReactInstanceManager().onHostDestroy(this);
        EventBus.getDefault().post(new LifeCircleEvent(LifeCircleEvent.DESTROY));
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        getReactInstanceManager().onBackPressed();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getReactInstanceManager().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getReactInstanceManager().onNewIntent(intent);
    }

    /**
     * Opens the Tourmet main page for a business ("AIR", "HOTEL", "TRAIN"): the RN module
     * "tourmet" at its "Main" route with the business as a property. It starts from the
     * application, in a new task when needed.
     */
    public static void jumpTourmetMain(String business) {
        Context context = MyApplication.application;
        Intent intent = new Intent(context, TrainActivity.class);
        intent.putExtra(TrainActivity.EXTRA_MODULE, TrainActivity.Module.tourmetModule());
        intent.putExtra(TrainActivity.EXTRA_ROUTE, "Main");
        intent.putExtra("business", business);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
