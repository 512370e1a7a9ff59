/*
 * Opens PanoramaActivity with string extras given as name/value pairs and checks what its panorama
 * view was told to load: a street panorama from "outer", an indoor album from "uid" with "inner",
 * or a point from "lat" and "lng". open goes through Screen and returns the view; the lifecycle
 * test builds the activity with an ActivityController instead, so it can step the activity through
 * pause, stop and destroy. toastShows looks through the window manager's views for the toast
 * layout.
 */
package huawei.w3.selsavan.itravel.business.hotel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.pano.platform.plugin.indooralbum.IndoorAlbumCallback;
import com.baidu.pano.platform.plugin.indooralbum.IndoorAlbumPlugin;

import huawei.w3.selsavan.itravel.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The hotel panorama screen, started with the extras it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class PanoramaActivityTest {

    private static Intent intent(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PanoramaActivity.class);
        // Arguments are read in pairs, so ("lat", "22.5405") puts one extra; an odd count throws
        // at extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    private static HTPanoramaView open(String... extras) {
        return ((PanoramaActivity) Screen.start(intent(extras)).activity).panoramaView;
    }

    /** Whether a toast shows on the screen's window. */
    private static boolean toastShows(Activity activity) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getSystemService(Activity.WINDOW_SERVICE));
        // Every view on the shadow window manager is searched, since a toast is added as its own
        // window rather than inside the activity's layout.
        for (View view : windowManager.getViews()) {
            if (view.findViewById(com.selsavan.toastlib.R.id.toast) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void streetPanoramaOpensAndFollowsTheScreen() {
        // A controller is used here so the view's lifecycle state can be checked after each step
        // the activity takes.
        ActivityController<PanoramaActivity> controller = Robolectric.buildActivity(PanoramaActivity.class,
                intent("outer", "09000200121705191304563426L")).setup();
        // Work posted to the main looper during setup runs before the view is examined.
        ShadowLooper.idleMainLooper();
        PanoramaView view = controller.get().panoramaView;
        assertEquals("09000200121705191304563426L", view.getPanoramaId());
        assertEquals(PanoramaView.ImageDefinition.ImageDefinitionHigh, view.getPanoramaImageLevel());
        assertFalse(view.isPoiMarkerVisible());
        assertFalse(toastShows(controller.get()));
        assertEquals("resumed", view.getLifecycleState());
        controller.pause();
        assertEquals("paused", view.getLifecycleState());
        controller.stop().destroy();
        assertEquals("destroyed", view.getLifecycleState());
    }

    @Test
    public void uidWithAnIndoorPidOpensTheIndoorAlbum() {
        // All three ids are given; the uid takes over, the album enters at the inner id and exits
        // to the uid, and the "outer" value is not loaded as a panorama id.
        HTPanoramaView view = open("uid", "8ee4560cf91d160e6cc02cd7", "inner", "1000220000150713150328600IN", "outer", "0900");
        assertEquals("8ee4560cf91d160e6cc02cd7", view.getUid());
        assertEquals(65537, view.getUidType());
        IndoorAlbumCallback.EntryInfo entry = IndoorAlbumPlugin.getInstance().getAlbumEntry(view);
        assertEquals("1000220000150713150328600IN", entry.getEnterPid());
        assertEquals("8ee4560cf91d160e6cc02cd7", entry.getExitUid());
        assertNull(view.getPanoramaId());
    }

    @Test
    public void withoutAnIdTheHotelPointIsShownInBaiduCoordinates() {
        HTPanoramaView view = open("lat", "22.5405", "lng", "113.9346");
        assertNull(view.getPanoramaId());
        assertNull(view.getUid());
        // The expected point is longitude first: 113.9346 + 0.0065 = 113.9411 and 22.5405 + 0.006
        // = 22.5465, each allowed 0.0005 either way.
        double[] expected = {113.9346 + 0.0065, 22.5405 + 0.006};
        assertArrayEquals(expected, view.getLocation(), 0.0005);
    }

    @Test
    public void withNothingGivenNothingIsLoaded() {
        // A latitude without a longitude is not enough: no id, no uid and no location are set.
        HTPanoramaView view = open("lat", "22.5405");
        assertNull(view.getPanoramaId());
        assertNull(view.getUid());
        assertNull(view.getLocation());
    }
}
