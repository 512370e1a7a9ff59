/*
 * Runs a JS call to the native bridge's loadNativeAds for one slot and checks that one ad comes
 * back. The returned ad JSON is fed to a NativeAdView created through the React UI manager. The
 * test waits for the ad's image to load, then checks the show and click analytics reports.
 * Clicking must also open the ad's link.
 */
package huawei.w3.selsavan.itravel.purebusi.common.advertise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import backend.BackendServer;

import com.facebook.react.bridge.Arguments;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.Screen;
import huawei.w3.selsavan.itravel.purebusi.piwik.HAUtils;
import huawei.w3.selsavan.itravel.rn.RNTestHost;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The JS page asks the bridge for the native ads of its slot and shows the one it gets in its
 * NativeAdView.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdViewTest {
    @BeforeClass
    public static void startBackend() throws java.io.IOException {
        BackendServer.start(0);
    }

    @AfterClass
    public static void forgetReactInstance() {
        // Drops the React instance and clears the ad properties so later test classes neither
        // reuse this instance nor get this ad.
        RNTestHost.reset();
        System.clearProperty("itravel.ad.image");
        System.clearProperty("itravel.ad.link");
    }

    /**
     * Reads the newest analytics report. This throws IndexOutOfBoundsException when nothing has
     * been reported yet.
     */
    private static String lastReport() {
        List<String> reports = HAUtils.analyticsInstance.reports;
        return reports.get(reports.size() - 1);
    }

    @Test
    public void theLoadedAdOfItsSlotShowsAndItsShowAndClickAreReported() {
        // The ad's image and link come from these properties. The image URL points at the
        // backend's file so that loading it succeeds.
        System.setProperty("itravel.ad.image", BackendServer.get().url + "/files/advert_spring.png");
        System.setProperty("itravel.ad.link", "https://www.nwtravel.example/spring");
        RNTestHost.reset();
        // A fresh instance needs the JS bundles in place before a page can be opened.
        RNTestHost.prepareBundles();
        // Opening the login page gives a running React instance and a root view to attach the ad
        // view to.
        Screen screen = RNTestHost.open("login", "Login", null);
        RNTestHost.JsPromise ads = new RNTestHost.JsPromise();
        RNTestHost.call("RNJsToNativeManager", "loadNativeAds", Collections.singletonList("slot-7"), ads.resolve, ads.reject);
        // The promise resolves with a single argument, a JSON array string of the slot's ads.
        JsonArray items = new Gson().fromJson((String) ads.await().resolved.get(0), JsonArray.class);
        assertEquals(1, items.size());

        Map<String, Object> props = Collections.singletonMap("data", items.get(0).toString());
        // Tag 41 is the view's tag in the UI manager and is used to resolve it next. The "data"
        // prop carries one ad's JSON, as the page would pass it.
        RNTestHost.ui().createView(41, "NativeAdView", RNTestHost.rootTag(screen), Arguments.makeNativeMap(props));
        View view = RNTestHost.ui().resolveView(41);
        ImageView image = view.findViewById(R.id.pps_image_iv);
        // The image arrives asynchronously, so the test settles up to 10 times until a drawable is
        // set.
        for (int i = 0; i < 10 && image.getDrawable() == null; i++) {
            RNTestHost.settle();
        }
        assertNotNull(image.getDrawable());
        assertTrue(lastReport(), lastReport().startsWith("nativead_show ") && lastReport().contains("adId=slot-7"));

        // Clicking the ad's root layout both sends the click report and starts a page for the ad's
        // link.
        view.findViewById(R.id.ad_root_layout).performClick();
        assertTrue(lastReport(), lastReport().startsWith("nativead_click ") && lastReport().contains("2:NativeAd:slot-7"));
        // The page is started from the application context, so the intent is read from the
        // application's shadow.
        Intent page = shadowOf(screen.activity.getApplication()).getNextStartedActivity();
        assertEquals("https://www.nwtravel.example/spring", page.getDataString());
    }
}
