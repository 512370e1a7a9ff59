package huawei.w3.selsavan.itravel.common.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import huawei.w3.selsavan.itravel.Screen;
import huawei.w3.selsavan.itravel.business.common.advertise.HeyCarsLocationCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Continuous location: observers get the device's fixes until removed; the H5 car page gets them
 * through its JS callback.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

    @After
    public void forgetLocation() {
        System.clearProperty("itravel.location");
    }

    @Test
    public void observersGetFixesAndTheCarPageItsCallback() {
        System.setProperty("itravel.location", "22.5405,113.9346");
        System.setProperty("itravel.location.direction", "90");
        List<HTLocationResult> fixes = new ArrayList<>();
        LocationManager.LocationObserver observer = fixes::add;
        LocationManager.getInstance().addObserver(observer);
        Screen.settle();
        assertTrue(fixes.size() >= 2);
        assertNull(fixes.get(0).error);
        assertEquals(22.5405, fixes.get(0).latitude, 1e-9);
        assertEquals(90f, fixes.get(0).bearing, 0);
        LocationManager.getInstance().removeObserver(observer);

        WebView page = new WebView(RuntimeEnvironment.getApplication());
        HeyCarsLocationCallback.INSTANCE.doLocation(new WeakReference<>(page));
        Screen.settle();
        String js = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("getAppLatLngCallback('{") && js.contains("\"latitude\":22.5405"));
        HeyCarsLocationCallback.INSTANCE.stopMultiLocation("m.heycars.example");
    }
}
