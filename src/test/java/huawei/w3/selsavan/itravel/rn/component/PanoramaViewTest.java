/*
 * Checks how the "RNPanoramaView" native component turns its "pid" prop into a Baidu panorama,
 * using a React host that the test builds again before each case. The host needs the backend
 * server to be started first. Each test creates a view under a fresh tag through the UIManager,
 * lets the host settle, and then reads the resolved PanoramaView. Together the tests cover three
 * ways in: an outer street pid, an inner indoor pid with a POI uid, and a bare latitude and
 * longitude.
 */
package huawei.w3.selsavan.itravel.rn.component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.pano.platform.plugin.indooralbum.IndoorAlbumCallback;
import com.baidu.pano.platform.plugin.indooralbum.IndoorAlbumPlugin;
import com.facebook.react.bridge.Arguments;

import huawei.w3.selsavan.itravel.rn.RNTestHost;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "RNPanoramaView", created and given its pid by the JS through the UIManager.
 */
@RunWith(RobolectricTestRunner.class)
public class PanoramaViewTest {
    /**
     * Tag of the root view that the login screen gives; every created panorama is placed under it.
     */
    private int rootTag;

    @BeforeClass
    public static void startBackend() throws java.io.IOException {
        BackendServer.start(0);
    }

    @AfterClass
    public static void forgetReactInstance() {
        RNTestHost.reset();
    }

    @Before
    public void open() {
        // The host is reset before each case, so tags 41 to 43 cannot clash with views from an
        // earlier test.
        RNTestHost.reset();
        RNTestHost.prepareBundles();
        rootTag = RNTestHost.rootTag(RNTestHost.open("login", "Login", null));
    }

    /**
     * Nests the four pid fields under one "pid" key; a null argument is still put as a null value,
     * so the key is present.
     */
    private static Map<String, Object> props(String inner, String outer, Map<String, Object> latLng, String uid) {
        Map<String, Object> pid = new HashMap<>();
        pid.put("inner", inner);
        pid.put("outer", outer);
        pid.put("latLng", latLng);
        pid.put("uid", uid);
        Map<String, Object> props = new HashMap<>();
        props.put("pid", pid);
        return props;
    }

    private PanoramaView create(int tag, Map<String, Object> props) {
        RNTestHost.ui().createView(tag, "RNPanoramaView", rootTag, Arguments.makeNativeMap(props));
        // The created view can only be resolved once the host has processed the queued UI work.
        RNTestHost.settle();
        return (PanoramaView) RNTestHost.ui().resolveView(tag);
    }

    @Test
    public void streetPanoramaOfTheGivenPid() {
        PanoramaView view = create(41, props(null, "09000200121705191304563426L", null, null));
        assertEquals("09000200121705191304563426L", view.getPanoramaId());
        assertTrue(view.isShowTopoLink());

        // An update whose pid is null must leave the panorama the view already shows.
        Map<String, Object> none = new HashMap<>();
        none.put("pid", null);
        RNTestHost.ui().updateView(41, "RNPanoramaView", Arguments.makeNativeMap(none));
        assertEquals("09000200121705191304563426L", view.getPanoramaId());
    }

    @Test
    public void indoorPidOpensTheAlbumOverThePoi() {
        PanoramaView view = create(42, props("1000220000150713150328600IN", "0900", null, "8ee4560cf91d160e6cc02cd7"));
        IndoorAlbumCallback.EntryInfo entry = IndoorAlbumPlugin.getInstance().getAlbumEntry(view);
        assertEquals("1000220000150713150328600IN", entry.getEnterPid());
        assertEquals("8ee4560cf91d160e6cc02cd7", view.getUid());
        // The uid type is compared as a plain number, exactly as the view reports it.
        assertEquals(65537, view.getUidType());
        assertNull(view.getPanoramaId());
    }

    @Test
    public void withoutPidsThePointIsShownInBaiduCoordinates() {
        Map<String, Object> latLng = new HashMap<>();
        latLng.put("latitude", 22.5405);
        latLng.put("longitude", 113.9346);
        PanoramaView view = create(43, props(null, "", latLng, null));
        assertNull(view.getPanoramaId());
        // The expected point is the given one shifted by 0.0065 in longitude and 0.006 in
        // latitude, so (22.5405, 113.9346) should come back as about [113.9411, 22.5465], within
        // 0.0005.
        assertArrayEquals(new double[]{113.9346 + 0.0065, 22.5405 + 0.006}, view.getLocation(), 0.0005);
    }
}
