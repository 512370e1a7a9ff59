package huawei.w3.selsavan.itravel.business.train;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import huawei.w3.selsavan.itravel.business.train.manager.VoiceManager;
import huawei.w3.selsavan.itravel.common.base.RNBaseActivity;
import huawei.w3.selsavan.itravel.rn.StartDataManager;

/**
 * The React Native host screen: it opens a module's page (module, initial route, properties).
 * The extras it is started with are the module component's initial properties.
 */
public class TrainActivity extends RNBaseActivity {
    public static final String EXTRA_MODULE = "moduleName";
    public static final String EXTRA_ROUTE = "initialRouteName";

    private ProgressDialog loading;

    /** The host screens still open: the voice manager they share is released after the last. */
    private static int openScreens;

    /** The JS modules the app opens by name. */
    public static final class Module {
        private Module() {
        }

        public static String loginModule() {
            return "login";
        }

        public static String hotelModule() {
            return "hotel";
        }

        public static String tourmetModule() {
            return "tourmet";
        }
    }

    public static void actionLaunch(Activity activity, String module, String route, Bundle props) {
        Bundle bundle = props == null ? new Bundle() : new Bundle(props);
        bundle.putString(EXTRA_MODULE, module);
        bundle.putString(EXTRA_ROUTE, route);
        if (Module.loginModule().equals(module)) {
            // The JS starts at its login module, which takes the start's jump to a JS page.
            StartDataManager.instance.handToJs(bundle);
        }
        actionLaunch(activity, bundle);
    }

    public static void actionLaunch(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, TrainActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /** The module named by the intent; "" when none is. */
    @Override
    public String getModuleName() {
        String module = getIntent().getStringExtra(EXTRA_MODULE);
        return module == null ? "" : module;
    }

    /** Shows the waiting dialog over the page (for a native task the page started). */
    public void showLoading() {
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setCancelable(false);
        }
        if (!isFinishing()) {
            loading.show();
        }
    }

    /** Hides the waiting dialog, if it shows. */
    public void dismiss() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openScreens++;
        VoiceManager.getInstance().initVoiceSpeak(this);
    }

    @Override
    protected void onDestroy() {
        dismiss();
        if (--openScreens == 0) {
            VoiceManager.getInstance().release();
        }
        super.onDestroy();
    }
}
