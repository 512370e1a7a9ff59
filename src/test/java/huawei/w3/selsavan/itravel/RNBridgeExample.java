/*
 * Plays the React Native host's part as the JS would, and prints every answer instead of asserting
 * on it. It fills in default location and ad settings, prepares the bundles, and can launch once
 * with push extras or a link. It then signs in through the JS login module and calls the bridge
 * module's methods one by one. call and promise wrap RNTestHost.call so that a thrown exception is
 * printed and the run goes on; promise also appends resolve and reject and waits. The second half
 * creates map views under the sign-in screen's root tag, sends them commands and prints their map
 * state through show, then renders a native ad. Settle calls between steps let posted and
 * background work finish before anything is read.
 */
package huawei.w3.selsavan.itravel;

import backend.BackendServer;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;

import huawei.w3.selsavan.itravel.business.train.bridge.VoiceBridgeTest;
import huawei.w3.selsavan.itravel.rn.RNTestHost;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import speechcloud.SpeechCloudStandIn;

/**
 * The React Native host's part, as the JS would play it: RNService prepares the bundles from the
 * backend stand-in, TrainActivity runs the "login" module with the W3 user, which signs in (posts
 * the sign-in through requestFromRn, hands the answer over), then the JS calls RNJsToNativeManager
 * and renders the three map views and a native ad, and every answer is printed. The device's
 * location is the setting "itravel.location" (default: Shenzhen, Baidu city 340); the ad is
 * "itravel.ad.image" and "itravel.ad.link" (default: the backend's spring advert).
 */
@RunWith(RobolectricTestRunner.class)
public class RNBridgeExample {
    /**
     * Every bridge call in this class goes to this one native module.
     */
    private static final String BRIDGE = "RNJsToNativeManager";

    @BeforeClass
    public static void startBackend() throws java.io.IOException {
        // Shared by every step: its url builds the default ad image and the airway icon, and its
        // request log is printed after voice input.
        BackendServer.start(0);
    }

