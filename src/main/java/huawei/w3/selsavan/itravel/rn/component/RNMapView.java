/*
 * Shows hotels, category labels and the user's position on a map for a React Native screen, in one
 * of three modes (list, detail or route) taken from a JSON prop. setData copies the payload into
 * fields, then renderPois clears the map and redraws the user marker, hotel markers and labels
 * from those fields; in route mode a driving search draws a route between two points instead. Map
 * clicks, long presses and marker taps update the chosen hotel and send direct events back to
 * JavaScript. Incoming coordinates are converted into the map's BD09LL system by gcj2Bd, and
 * points sent out pass through bd2Gcj; both are skipped for international data. Activity lifecycle
 * events from EventBus drive the map view's resume, pause and destroy.
 */
package huawei.w3.selsavan.itravel.rn.component;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.common.base.RNBaseActivity;
import huawei.w3.selsavan.itravel.common.raw.RawBaiduUtils;
import huawei.w3.selsavan.itravel.common.raw.bean.RegionInfo;
import huawei.w3.selsavan.itravel.common.utils.AMapUtil;
import huawei.w3.selsavan.itravel.common.utils.LocationHelper;
import huawei.w3.selsavan.itravel.rn.DrivingRouteOverlay;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BundleHelper;
import unnamed.FileJsonUtil;
import unnamed.Logger;
import unnamed.PermissionHelper;
import unnamed.MapMoveHook;

public class RNMapView extends LinearLayout {
    public static final String MODE_LIST = "list";
    public static final String MODE_ROUTE = "route";
    public static final String MODE_DETAIL = "detail";
    public static final String LAT = "latitude";
    public static final String LONG = "longitude";
    public static final String HOTEL = "hotel";
    /**
     * Used to inflate marker and info-window views, to find the current activity and to emit
     * events to JavaScript.
     */
    public ThemedReactContext mReactContext;
    public TextureMapView mMapView;
    public LinearLayout mButtonsContainer;
    public TextView mTextFocus;
    public TextView mTextHotel;
    public TextView mTextNav;
    /**
     * JSON array of hotels, written back out by Gson from the payload's "pois". convertHotels
     * parses it again on every use, so the list, detail and route code all read the latest
     * payload.
     */
    public String mHotelsJson;
    public String mMapMode = MODE_LIST;
    /**
     * Index of the chosen hotel in the payload; -1 means none. A payload without "index" keeps the
     * previous value.
     */
    public int mIndex = -1;
    /**
     * JSON of the chosen hotel. Markers are matched to it by comparing strings with Gson's output
     * for each poi, so both sides must come from Gson serialising the same map.
     */
    public String mCurHotelInfo;
    public String mLocCityId;
    public String mCityId;
    /**
     * Zoom at the end of the last map move. It starts at 15, the zoom the view animates to
     * elsewhere, and is compared with 17 to toggle category labels.
     */
    public double mLastZoom = 15;
    /**
     * False while zoomed in past 17; renderPois then draws no category labels.
     */
    public boolean mShowCate = true;
    public String mPoiCateJson;
    /**
     * Last location fix; null until one arrives, so before then showCurMarker and the focus button
     * do nothing.
     */
    public LatLng mCurLocation;
    public String inter;
    /**
     * True when the payload's "inter" is "1"; both coordinate conversions then return their input
     * unchanged.
     */
    public boolean mIsInter;

    public RNMapView(Context context) {
        super(context);
        // Only this constructor sets mReactContext, and the context must be a ThemedReactContext
        // or the cast throws.
        mReactContext = (ThemedReactContext) context;
        init(context);
    }

