package huawei.w3.selsavan.itravel.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;

import huawei.w3.selsavan.itravel.Screen;
import huawei.w3.selsavan.itravel.business.train.TrainActivity;
import huawei.w3.selsavan.itravel.business.train.bridge.RNJsToNativeManager;
import huawei.w3.selsavan.itravel.rn.component.CustomTextViewManager;

import org.junit.Before;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * TrainActivity runs a module from the bundle RNService installed, in the React instance
 * RNManager built from all the app's packages.
 */
@RunWith(RobolectricTestRunner.class)
public class RNHostTest {
    @BeforeClass
    public static void startBackend() throws java.io.IOException {
        BackendServer.start(0);
    }

    @AfterClass
    public static void forgetReactInstance() {
        RNTestHost.reset();
    }

    @Before
    public void reset() {
        RNTestHost.reset();
    }

    @Test
    public void trainActivityRunsTheModuleWithEveryPackage() {
        RNTestHost.prepareBundles();
        Screen screen = RNTestHost.open(TrainActivity.Module.loginModule(), "Login", null);
        String shown = screen.describe();
        System.out.println("SCREEN " + shown);
        assertTrue(shown, shown.contains("React Native login"));
        // The bundles the backend stand-in served (base 7.6.6), not the app's built-in 7.6.5.
        assertTrue(shown, shown.contains("module login, version 7.6.6"));

        ReactContext context = RNTestHost.context();
        UIManagerModule ui = context.getNativeModule(UIManagerModule.class);
        assertTrue(ui.getViewManagerNames().containsAll(java.util.Arrays.asList(
                "RNMapView", "HTTripMapView", "RNRouteMapView", "RCTText")));
        assertTrue(ui.getViewManager("RCTText") instanceof CustomTextViewManager);
        assertTrue(context.getCatalystInstance().getNativeModule("RNJsToNativeManager") instanceof RNJsToNativeManager);
        assertEquals("login", ((TrainActivity) screen.activity).getModuleName());
    }

    @Test
    public void aLaterStartAppliesTheServersPatchOverTheBase() {
        RNTestHost.prepareBundles();
        assertEquals("WAIT SUCCESS", RNTestHost.prepareBundles());
        String shown = RNTestHost.open(TrainActivity.Module.loginModule(), "Login", null).describe();
        assertTrue(shown, shown.contains("module login, version 7.6.7"));
    }

    @Test
    public void aMissingBundleShowsTheLoadError() {
        Screen noBundles = RNTestHost.open(TrainActivity.Module.loginModule(), "Login", null);
        assertTrue(noBundles.activity.isFinishing());
        assertEquals("页面加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());

        RNTestHost.prepareBundles();
        Screen noModule = RNTestHost.open("ferry", "home", null); // a module the bundles lack
        assertTrue(noModule.activity.isFinishing());
    }
}