    @Test
    public void run() {
        // Defaults are applied only when the run gives no location, so values passed on the
        // command line win; coordinates, city code and city name are set together.
        if (System.getProperty("itravel.location") == null) {
            System.setProperty("itravel.location", "22.5405,113.9346");
            System.setProperty("itravel.location.cityCode", "340");
            System.setProperty("itravel.location.city", "深圳市");
        }
        if (System.getProperty("itravel.ad.image") == null) {
            System.setProperty("itravel.ad.image", BackendServer.get().url + "/files/advert_spring.png");
            System.setProperty("itravel.ad.link", "https://www.nwtravel.example/spring");
        }
        // Bundles must be ready before any JS module, including the login module, can run.
        System.out.println("BUNDLES " + RNTestHost.prepareBundles());
        // The value is a ";"-separated list of key=value pairs split at the first "=", so
        // "a=1;b=x=y" puts "1" under a and "x=y" under b.
        String extras = System.getProperty("itravel.extras", "");
        if (!extras.isEmpty()) {
            // A start given push extras: the push waits there for a session.
            android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
            android.content.Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            for (String extra : extras.split(";")) {
                launch.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
            // Opens the manifest's launcher activity with those extras, taps 同意 and prints the
            // screen that tap starts.
            Screen start = Screen.start(launch);
            System.out.println("START  " + start.describe());
            System.out.println("CLICK  同意 -> " + start.click("同意").next().describe());
        }
        // The JS login module, opened with the W3 user, signs in and hands its sign-in over.
        Screen screen = RNTestHost.signIn(System.getProperty("itravel.w3.account", "z00123456"));
        // Prints the stored prefs, the login response as JSON and the feedback module's user id,
        // showing whether sign-in reached all three.
        System.out.println("SESSION " + com.selsavan.scnetwork.dispatch.YBHttpDispatcher.INSTANCE.prefs.getAll() + " login "
                + new Gson().toJson(huawei.w3.selsavan.itravel.purebusi.logic.LoginLogic.getInstance().getLoginResponse())
                + " feedback member " + com.selsavan.scfbbusiness.SCFBModule.sharedModule().mUserId);
        System.out.println("SCREEN " + screen.describe());
        if (System.getProperty("itravel.link") != null) {
            // The signed-in user passes the first start's privacy and guide, then opens a link:
            // that start hands the link's jump to the JS login module.
            android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
            android.content.Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Screen start = Screen.start(new android.content.Intent(launch));
            // Steps through the first start: agree, two pager swipes, then the view whose content
            // description is "enter now", written in brackets as Screen.find matches it. After
            // each step the inner loop follows each newly started screen until none is left, so
            // start ends on the newest one.
            for (String click : new String[]{"同意", "swipe", "swipe", "[enter now]"}) {
                if (click.equals("swipe")) {
                    start.swipe();
                } else {
                    start.click(click);
                }
                for (Screen next = start.next(); next != null; next = start.next()) {
                    start = next;
                }
            }
            // The copy made above left launch without data, so the link is set on the original
            // intent; nextWithin waits up to 15 real seconds for the screen the link opens.
            start = Screen.start(launch.setData(android.net.Uri.parse(System.getProperty("itravel.link"))));
            System.out.println("LINK   " + start.describe() + " -> " + start.nextWithin(15).describe());
        }
        // Lists the view managers and native modules the host registered, which the calls below
        // depend on.
        System.out.println("VIEWS  " + RNTestHost.ui().getViewManagerNames());
        RNTestHost.context().getCatalystInstance().getNativeModules().forEach(m -> System.out.println("MODULE " + m.getName()));

        promise("rnLoadFile");
        promise("rnLocation", Map.of("authAlert", false));
        promise("checkPackInfo", "huawei.w3.selsavan.itravel");
        promise("checkIntent", "baidumap://map/geocoder?location=22.54,113.93");
        Map<String, Object> card = Map.of("activityId", "3", "orderId", "C100", "departAddr", "腾讯大厦");
        promise("createLiveWindow", card);
        // createLiveWindow runs twice with the same card, once before and once after the device
        // brand is changed, so the two answers can be compared.
        ShadowBuild.setBrand("HUAWEI");
        promise("createLiveWindow", card);
        Object[] answer = new Object[1];
        // requestFromRn answers through a plain callback instead of a promise; the callback stores
        // its first argument in answer[0].
        call("requestFromRn", "mobile-bff/service/app/hosts", "{}", 2, 1, (Callback) args -> answer[0] = args[0], null);
        // Up to 20 settles, about 30 real seconds at 1.5 s each, until the callback has fired.
        for (int i = 0; i < 20 && answer[0] == null; i++) {
            Screen.settle();
        }
        System.out.println("  -> " + answer[0]);
        // Asks for the location again, this time with an empty options map.
        promise("rnLocation", new HashMap<>());

        // Fixes the W3 account property before authW3 runs, even when the sign-in above used the
        // default account.
        System.setProperty("itravel.w3.account", "z00123456");
        call("authW3", (Callback) args -> System.out.println("  -> " + args[0]));
        call("authWelink");
        call("jumpAlipay", "out_trade_no=A100&total_amount=120.00");
        promise("speak", "航班已登机", "0");
        voiceInput();
        call("openPanorama", Map.of("outer", "09002200121902131104346875D"));
        call("openFeedbackList");
        call("showNotice");
        Screen.settle();
        // Every intent the host activity started during the bridge calls above is drained into a
        // list before any of them is opened.
        android.app.Activity host = RNTestHost.context().getCurrentActivity();
        java.util.List<android.content.Intent> startedList = new java.util.ArrayList<>();
        for (android.content.Intent started = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity(); started != null;
                started = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity()) {
            startedList.add(started);
        }
        for (android.content.Intent started : startedList) {
            System.out.println("STARTED " + started.getComponent().getShortClassName() + " " + started.getExtras());
            // The feedback list loads the member's feedback; the flight query searches at once; a JS page shows its module.
            if (started.getComponent().getClassName().matches(".*(SCFBFeedbacksActivity|FlightDynamicQueryActivity|TrainActivity)")) {
                Screen opened = Screen.start(started);
                Screen.settle();
                // When the opened screen starts another screen right away, that later screen is
                // the one described.
                Screen result = opened.next();
                System.out.println("SCREEN " + (result == null ? opened : result).describe());
            }
        }
        // Prints everything the native side has emitted to JS so far, including the events from
        // the voice input.
        System.out.println("EVENTS " + RNTestHost.context().getCatalystInstance().getJSModuleRegistry().getCalls("RCTDeviceEventEmitter", "emit"));

        // The views below are created under the sign-in screen's root tag; 11, 21, 31 and 41 are
        // this run's own view tags.
        int root = RNTestHost.rootTag(screen);
        // A mutable copy, so mapMode and pois can be replaced before the update.
        Map<String, Object> hotels = new HashMap<>(Map.of("mapMode", "list", "cityId", "156440300", "pois", Arrays.asList(
                hotel("深圳湾酒店", 22.54, 113.93), hotel("科技园酒店", 22.55, 113.95), hotel("南山酒店", 22.53, 113.92))));
        // The map view receives all of its input as one JSON string under "data".
        RNTestHost.ui().createView(11, "RNMapView", root, Arguments.makeNativeMap(Map.of("data", new Gson().toJson(hotels))));
        show("HOTEL MAP (list)", 11, R.id.map_view);
        // Switches the same view to detail mode with only the first hotel, then sends the new data
        // through updateView on tag 11.
        hotels.put("mapMode", "detail");
        hotels.put("pois", Arrays.asList(hotel("深圳湾酒店", 22.54, 113.93)));
        RNTestHost.ui().updateView(11, "RNMapView", Arguments.makeNativeMap(Map.of("data", new Gson().toJson(hotels))));
        show("HOTEL MAP (detail)", 11, R.id.map_view);
        System.out.println("CLICK  导航 -> " + screen.click("导航").describe());

        RNTestHost.ui().createView(21, "HTTripMapView", root, null);
        // drawTrip gets one array holding three entries that differ by tripType. The entries with
        // type 0 and type 1 have start and end points; the entry with type 2 has only a start
        // point. The type 1 entry also carries a centerPoint with a label, a remark and an icon
        // url from the backend.
        RNTestHost.ui().dispatchViewManagerCommand(21, "drawTrip", Arguments.fromJavaArgs(new Object[]{Arrays.asList(
                Map.of("tripType", 0, "tripStatus", 2, "dataListId", 0,
                        "startPoint", Map.of("lat", "22.61", "lng", "114.03", "pointName", "深圳北"),
                        "endPoint", Map.of("lat", "23.15", "lng", "113.32", "pointName", "广州东")),
                Map.of("tripType", 2, "tripStatus", 1, "dataListId", 1,
                        "startPoint", Map.of("lat", "23.13", "lng", "113.32", "pointName", "天河酒店")),
                Map.of("tripType", 1, "tripStatus", 1, "dataListId", 2,
                        "startPoint", Map.of("lat", "23.39", "lng", "113.30", "pointName", "白云机场"),
                        "endPoint", Map.of("lat", "40.08", "lng", "116.58", "pointName", "首都机场"),
                        "centerPoint", Map.of("lat", "31.7", "lng", "114.9", "pointName", "CZ3101", "pointRemark", "3h25m",
                                "airwayIcon", BackendServer.get().url + "/files/advert_spring.png")))}));
        // Lets the drawing finish before the highlight command, called with 0, is sent to the same
        // view.
        RNTestHost.settle();
        RNTestHost.ui().dispatchViewManagerCommand(21, "highlight", Arguments.fromJavaArgs(new Object[]{0}));
        show("TRIP MAP (highlight 0)", 21, R.id.mapView);

        // An analytics event sent through the bridge; the ANALYTICS line below prints what the
        // analytics instance has collected by then.
        call("dispatchJsonEvent", "{\"pageId\":\"TripList\",\"action\":\"Click\",\"eventId\":\"trip_map\",\"_actionType\":\"in\"}");
        RNTestHost.JsPromise ads = new RNTestHost.JsPromise();
        System.out.println("CALL   " + BRIDGE + ".loadNativeAds[[trip-banner]]");
        // Called directly instead of through promise(), so the resolved value stays available for
        // the ad view.
        RNTestHost.call(BRIDGE, "loadNativeAds", Arrays.asList("trip-banner"), ads.resolve, ads.reject);
        System.out.println("  -> " + (ads.await().resolved.isEmpty() ? "rejected " + ads.rejected : ads.resolved.get(0)));
        if (!ads.resolved.isEmpty()) {
            // The resolved value is a JSON array in a string; its first element, serialized again,
            // becomes the ad view's data prop.
            String item = new Gson().fromJson((String) ads.resolved.get(0), com.google.gson.JsonArray.class).get(0).toString();
            RNTestHost.ui().createView(41, "NativeAdView", root, Arguments.makeNativeMap(Map.of("data", item)));
            android.widget.ImageView picture = RNTestHost.ui().resolveView(41).findViewById(R.id.pps_image_iv);
            // The picture arrives through later work, so the loop runs up to 10 settles until the
            // image view has a drawable.
            for (int i = 0; i < 10 && picture.getDrawable() == null; i++) {
                RNTestHost.settle();
            }
            System.out.println("NATIVE AD picture " + (picture.getDrawable() == null ? "none"
                    : picture.getDrawable().getIntrinsicWidth() + "x" + picture.getDrawable().getIntrinsicHeight()));
        }
        System.out.println("ANALYTICS " + huawei.w3.selsavan.itravel.purebusi.piwik.HAUtils.analyticsInstance.reports);

        // A car trip given as start and end points, three route points, and the driver's position
        // and status.
        Map<String, Object> car = Map.of(
                "startPoint", Map.of("latitude", "22.540", "longitude", "113.930", "name", "腾讯大厦"),
                "endPoint", Map.of("latitude", "22.560", "longitude", "113.950", "name", "深圳北站"),
                "routePointList", Arrays.asList(Map.of("latitude", "22.540", "longitude", "113.930"),
                        Map.of("latitude", "22.550", "longitude", "113.940"), Map.of("latitude", "22.560", "longitude", "113.950")),
                "driverPoint", Map.of("latitude", "22.550", "longitude", "113.940"),
                "driverInfo", Map.of("drivingStatus", "DROPPING_OFF", "drivingStatusName", "行程中", "pollingTime", 1.0));
        RNTestHost.ui().createView(31, "RNRouteMapView", root, Arguments.makeNativeMap(Map.of("data", new Gson().toJson(car))));
        RNTestHost.settle();
        // The command is sent by its numeric id 2 with no arguments; the printed title names it
        // resetMapViewFit.
        RNTestHost.ui().dispatchViewManagerCommand(31, 2, Arguments.createArray());
        show("ROUTE MAP (resetMapViewFit)", 31, R.id.map_view);
        System.out.println("EVENTS " + RNTestHost.context().getCatalystInstance().getJSModuleRegistry().getCalls("RCTDeviceEventEmitter", "emit"));
    }

    /**
     * Voice input as the JS does it, against the speech cloud stand-in: the microphone hears the
     * spoken clip (src/test/resources/speech), then the RecordResult events are printed.
     */
    private static void voiceInput() {
        try {
            // The speech server is started first, and its url goes into itravel.speech.server
            // before recording begins.
            SpeechCloudStandIn cloud = new SpeechCloudStandIn();
            cloud.start(0);
            System.setProperty("itravel.speech.server", cloud.url());
            org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                    .grantPermissions(android.Manifest.permission.RECORD_AUDIO);
            VoiceBridgeTest.speakIntoMicrophone();
            call("startRecord", "1");
            // Gives 2.5 s of real recording time between startRecord and stopRecord.
            Thread.sleep(2500);
            call("stopRecord");
            java.util.List<ReadableMap> results = new java.util.ArrayList<>();
            // Polls up to 100 times, 100 ms apart (about 10 s), until a RecordResult has code "1".
            // The list is rebuilt on each pass because getCalls returns every emit made so far.
            for (int i = 0; i < 100 && results.stream().noneMatch(r -> "1".equals(r.getString("code"))); i++) {
                Thread.sleep(100);
                results.clear();
                RNTestHost.context().getCatalystInstance().getJSModuleRegistry().getCalls("RCTDeviceEventEmitter", "emit")
                        .stream().filter(c -> "RecordResult".equals(c.args[0])).forEach(c -> results.add((ReadableMap) c.args[1]));
            }
            results.forEach(r -> System.out.println("  RecordResult " + r));
            cloud.stop();
            // Prints the backend requests whose text contains "/keys".
            System.out.println("BACKEND " + BackendServer.get().requests.stream().filter(r -> r.contains("/keys")).toList());
        } catch (java.io.IOException | InterruptedException e) {
            // Checked exceptions from the server and the sleeps are wrapped, so run needs no
            // throws clause for them.
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> hotel(String name, double lat, double lng) {
        // The name is used as the mark name and the POI id too, so each hotel needs a distinct
        // name.
        return Map.of("name", name, "markName", name, "poiId", name, "latitude", lat, "longitude", lng);
    }

    /**
     * Prints the call with its arguments, then returns the bridge's result; a RuntimeException is
     * printed and turned into null so the run continues.
     */
    private static Object call(String method, Object... args) {
        System.out.println("CALL   " + BRIDGE + "." + method + Arguments.fromJavaArgs(args));
        try {
            return RNTestHost.call(BRIDGE, method, args);
        } catch (RuntimeException e) {
            System.out.println("  -> error " + e);
            return null;
        }
    }

    private static void promise(String method, Object... args) {
        RNTestHost.JsPromise promise = new RNTestHost.JsPromise();
        // resolve and reject become the last two arguments, so rnLocation with one map is called
        // with three: the map, resolve and reject. Only the caller's own arguments are printed.
        Object[] all = Arrays.copyOf(args, args.length + 2);
        all[args.length] = promise.resolve;
        all[args.length + 1] = promise.reject;
        System.out.println("CALL   " + BRIDGE + "." + method + Arguments.fromJavaArgs(args));
        try {
            RNTestHost.call(BRIDGE, method, all);
            // Waits on the promise, then prints the first resolved value, or the rejection when
            // nothing resolved.
            promise.await();
            System.out.println("  -> " + (promise.resolved.isEmpty() ? "rejected " + promise.rejected : promise.resolved.get(0)));
        } catch (RuntimeException e) {
            System.out.println("  -> error " + e);
        }
    }

    /**
     * Settles first, so pending view-manager work has run before the map is looked up by view tag
     * and map view id.
     */
    private static void show(String title, int tag, int mapId) {
        RNTestHost.settle();
        BaiduMap map = ((TextureMapView) RNTestHost.ui().resolveView(tag).findViewById(mapId)).getMap();
        System.out.println(title + ": " + map.getMapStatus());
        map.getOverlays().forEach(o -> System.out.println("  " + o));
        if (map.getInfoWindow() != null) {
            System.out.println("  " + map.getInfoWindow());
        }
    }
}