    public RNMapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RNMapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Asks for the fine location permission when it is not granted yet, after a dialog with the
     * reason; the answer is not awaited, the location is asked for at once.
     */
    private void checkPermission() {
        Activity activity = mReactContext.getCurrentActivity();
        if (activity == null) {
            return;
        }
        PermissionHelper.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, activity.getString(R.string.cp_permission_location), null, null);
    }

    /**
     * Parses mHotelsJson on every call and returns null on failure, after reporting the exception
     * to the crash reporter. Gson reads JSON numbers in untyped maps as Double, which the (Double)
     * casts on latitude and longitude rely on; the string "null" also parses to null.
     */
    private List convertHotels() {
        List hotels = null;
        try {
            Gson gson = new Gson();
            hotels = gson.fromJson(this.mHotelsJson, List.class);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return hotels;
    }

    private void getLocation() {
        // A non-empty error discards the fix. The stored location is unconverted and goes through
        // gcj2Bd when drawn.
        LocationHelper.sharedInstance().getLocation(location -> {
            if (mMapView == null) {
                return;
            }
            if (!TextUtils.isEmpty(location.errorDescription)) {
                return;
            }
            mCurLocation = new LatLng(location.latitude, location.longitude);
            // When the located city maps to a region, its id is stored so setFocusShow can compare
            // it with the displayed city.
            RegionInfo region = RawBaiduUtils.convertBaiduCity2HotelCity(mReactContext, location.cityCode);
            if (region != null) {
                mLocCityId = region.getNewCityId();
                setFocusShow();
            }
            showCurMarker();
            // With no hotels to frame, the map centres on the user at zoom 15 instead.
            if (TextUtils.isEmpty(mHotelsJson) || mHotelsJson.equals("[]")) {
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(gcj2Bd(mCurLocation.latitude, mCurLocation.longitude), 15);
                mMapView.getMap().animateMapStatus(update);
            }
        });
    }

    /**
     * Inflates the layout, hides the map's built-in zoom and scale controls, and wires every map
     * listener once; data arrives later through setData.
     */
    private void init(Context context) {
        inflate(context, R.layout.ivt_layout_rn_map, this);
        mButtonsContainer = findViewById(R.id.buttons);
        mTextFocus = findViewById(R.id.text_focus);
        mTextNav = findViewById(R.id.text_nav);
        mTextHotel = findViewById(R.id.text_hotel);
        mMapView = findViewById(R.id.map_view);
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        // The map view's second child is also hidden when it is an image or a zoom control; other
        // child types stay visible.
        View child = mMapView.getChildAt(1);
        if (child instanceof ImageView || child instanceof ZoomControls) {
            child.setVisibility(View.INVISIBLE);
        }
        setStatusChangeListener();
        setClick();
        setLongClick();
        setMarkListener();
        // Registration lasts until a DESTROY lifecycle event, the only place the view unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * The constant is the receiver, so a null mMapMode (a payload without "mapMode") makes every
     * mode check return false instead of throwing.
     */
    private boolean isMode(String mode) {
        return mode.equals(mMapMode);
    }

    /**
     * Navigation needs exactly one hotel. For inter "1", a URI such as geo:22.54,113.95 goes to
     * any installed map app, with a tip when none handles it. Otherwise two app choices (Baidu,
     * Gaode) are offered, with the hotel's GCJ-02 point converted for Baidu.
     */
    private void nav(Activity activity) {
        List hotels = convertHotels();
        if (hotels == null || hotels.size() != 1) {
            return;
        }
        Map hotel = (Map) hotels.get(0);
        // String.valueOf of a Double such as 22.54 gives "22.54"; a missing key gives "null".
        String lat = String.valueOf(hotel.get(LAT));
        String lon = String.valueOf(hotel.get(LONG));
        if("1".equals(inter)){
            // 调用第三方导航应用
            AMapUtil.openSystemNavigation(lat, lon, activity);
            return;
        }
        AMapUtil.openNaviApp(lat, lon, activity);
    }

    /**
     * Forwards the host activity's lifecycle events, delivered on the main thread, to the map
     * view. Event names other than DESTROY, RESUME and PAUSE are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(RNBaseActivity.LifeCircleEvent event) {
        if ("DESTROY".equals(event.name)) {
            EventBus.getDefault().unregister(this);
            if (mMapView != null) {
                mMapView.onDestroy();
            }
        } else if ("RESUME".equals(event.name)) {
            if (mMapView != null) {
                mMapView.onResume();
            }
        } else if ("PAUSE".equals(event.name)) {
            if (mMapView != null) {
                mMapView.onPause();
            }
        }
    }

    /**
     * Draws only the first route line of a driving result; an empty or missing list leaves the map
     * unchanged.
     */
    private void onGetDrivingRoute(DrivingRouteResult result) {
        if (mMapView == null) {
            return;
        }
        DrivingRouteOverlay overlay = new DrivingRouteOverlay(mMapView.getMap());
        if (result.getRouteLines() != null && result.getRouteLines().size() > 0) {
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
        }
    }

    /**
     * Called only from the marker listener, which passes list-mode taps. A hotel tap makes that
     * hotel current and redraws without zooming, so its chosen-style marker is recentred. A tap on
     * the user's marker opens a small info window and recentres. A category label sends its point
     * the same way a long press does.
     */
    private void onMarkClick(Bundle bundle, Marker mark) {
        if (bundle == null) {
            return;
        }
        String type = bundle.getString("type");
        if (HOTEL.equals(type)) {
            mCurHotelInfo = bundle.getString(HOTEL);
            if (isMode(MODE_LIST)) {
                renderPois(false);
            } else if (isMode(MODE_DETAIL) && mCurHotelInfo != null) {
                if (mMapView != null) {
                    mMapView.getMap().hideInfoWindow();
                    showInfoWindow(mCurHotelInfo, mark.getPosition());
                }
            }

            // The event carries mCurHotelInfo, the tapped marker's stored JSON, under "hotel".
            WritableMap writableMap = new WritableNativeMap();
            writableMap.putString(HOTEL, mCurHotelInfo);
            mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(this.getId(),
                    "onClickMarker", writableMap);
        } else if ("mine".equals(type)) {
            showInfoWindowMine(mark.getPosition());
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(mark.getPosition());
            mMapView.getMap().animateMapStatus(update);
        } else if ("cate".equals(type)) {
            double lat = bundle.getDouble("lat");
            double lng = bundle.getDouble("lng");
            // The label stored its point already converted to BD09LL, so it is converted back
            // before being sent.
            LatLng gcj = bd2Gcj(new LatLng(lat, lng));
            postSearch(gcj);
        }
    }

    /**
     * Sends {value: {latitude, longitude}} as the onLongPressSearch direct event that the view
     * manager exports; used by long presses and category taps.
     */
    private void postSearch(LatLng latLng) {
        WritableMap params = new WritableNativeMap();
        WritableMap data = new WritableNativeMap();
        data.putDouble(LAT, latLng.latitude);
        data.putDouble(LONG, latLng.longitude);
        params.putMap("value", data);
        mReactContext.getJSModule(RCTEventEmitter.class)
                .receiveEvent(this.getId(), "onLongPressSearch", params);
    }

    /**
     * Adds a marker for each poi and moves the camera to the matching ones: every poi in detail
     * mode, or in list mode the poi whose JSON equals mCurHotelInfo. With focus the camera also
     * zooms to 15; otherwise it only recentres. In detail mode the info window opens on the match.
     */
    private void renderPoiList(List pois, boolean focus) {
        if (pois == null) return;
        int poiCount = pois.size();
        int poiIndex = -1;
        for (int i = 0; i < poiCount; i++) {
            Map poi = (Map) pois.get(i);
            LatLng bd = gcj2Bd((Double) poi.get(LAT), (Double) poi.get(LONG));
            showMarker(poi, bd);
            if (isMode(MODE_DETAIL) || (mCurHotelInfo != null && mCurHotelInfo.equals(new Gson().toJson(poi)))) {
                poiIndex = i;
                MapStatusUpdate update;
                if (!focus) {
                    update = MapStatusUpdateFactory.newLatLng(bd);
                } else {
                    update = MapStatusUpdateFactory.newLatLngZoom(bd, 15);
                }
                mMapView.getMap().animateMapStatus(update);
                if (isMode(MODE_DETAIL)) {
                    showInfoWindow(new Gson().toJson(poi), bd);
                }
            }
        }
        // In list mode the matched poi's marker is added a second time, after all the others, so
        // the chosen marker is the last overlay added. Example: with three pois and the second
        // chosen, overlays are added as 0, 1, 2, then 1 again.
        if (isMode(MODE_LIST) && poiIndex > -1) {
            Map poi = (Map) pois.get(poiIndex);
            LatLng bd = gcj2Bd((Double) poi.get(LAT), (Double) poi.get(LONG));
            showMarker(poi, bd);
        }
    }

    /**
     * Rebuilds the whole overlay set: it clears the map, then adds the user marker, the hotel
     * markers and, unless zoomed past 17, the category labels. Route mode returns before clearing,
     * so a drawn route stays. isForce becomes renderPoiList's focus flag, which zooms to 15 on the
     * chosen hotel.
     */
    private void renderPois(boolean isForce) {
        if (mMapView == null) {
            return;
        }
        if (isMode(MODE_ROUTE)) {
            return;
        }
        mMapView.getMap().clear();
        showCurMarker();
        List pois = convertHotels();
        renderPoiList(pois, isForce);
        if (mPoiCateJson != null && mShowCate) {
            List cates = new Gson().fromJson(mPoiCateJson, List.class);
            if (cates != null) {
                for (int i = 0, count = cates.size(); i < count; i++) {
                    Map cateMap = (Map) cates.get(i);
                    showPoiCate(cateMap);
                }
            }
        }
        mMapView.invalidate();
    }

    /**
     * Needs exactly two pois: the first is the start and the second the end of a driving search,
     * both converted to BD09LL. The result arrives later in the listener, while the camera moves
     * to the start at zoom 15 straight away.
     */
    private void routeSearch() {
        if (TextUtils.isEmpty(mHotelsJson) || mHotelsJson.equals("[]")) {
            return;
        }
        List pois = convertHotels();
        if (pois == null || pois.size() != 2) {
            return;
        }
        RoutePlanSearch search = RoutePlanSearch.newInstance();
        // Only driving results are handled, and only a driving search is started here.
        OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {

            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                onGetDrivingRoute(result);
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult result) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult result) {

            }
        };
        search.setOnGetRoutePlanResultListener(listener);
        Map start = (Map) pois.get(0);
        LatLng startLatLng = gcj2Bd((Double) start.get(LAT), (Double) start.get(LONG));
        PlanNode stNode = PlanNode.withLocation(startLatLng);
        Map end = (Map) pois.get(1);
        PlanNode enNode = PlanNode.withLocation(gcj2Bd((Double) end.get(LAT), (Double) end.get(LONG)));
        search.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(startLatLng, 15);
        mMapView.getMap().animateMapStatus(update);
    }

    /**
     * Entry point for the "data" prop. Each call replaces the hotels, mode, city and category
     * fields, and keeps mIndex and mCurHotelInfo unless the payload changes them. It then redraws,
     * resets the buttons and starts the mode's work: a route search in route mode, or a permission
     * request and a location fix in list and detail mode.
     */
    public void setData(String json) {
        Map data = (Map) FileJsonUtil.fromJson(json, Map.class);
        // A missing "pois" becomes the string "null", which convertHotels turns back into null.
        mHotelsJson = new Gson().toJson(data.get("pois"));
        inter = (String)data.get("inter");
        mCityId = (String) data.get("cityId");
        mIsInter = "1".equals(data.get("inter"));
        mMapMode = (String) data.get("mapMode");
        // "index" must arrive as a Double or the cast throws; for example 2.0 becomes mIndex 2.
        Double idx = (Double) data.get("index");
        if (idx != null) {
            mIndex = idx.intValue();
        }
        // The chosen entry is serialised again so it compares equal to the JSON stored on markers.
        // An index beyond this payload's hotels, or hotels that fail to parse, leave the choice as is.
        List hotels = convertHotels();
        if (mIndex >= 0 && hotels != null && mIndex < hotels.size()) {
            mCurHotelInfo = new Gson().toJson(hotels.get(mIndex));
        }
        mPoiCateJson = (String) data.get("poiCate");
        setFocusShow();
        renderPois(true);
        setOtherButtonShow();

        // The cast requires the buttons container's parent to be a FrameLayout. List mode puts the
        // buttons in the top end corner; other modes put them in the bottom end corner.
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mButtonsContainer.getLayoutParams();
        param.gravity = isMode(MODE_LIST) ? Gravity.TOP | Gravity.END : Gravity.BOTTOM | Gravity.END;
        mButtonsContainer.setLayoutParams(param);
        if (isMode(MODE_ROUTE)) {
            routeSearch();
        }
        if (isMode(MODE_LIST) || isMode(MODE_DETAIL)) {
            checkPermission();
            getLocation();
        }
    }

    /**
     * In list mode, tapping the map away from a marker closes the open info window; taps on the
     * map's own points of interest are only logged.
     */
    private void setClick() {
        mMapView.getMap().setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (mMapView != null && isMode(MODE_LIST)) {
                    mMapView.getMap().hideInfoWindow();
                }
            }

            /**
             * 地图内 Poi 单击事件回调函数
             * @param mapPoi 点击的 poi 信息
             */
            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                Logger.log("LogUtils","nothing");
            }
        });
    }

    /**
     * Shows the focus button only when the displayed and located city ids are both known and
     * equal; if either is unknown, the visibility is left as it is. It is called from setData and
     * from the location callback because either can come first. The click recentres on the fix
     * read at click time.
     */
    private void setFocusShow() {
        if (mTextFocus != null && mCityId != null && mLocCityId != null) {
            boolean showFocus = mCityId.equals(mLocCityId);
            mTextFocus.setVisibility(showFocus ? VISIBLE : GONE);
            if (!showFocus) {
                return;
            }
            mTextFocus.setOnClickListener(v -> {
                LatLng cur = mCurLocation;
                if (cur != null) {
                    MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(gcj2Bd
                            (cur.latitude, cur.longitude));
                    mMapView.getMap().animateMapStatus(update);
                }
            });
        }
    }

    /**
     * Long presses count only in list mode; the pressed BD09LL point is converted before it is
     * sent.
     */
    private void setLongClick() {
        mMapView.getMap().setOnMapLongClickListener(latLng -> {
            if (isMode(MODE_LIST)) {
                LatLng gcjLatLng = bd2Gcj(latLng);
                postSearch(gcjLatLng);
            }
        });
    }

    /**
     * Taps are handled only in list mode and only for markers that carry extra info; all three
     * marker kinds drawn here carry it.
     */
    private void setMarkListener() {
        mMapView.getMap().setOnMarkerClickListener(marker -> {
            Bundle bundle = marker.getExtraInfo();
            if (bundle != null && isMode(MODE_LIST)) {
                onMarkClick(bundle, marker);
            }
            return false;
        });
    }

    /**
     * The hotel and navigation buttons show only in detail mode. The hotel button recentres on the
     * hotel and does nothing unless exactly one is loaded; the nav button needs a current
     * activity. Each setData call replaces both listeners.
     */
    private void setOtherButtonShow() {
        if (mTextHotel != null) {
            mTextHotel.setVisibility(isMode(MODE_DETAIL) ? VISIBLE : GONE);
            mTextHotel.setOnClickListener(v -> {
                List pois = convertHotels();
                if (pois == null || pois.size() != 1) {
                    return;
                }
                Map hotel = (Map) pois.get(0);
                LatLng latLng = gcj2Bd((Double) hotel.get(LAT), (Double) hotel.get(LONG));
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
                mMapView.getMap().animateMapStatus(update);
                mMapView.invalidate();
            });
        }
        if (mTextNav != null) {
            mTextNav.setVisibility(isMode(MODE_DETAIL) ? VISIBLE : GONE);
            mTextNav.setOnClickListener(v -> {
                if (mReactContext != null && mReactContext.getCurrentActivity() != null) {
                    nav(mReactContext.getCurrentActivity());
                }
            });
        }
    }

    /**
     * The start and every step of a move notify MapMoveHook; only the end of a move is checked
     * against the zoom threshold.
     */
    private void setStatusChangeListener() {
        if (mMapView == null) {
            return;
        }
        mMapView.getMap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                MapMoveHook.onMove();
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
                MapMoveHook.onMove();
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                MapMoveHook.onMove();
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Labels hide when a move crosses above zoom 17 and return when it crosses below,
                // and each crossing redraws without zooming. Example: 16 to 18 hides them and 18
                // to 16 shows them. A move ending at exactly 17 matches neither branch, so a later
                // move from 17 to 18 also changes nothing.
                if (mLastZoom < 17 && mapStatus.zoom > 17) {
                    mShowCate = false;
                    renderPois(false);
                } else if (mLastZoom > 17 && mapStatus.zoom < 17) {
                    mShowCate = true;
                    renderPois(false);
                }
                mLastZoom = mapStatus.zoom;
            }
        });
    }

    /**
     * Adds the user's marker at the converted last fix, tagged "mine" so a tap opens its info
     * window.
     */
    private void showCurMarker() {
        if (mMapView != null && mCurLocation != null) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory.
                    fromResourceWithDpi(R.drawable.ivt_ic_cur_marker, -1);
            Bundle bundle = BundleHelper.of("type", "mine");
            MarkerOptions option = new MarkerOptions().position(gcj2Bd(mCurLocation.latitude, mCurLocation.longitude))
                    .icon(bitmap).extraInfo(bundle);
            mMapView.getMap().addOverlay(option);
        }
    }

    /**
     * Builds a bitmap info window at ll from the poi's "name" and "subName": the sub name row
     * shows in list mode and the action row in detail mode. The click reads mCurHotelInfo when
     * tapped, not when built. In detail mode it starts navigation; otherwise it sends the current
     * hotel's "poiId" as onClickPoi. The poi also becomes mCurHotelInfo, and the camera recentres
     * on it.
     */
    private void showInfoWindow(String poi, LatLng ll) {
        Map info = (Map) FileJsonUtil.fromJson(poi, Map.class);
        String name = (String) info.get("name");
        String address = (String) info.get("subName");
        View infoView = LayoutInflater.from(mReactContext).inflate(R.layout.ivt_info_window, null);
        infoView.findViewById(R.id.sub_name).setVisibility(isMode(MODE_LIST) ? VISIBLE : GONE);
        infoView.findViewById(R.id.ll_action).setVisibility(isMode(MODE_DETAIL) ? VISIBLE : GONE);
        TextView tvName = infoView.findViewById(R.id.tv_name);
        tvName.setText(name);
        TextView tvAdd = infoView.findViewById(R.id.address);
        if (!TextUtils.isEmpty(address)) {
            tvAdd.setText(address);
            tvAdd.setVisibility(VISIBLE);
        } else {
            tvAdd.setVisibility(GONE);
        }
        // The view is rendered at the system display density, and the window is placed with a y
        // offset of -150 from the point.
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromViewWithDpi(infoView, Resources.getSystem().getDisplayMetrics().densityDpi);
        InfoWindow.OnInfoWindowClickListener infoClick = () -> {
            if (isMode(MODE_DETAIL)) {
                nav(mReactContext.getCurrentActivity());
                return;
            }
            if (mCurHotelInfo != null) {
                WritableMap writableMap = new WritableNativeMap();
                WritableMap valueMap = new WritableNativeMap();
                Map poiMap = new Gson().fromJson(mCurHotelInfo, Map.class);
                valueMap.putString("poiId", (String) poiMap.get("poiId"));
                writableMap.putMap("value", valueMap);
                mReactContext.getJSModule(RCTEventEmitter.class)
                        .receiveEvent(this.getId(), "onClickPoi", writableMap);
            }
        };
        mCurHotelInfo = poi;
        InfoWindow infoWindow = new InfoWindow(descriptor, ll, -150, infoClick);
        mMapView.getMap().showInfoWindow(infoWindow);
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);
        mMapView.getMap().animateMapStatus(update);
    }

    /**
     * Fixed info window for the user's marker, with a y offset of -120 and no click action.
     */
    private void showInfoWindowMine(LatLng ll) {
        View infoView = LayoutInflater.from(mReactContext).inflate(R.layout.ivt_basic_info_window, null);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromViewWithDpi(infoView, Resources.getSystem().getDisplayMetrics().densityDpi);
        InfoWindow infoWindow = new InfoWindow(descriptor, ll, -120, null);
        mMapView.getMap().showInfoWindow(infoWindow);
    }

    /**
     * List mode draws the hotel's "markName" as a text bitmap, using the chosen layout when its
     * JSON equals mCurHotelInfo. Detail mode uses a fixed hotel icon, and other modes draw
     * nothing. The marker keeps the hotel JSON for tap handling.
     */
    private void showMarker(Map poi, LatLng latLng) {
        BitmapDescriptor descriptor = null;
        if (isMode(MODE_LIST)) {
            int layId = new Gson().toJson(poi).equals(mCurHotelInfo) ? R.layout.ivt_item_hotel_name_chosen :
                    R.layout.ivt_item_hotel_name;
            TextView tvName = (TextView) LayoutInflater.from(mReactContext).inflate(layId, null);
            tvName.setText((String) poi.get("markName"));
            descriptor = BitmapDescriptorFactory.fromView(tvName);
        } else if (isMode(MODE_DETAIL)) {
            descriptor = BitmapDescriptorFactory.fromResource(R.drawable.ivt_ic_hotel_marker);
        }
        if (descriptor == null) return;
        Bundle bundle = new Bundle();
        bundle.putString(HOTEL, new Gson().toJson(poi));
        bundle.putString("type", HOTEL);
        OverlayOptions option = new MarkerOptions().position(latLng).icon(descriptor).extraInfo(bundle);
        mMapView.getMap().addOverlay(option);
    }

    /**
     * A label is skipped when "keyName" is empty. Its extra info stores the converted point under
     * "lat" and "lng", which onMarkClick converts back.
     */
    private void showPoiCate(Map cate) {
        LatLng bd = gcj2Bd((Double) cate.get(LAT), (Double) cate.get(LONG));
        String name = (String) cate.get("keyName");
        if (TextUtils.isEmpty(name)) return;
        TextView tvName = (TextView) LayoutInflater.from(mReactContext).inflate(R.layout.ivt_item_hotel_cate, null);
        tvName.setText(name);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(tvName);
        Bundle bundle = new Bundle();
        bundle.putDouble("lat", bd.latitude);
        bundle.putDouble("lng", bd.longitude);
        bundle.putString("type", "cate");
        OverlayOptions option = new MarkerOptions().position(bd).icon(descriptor).extraInfo(bundle);
        mMapView.getMap().addOverlay(option);
    }

    /**
     * Converts a point from the SDK's COMMON coordinate type into the map's BD09LL, or returns it
     * unchanged for international data.
     */
    private LatLng gcj2Bd(double lat, double lng) {
        if(mIsInter){
            return new LatLng(lat,lng);
        }
        LatLng ll = new LatLng(lat, lng);
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(ll);
        return converter.convert();
    }

    /**
     * Converts a BD09LL map point with the SDK converter before it is sent to JavaScript on long
     * presses and category taps, or returns it unchanged for international data.
     */
    private LatLng bd2Gcj(LatLng latLng){
        if(mIsInter){
            return latLng;
        }
        return new CoordinateConverter()
                .from(CoordinateConverter.CoordType.BD09LL)
                .coord(latLng)
                .convert();
    }
}
