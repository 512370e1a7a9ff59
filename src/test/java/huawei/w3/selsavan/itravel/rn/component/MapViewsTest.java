package huawei.w3.selsavan.itravel.rn.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import com.baidu.mapapi.map.Arc;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaScriptModuleRegistry;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.Screen;
import huawei.w3.selsavan.itravel.rn.RNTestHost;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.UiThread;

/**
 * The three map views, created, given props and commands by the JS through the UIManager.
 */
@RunWith(RobolectricTestRunner.class)
public class MapViewsTest {
    private int rootTag;
    private Screen screen;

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
        RNTestHost.reset();
        System.setProperty("itravel.location", "22.5405,113.9346");
        System.setProperty("itravel.location.cityCode", "340");
        RNTestHost.prepareBundles();
        screen = RNTestHost.open("login", "Login", null);
        rootTag = RNTestHost.rootTag(screen);
    }

    private static Map<String, Object> hotel(String name, double lat, double lng) {
        Map<String, Object> poi = new HashMap<>();
        poi.put("name", name);
        poi.put("markName", name);
        poi.put("poiId", "H-" + name);
        poi.put("latitude", lat);
        poi.put("longitude", lng);
        return poi;
    }

    private static Map<String, Object> props(Object data) {
        Map<String, Object> props = new HashMap<>();
        props.put("data", data instanceof String ? data : new Gson().toJson(data));
        return props;
    }

    private BaiduMap map(int tag, int mapId) {
        return ((TextureMapView) RNTestHost.ui().resolveView(tag).findViewById(mapId)).getMap();
    }

    private static long count(List<Marker> markers, String type) {
        return markers.stream().filter(m -> m.getExtraInfo() != null && type.equals(m.getExtraInfo().getString("type"))).count();
    }

    @Test
    public void hotelMapListRouteDetailAndNavigation() {
        Map<String, Object> data = new HashMap<>();
        data.put("pois", Arrays.asList(hotel("A", 22.54, 113.93), hotel("B", 22.55, 113.95), hotel("C", 22.53, 113.96)));
        data.put("mapMode", "list");
        data.put("cityId", "156440300");
        RNTestHost.ui().createView(11, "RNMapView", rootTag, Arguments.makeNativeMap(props(data)));
        RNTestHost.settle();
        BaiduMap map = map(11, R.id.map_view);
        assertEquals(3, count(map.getMarkers(), "hotel"));
        assertEquals(1, count(map.getMarkers(), "mine"));

        map.performMarkerClick(map.getMarkers().stream().filter(m -> m.getExtraInfo() != null
                && "hotel".equals(m.getExtraInfo().getString("type"))).findFirst().get());
        List<JavaScriptModuleRegistry.Call> events = RNTestHost.context().getCatalystInstance()
                .getJSModuleRegistry().getCalls("RCTEventEmitter", "receiveEvent");
        assertEquals("onClickMarker", events.get(events.size() - 1).args[1]);
        map.performMapLongClick(new LatLng(22.546, 113.9411));
        events = RNTestHost.context().getCatalystInstance()
                .getJSModuleRegistry().getCalls("RCTEventEmitter", "receiveEvent");
        JavaScriptModuleRegistry.Call search = events.get(events.size() - 1);
        assertEquals("onLongPressSearch", search.args[1]);
        assertEquals(22.54, ((ReadableMap) search.args[2]).getMap("value").getDouble("latitude"), 0.001);

        data.put("mapMode", "route");
        data.put("pois", Arrays.asList(hotel("A", 22.54, 113.93), hotel("B", 22.55, 113.95)));
        RNTestHost.ui().updateView(11, "RNMapView", Arguments.makeNativeMap(props(data)));
        RNTestHost.settle();
        assertTrue(map.getOverlays().stream().anyMatch(o -> o instanceof Polyline));

        data.put("mapMode", "detail");
        data.put("pois", Arrays.asList(hotel("A", 22.54, 113.93)));
        RNTestHost.ui().updateView(11, "RNMapView", Arguments.makeNativeMap(props(data)));
        RNTestHost.settle();
        assertEquals(R.drawable.ivt_ic_hotel_marker, map.getMarkers().stream().filter(m -> m.getExtraInfo() != null
                && "hotel".equals(m.getExtraInfo().getString("type"))).findFirst().get().getIcon().getResourceId());
        assertNotNull(map.getInfoWindow());
        screen.click("导航");
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList("百度地图", "高德地图")));
    }

    @Test
    public void hotelMapTakesALaterPayloadWithFewerHotels() {
        Map<String, Object> data = new HashMap<>();
        data.put("pois", Arrays.asList(hotel("A", 22.54, 113.93), hotel("B", 22.55, 113.95), hotel("C", 22.53, 113.96)));
        data.put("mapMode", "list");
        data.put("index", 2);
        RNTestHost.ui().createView(12, "RNMapView", rootTag, Arguments.makeNativeMap(props(data)));
        data.remove("index");
        data.put("pois", Arrays.asList(hotel("A", 22.54, 113.93)));
        RNTestHost.ui().updateView(12, "RNMapView", Arguments.makeNativeMap(props(data)));
        RNTestHost.settle();
        assertEquals(1, count(map(12, R.id.map_view).getMarkers(), "hotel"));
    }

    private static Map<String, Object> flight(String airwayIcon) {
        Map<String, Object> flight = new HashMap<>();
        flight.put("tripType", 1);
        flight.put("tripStatus", 1);
        flight.put("dataListId", 0);
        flight.put("startPoint", point("39.90", "116.40", "北京"));
        flight.put("endPoint", point("22.54", "113.93", "深圳"));
        Map<String, Object> centre = point("31.0", "115.0", "CA1301");
        centre.put("pointRemark", "3h10m");
        centre.put("airwayIcon", BackendServer.get().url + airwayIcon);
        flight.put("centerPoint", centre);
        return flight;
    }

    @Test
    public void tripMapDrawsATrip() {
        RNTestHost.ui().createView(21, "HTTripMapView", rootTag, null);
        RNTestHost.settle();
        Map<String, Object> flight = flight("/files/advert_spring.png");
        Map<String, Object> hotel = new HashMap<>();
        hotel.put("tripType", 2);
        hotel.put("tripStatus", 2);
        hotel.put("dataListId", 1);
        hotel.put("startPoint", point("22.53", "113.94", "深圳湾酒店"));
        RNTestHost.ui().dispatchViewManagerCommand(21, "drawTrip", Arguments.fromJavaArgs(new Object[]{Arrays.asList(flight, hotel)}));
        BaiduMap map = map(21, R.id.mapView);
        for (int i = 0; i < 10 && map.getMarkers().size() < 4; i++) {
            RNTestHost.settle();
        }
        List<Overlay> overlays = map.getOverlays();
        assertEquals(1, overlays.stream().filter(o -> o instanceof Arc).count());
        assertEquals(4, overlays.stream().filter(o -> o instanceof Marker).count());
        assertTrue(map.getMarkers().toString(), map.getMarkers().stream().anyMatch(m -> m.getIcon().getTexts().equals(Arrays.asList("[image]", "CA1301", "3h10m", "[image]"))));
        RNTestHost.ui().dispatchViewManagerCommand(21, "highlight", Arguments.fromJavaArgs(new Object[]{1}));
        assertEquals(16f, map.getMapStatus().zoom, 0.01);
        RNTestHost.ui().dispatchViewManagerCommand(21, "clearAll", Arguments.createArray());
        assertTrue(map.getOverlays().isEmpty());
    }

    @Test
    public void tripMapClearedWhileAnIconLoadsStaysEmpty() {
        RNTestHost.ui().createView(22, "HTTripMapView", rootTag, null);
        RNTestHost.settle();
        RNTestHost.ui().dispatchViewManagerCommand(22, "drawTrip", Arguments.fromJavaArgs(new Object[]{Arrays.asList(flight("/files/advert_spring.png?cleared"))}));
        RNTestHost.ui().dispatchViewManagerCommand(22, "clearAll", Arguments.createArray());
        for (int i = 0; i < 3; i++) {
            RNTestHost.settle();
        }
        assertTrue(map(22, R.id.mapView).getOverlays().toString(), map(22, R.id.mapView).getOverlays().isEmpty());
    }

    private static Map<String, Object> point(String lat, String lng, String name) {
        Map<String, Object> point = new HashMap<>();
        point.put("lat", lat);
        point.put("lng", lng);
        point.put("pointName", name);
        return point;
    }

    @Test
    public void routeMapDrawsTheRouteTheCarAndFits() {
        Map<String, Object> data = new HashMap<>();
        data.put("startPoint", loc("22.540", "113.930", "腾讯大厦"));
        data.put("endPoint", loc("22.560", "113.950", "深圳北站"));
        data.put("routePointList", Arrays.asList(loc("22.540", "113.930", null), loc("22.545", "113.935", null),
                loc("22.550", "113.940", null), loc("22.555", "113.945", null), loc("22.560", "113.950", null)));
        data.put("driverPoint", loc("22.545", "113.935", null));
        Map<String, Object> driver = new HashMap<>();
        driver.put("drivingStatus", "DROPPING_OFF");
        driver.put("drivingStatusName", "行程中");
        driver.put("remainingTip", "距终点");
        driver.put("remainingMileageShow", "3.1公里");
        driver.put("pollingTime", 1.0);
        driver.put("carColorType", "CAR_BLUE");
        data.put("driverInfo", driver);
        data.put("showsUserLocation", true);
        RNTestHost.ui().createView(31, "RNRouteMapView", rootTag, Arguments.makeNativeMap(props(data)));
        RNTestHost.settle();
        BaiduMap map = map(31, R.id.map_view);
        Polyline route = (Polyline) map.getOverlays().stream().filter(o -> o instanceof Polyline).findFirst().get();
        assertTrue(route.getPoints().size() >= 5);
        assertTrue(map.getMarkers().stream().anyMatch(m -> m.getIcon().getResourceId() == 2131230862));
        assertTrue(map.getMarkers().stream().anyMatch(m -> m.getIcon().getTexts().contains("行程中")));
        assertTrue(map.getMarkers().stream().anyMatch(m -> m.getIcon().getTexts().contains("腾讯大厦")));

        map.performMapScroll(200, 0);
        RNTestHost.ui().dispatchViewManagerCommand(31, 2, Arguments.createArray());
        assertNotNull(map.getFitPadding());

        System.setProperty("itravel.location", "22.6,114.0");
        RNTestHost.ui().dispatchViewManagerCommand(31, "refreshLocation", Arguments.createArray());
        RNTestHost.settle();
        assertEquals(22.606, map.getMapStatus().target.latitude, 0.002);
        assertEquals(114.006, map.getMapStatus().target.longitude, 0.002);
    }

    private static Map<String, Object> loc(String lat, String lng, String name) {
        Map<String, Object> point = new HashMap<>();
        point.put("latitude", lat);
        point.put("longitude", lng);
        if (name != null) {
            point.put("name", name);
        }
        return point;
    }

    /** Five points north-east from the start to the end, the driver at the given one. */
    private static Map<String, Object> route(String driverLat, String driverLng) {
        Map<String, Object> data = new HashMap<>();
        data.put("startPoint", loc("22.540", "113.930", "腾讯大厦"));
        data.put("endPoint", loc("22.560", "113.950", "深圳北站"));
        data.put("routePointList", Arrays.asList(loc("22.540", "113.930", null), loc("22.545", "113.935", null),
                loc("22.550", "113.940", null), loc("22.555", "113.945", null), loc("22.560", "113.950", null)));
        data.put("driverPoint", loc(driverLat, driverLng, null));
        return data;
    }

    private static Marker car(BaiduMap map) {
        return map.getMarkers().stream().filter(m -> m.getIcon().getResourceId() == 2131230866).findFirst().get();
    }

    @Test
    public void routeMapShowsTheUserAndDropsOnlyItsOwnPosts() {
        Map<String, Object> data = route("22.540", "113.930");
        data.put("showsUserLocation", true);
        RNTestHost.ui().createView(32, "RNRouteMapView", rootTag, Arguments.makeNativeMap(props(data)));
        RNTestHost.settle();
        BaiduMap map = map(32, R.id.map_view);
        assertNotNull(map.getMyLocationData());
        assertEquals(22.54, map.getMyLocationData().latitude, 0.01);

        AtomicBoolean ran = new AtomicBoolean();
        UiThread.handler.post(() -> ran.set(true));
        RNTestHost.ui().dropView(32);
        RNTestHost.settle();
        assertTrue(ran.get());
    }

    @Test
    public void routeMapCarFollowsTheLatestPoll() {
        Map<String, Object> data = route("22.540", "113.930");
        data.put("driverInfo", Map.of("pollingTime", 10.0));
        RNTestHost.ui().createView(33, "RNRouteMapView", rootTag, Arguments.makeNativeMap(props(data)));
        RNTestHost.settle();
        data.put("driverPoint", loc("22.550", "113.940", null));
        RNTestHost.ui().updateView(33, "RNRouteMapView", Arguments.makeNativeMap(props(data)));
        data.put("driverPoint", loc("22.560", "113.950", null));
        data.put("driverInfo", Map.of("pollingTime", 1.0));
        RNTestHost.ui().updateView(33, "RNRouteMapView", Arguments.makeNativeMap(props(data)));
        RNTestHost.settle();
        RNTestHost.settle();
        LatLng car = car(map(33, R.id.map_view)).getPosition();
        assertTrue(car.toString(), car.latitude > 22.55);
    }

    @Test
    public void routeMapFindsTheDriverAmongFarPointsAtCloseZoom() {
        Map<String, Object> data = new HashMap<>();
        data.put("startPoint", loc("22.540", "113.800", "科技园"));
        data.put("endPoint", loc("22.540", "113.950", "深圳湾"));
        data.put("routePointList", Arrays.asList(loc("22.540", "113.800", null), loc("22.540", "113.950", null)));
        data.put("driverPoint", loc("22.540", "113.950", null));
        RNTestHost.ui().createView(34, "RNRouteMapView", rootTag, Arguments.makeNativeMap(props(data)));
        RNTestHost.settle();
        assertEquals(19f, map(34, R.id.map_view).getMapStatus().zoom, 0.01);
        RNTestHost.ui().updateView(34, "RNRouteMapView", Arguments.makeNativeMap(props(data)));
        assertEquals(19f, map(34, R.id.map_view).getMapStatus().zoom, 0.01);
    }
}
