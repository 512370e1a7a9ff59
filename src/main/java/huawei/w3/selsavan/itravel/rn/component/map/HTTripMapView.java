/*
 * Shows trips on a Baidu TextureMapView inside a React Native screen. drawTrip receives an array
 * of leg maps from JS, parseTripInfo turns each one into a TripInfo, and tripPoint draws it as a
 * flight arc, a train line or a hotel marker, with an optional centre label. Drawn legs are
 * grouped in optionsMap under their dataListId; that map, lastHighlightIndex and highlightZero are
 * the state that clearAll, drawTrip and highlight share. highlight moves the camera to one group
 * and raises its overlays while lowering the group raised before it, and it does nothing until the
 * map has reported that it is loaded. Map load and marker taps go back to JS as onMapLoaded and
 * onClickMarker events on this view's id.
 */
package huawei.w3.selsavan.itravel.rn.component.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.map.ArcOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.common.base.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import unnamed.Logger;

public class HTTripMapView extends LinearLayout {
    /**
     * 查看地图 行程状态
     */
    public enum TripStatus {
        /**
         * These integer codes must match the tripStatus values sent from JS. UNBOOKED (0) selects
         * the lettered hotel marker in handleHotel, and it falls to the default colour in
         * getColorByStatus.
         */
        UNBOOKED(0),

        NOT_STARTED(1),

        IN_PROGRESS(2),

        COMPLETED(3);

        private final int value;

        private TripStatus(int value) {
            this.value = value;
        }

        public static boolean isUnbooked(int status) {
            return UNBOOKED.getValue() == status;
        }

        public static boolean isNotStarted(int status) {
            return NOT_STARTED.getValue() == status;
        }

        public static boolean isInProgress(int status) {
            return IN_PROGRESS.getValue() == status;
        }

        public static boolean isCompleted(int status) {
            return COMPLETED.getValue() == status;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 查看地图 行程类型
     */
    public enum TripType {
        /**
         * tripPoint tests only for FLIGHT and TRAIN and sends any other non-null code to
         * handleHotel, so an unknown type is drawn as a hotel. highlight uses the zoom-16 view
         * only for HOTEL.
         */
        TRAIN(0),

        FLIGHT(1),

        HOTEL(2);

        private final int value;

        private TripType(int value) {
            this.value = value;
        }

        public static boolean isTrain(int type) {
            return TRAIN.getValue() == type;
        }

        public static boolean isFlight(int type) {
            return FLIGHT.getValue() == type;
        }

        public static boolean isHotel(int type) {
            return HOTEL.getValue() == type;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 查看地图 行程列表刷新状态
     */
    public enum RestStatus {
        /**
         * In this view, only UPDATE changes what tripPoint does. ADD, DELETE and any other code
         * fall through to the normal draw-and-append path.
         */
        ADD(0),

        UPDATE(1),

        DELETE(2);

        private final int value;

        private RestStatus(int value) {
            this.value = value;
        }

        public static boolean isAdd(int status) {
            return ADD.getValue() == status;
        }

        public static boolean isUpdate(int status) {
            return UPDATE.getValue() == status;
        }

        public static boolean isDelete(int status) {
            return DELETE.getValue() == status;
        }

        public int getValue() {
            return value;
        }
    }

    private static final String TAG = "HTTripMapView";

    private ThemedReactContext mReactContext;

    private TextureMapView mMapView;

    // 存储所有点
    private final Map<Integer, List<TripInfo>> optionsMap = new HashMap<>();

    /**
     * This is the margin applied on each of the four sides when highlight fits a group into view
     * with newLatLngBounds.
     */
    private static final int PADDING = 100; // 可以根据需要调整这个值

    /**
     * clearAll sets this flag and the next drawTrip reads and resets it, so only the first batch
     * drawn after a clear triggers an automatic highlight.
     */
    private boolean highlightZero = false;

    /**
     * A value of -1 means no group has been raised yet. The value is a dataListId key, not an
     * array position.
     */
    private int lastHighlightIndex = -1;

    /**
     * The map load callback sets this flag and destroy resets it. highlight returns at once while
     * it is false.
     */
    private boolean mapLoaded = false;

    public HTTripMapView(Context context) {
        super(context);
        // This constructor is the only one that stores the React context, and the cast throws
        // ClassCastException for any other Context. It must run before init, because initLocation
        // and the event callbacks read mReactContext.
        this.mReactContext = (ThemedReactContext) context;
        init(context);
    }

    public HTTripMapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // mReactContext stays null with this constructor, so initLocation returns at once.
        init(context);
    }

    public HTTripMapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * init inflates the layout, looks up the map view, and installs the load callback, UI settings
     * and marker-tap listener. It must run after the view has a context and before any drawing.
     */
    private void init(Context context) {
        initLocation();
        Logger.debug(TAG, "开始初始化地图");
        inflate(context, R.layout.rn_trip_map_view, this);
        this.mMapView = findViewById(R.id.mapView);
        this.mMapView.showZoomControls(false);
        // This callback is the only place that sets mapLoaded, so highlight calls made before the
        // map finishes loading are ignored. After notifying JS, it requests a layout so the manual
        // pass in requestLayout runs again.
        mMapView.getMap().setOnMapLoadedCallback(() -> {
            mapLoaded = true;
            Logger.debug(TAG, "mapLoaded");
            WritableNativeMap event = new WritableNativeMap();
            mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onMapLoaded", event);

            mMapView.requestLayout();
        });
        // 禁用地图的旋转手势
        this.mMapView.getMap().getUiSettings().setRotateGesturesEnabled(false);
        // 关闭百度地图Logo上方的该功能图层
        this.mMapView.getMap().showOperateLayer(Boolean.FALSE);
        // 定位图层使用普通模式和默认图标
        this.mMapView.getMap().
                setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        // Only markers built with an extraInfo bundle carry data. These are centre markers and
        // hotel markers; flight and train start and end markers are made non-clickable.
        this.mMapView.getMap().setOnMarkerClickListener(marker -> {
            Logger.debug(TAG, "markerClick");
            WritableNativeMap event = new WritableNativeMap();
            if (marker.getExtraInfo() != null) {
                // Bundle.getInt returns 0 when the key is absent. A marker whose bundle was left
                // empty because dataListId was null therefore reports index 0.
                event.putInt("index", marker.getExtraInfo().getInt("index"));
                if (marker.getExtraInfo().getString("extraInfo") != null) {
                    event.putString("extraInfo", marker.getExtraInfo().getString("extraInfo"));
                }
            }
            // The event is sent even when the marker has no extra info, in which case JS receives
            // an empty payload.
            mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onClickMarker", event);
            return false;
        });
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // The posted pass runs after the current message finishes. It measures this view with its
        // current width and height as exact specs and lays it out in its current bounds, which
        // forces children such as the map view to be measured and placed without waiting for a
        // parent layout pass.
        post(() -> {
            measure(
                    MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        });
    }

    /**
     * Returns early when there is no React context or no current activity. Otherwise it only logs.
     */
    private void initLocation() {
        if (mReactContext == null || mReactContext.getCurrentActivity() == null) {
            return;
        }
        Logger.debug(TAG, "initLocation");
    }

    /**
     * The status is matched in order, for example 2 gives "#58C180". A code of 0, or any code
     * outside 1 to 3, falls to the cSuccess resource colour.
     */
    private int getColorByStatus(Integer status) {
        int color;
        // The isX helpers take an int, so a null status is unboxed here and throws
        // NullPointerException.
        if (TripStatus.isNotStarted(status)) {
            color = Color.parseColor("#C6C7C7");
        } else if (TripStatus.isInProgress(status)) {
            color = Color.parseColor("#58C180");
        } else if (TripStatus.isCompleted(status)) {
            color = Color.parseColor("#B5D8D1");
        } else {
            // 默认颜色（可选，如果需要处理无效状态）
            color = getResources().getColor(com.selsavan.scbaseui.R.color.cSuccess);
        }
        return color;
    }

    /**
     * This removes every overlay and forgets all groups; each leg is cleared, so a centre marker
     * whose icon is still loading is not drawn. lastHighlightIndex keeps its value, but highlight
     * checks optionsMap before using it.
     */
    public void clearAll() {
        for (List<TripInfo> trips : optionsMap.values()) {
            for (TripInfo trip : trips) {
                trip.clearOverlay();
            }
        }
        this.mMapView.getMap().clear();
        optionsMap.clear();
        // Setting this flag makes the next drawTrip call highlight group 0 once its legs are
        // stored.
        highlightZero = true;
    }

    public void destroy() {
        mapLoaded = false;
        Logger.debug(TAG, "HTTripMapView destroy ");
        // This cancels any Glide requests tied to this view, including airway icon loads still
        // pending from flightCenterPoint.
        Glide.with(MyApplication.appContext).clear(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (this.mMapView != null) {
            // The map view is destroyed, but optionsMap and lastHighlightIndex keep their values;
            // because mapLoaded is now false, highlight ignores later calls.
            this.mMapView.onDestroy();
        }
    }

    /**
     * args[0] must be the array of leg maps. Each leg's array position becomes its TripInfo index,
     * while grouping and highlighting use its dataListId, so several legs with the same id form
     * one group.
     */
    public void drawTrip(ReadableArray args) {
        ReadableArray trips = args.getArray(0);
        for (int i = 0; i < trips.size(); i++) {
            var info = parseTripInfo(trips.getMap(i), i);
            tripPoint(info, info.getDataListId());
        }
        // highlight(0) looks up key 0 in optionsMap, which is dataListId 0 and not necessarily the
        // first array element. The flag is reset even when highlight returns early because the map
        // has not loaded.
        if (highlightZero) {
            highlight(0);
            highlightZero = false;
        }
    }

    /**
     * The first leg of the group decides the camera. A hotel gives a fixed zoom on its start
     * point; several legs give a box around every start and end point; a single leg gives a box
     * around its own two ends. It assumes the stored group list is non-empty.
     */
    public void highlight(Integer index) {
        if (!mapLoaded) {
            return;
        }
        if (optionsMap.containsKey(index)) {
            var listTripInfo = optionsMap.get(index);
            var firstTrip = listTripInfo.get(0);
            LatLng startPoint = firstTrip.getStartPoint();
            LatLng endPoint = firstTrip.getEndPoint();
            // A hotel group centres on the first leg's start point at zoom 16 and ignores any
            // other legs in the group.
            if (TripType.isHotel(firstTrip.getTripType())) {
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(
                        new MapStatus.Builder()
                                // 设置地图缩放层级
                                .zoom(16)
                                // 地图中心的经纬度
                                .target(startPoint)
                                .build());
                this.mMapView.getMap().setMapStatus(mapStatusUpdate);
            } else if (listTripInfo.size() > 1) {
                // 创建 LatLngBounds.Builder
                var startLatlng = listTripInfo.get(0).getStartPoint();
                var endLatlng = listTripInfo.get(listTripInfo.size() - 1).getEndPoint();
                LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

                // 计算边界，包含所有 TripInfo 中的起点和终点
                double minLat = endLatlng.latitude;
                // The first leg's start and the last leg's end seed the extremes, and the loop
                // then widens them over every start and end. For example, legs
                // (31.2,121.4)→(39.9,116.4) and (39.9,116.4)→(22.5,114.0) give minLat 22.5, maxLat
                // 39.9, minLng 114.0 and maxLng 121.4.
                double maxLat = startLatlng.latitude;
                double minLng = endLatlng.longitude;
                double maxLng = startLatlng.longitude;

                for (TripInfo trip : listTripInfo) {
                    for (LatLng point : Arrays.asList(trip.getStartPoint(), trip.getEndPoint())) {
                        minLat = Math.min(minLat, point.latitude);
                        maxLat = Math.max(maxLat, point.latitude);
                        minLng = Math.min(minLng, point.longitude);
                        maxLng = Math.max(maxLng, point.longitude);
                    }
                }

                LatLng southwest = new LatLng(minLat, minLng);
                LatLng northeast = new LatLng(maxLat, maxLng);
                boundsBuilder.include(southwest);
                boundsBuilder.include(northeast);
                // 构建最终的经纬度边界
                LatLngBounds bounds = boundsBuilder.build();
                // 创建新的地图缩放和中心点
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds,
                        PADDING, PADDING, PADDING, PADDING);
                this.mMapView.getMap().setMapStatus(mapStatusUpdate);
            } else if (listTripInfo.size() == 1) {
                LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                // The corners are formed from the two ends regardless of direction. Start
                // (31.2,121.4) and end (39.9,116.4) give southwest (31.2,116.4) and northeast
                // (39.9,121.4).
                double minLat = Math.min(startPoint.latitude, endPoint.latitude);
                double maxLat = Math.max(startPoint.latitude, endPoint.latitude);
                double minLng = Math.min(startPoint.longitude, endPoint.longitude);
                double maxLng = Math.max(startPoint.longitude, endPoint.longitude);

                LatLng southwest = new LatLng(minLat, minLng);
                LatLng northeast = new LatLng(maxLat, maxLng);
                boundsBuilder.include(southwest);
                boundsBuilder.include(northeast);

                LatLngBounds bounds = boundsBuilder.build();
                // 创建新的地图缩放和中心点
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds,
                        PADDING, PADDING, PADDING, PADDING);
                this.mMapView.getMap().setMapStatus(mapStatusUpdate);
            }

            // 降低上一个
            if (lastHighlightIndex != -1 && optionsMap.containsKey(lastHighlightIndex)) {
                // The previous group is lowered before the current one is raised. When the same
                // index is highlighted twice, the group is lowered and then raised again, so it
                // still ends on top.
                if (optionsMap.get(lastHighlightIndex) != null) {
                    for (TripInfo trip : optionsMap.get(lastHighlightIndex)) {
                        trip.setLowIndex(trip.getTripType());
                    }
                }
            }
            // 设置高层级
            for (TripInfo trip : listTripInfo) {
                trip.setHighIndex();
            }
            // This is stored only when the index was found. A miss leaves the previous highlight
            // and the camera unchanged.
            lastHighlightIndex = index;
        }
    }

    /**
     * Every key is optional, and a missing one leaves the TripInfo field as it was on
     * construction. index is the array position passed by drawTrip, not the dataListId.
     */
    public TripInfo parseTripInfo(ReadableMap readableMap, int index) {
        var tripInfo = new TripInfo();

        tripInfo.setIndex(index);

        if (readableMap.hasKey("tripType")) {
            tripInfo.setTripType(readableMap.getInt("tripType"));
        }
        if (readableMap.hasKey("tripStatus")) {
            tripInfo.setTripStatus(readableMap.getInt("tripStatus"));
        }
        if (readableMap.hasKey("dataListId")) {
            tripInfo.setDataListId(readableMap.getInt("dataListId"));
        }
        if (readableMap.hasKey("extraInfo")) {
            tripInfo.setExtraInfo(readableMap.getString("extraInfo"));
        }
        if (readableMap.hasKey("restStatus")) {
            tripInfo.setRestStatus(readableMap.getInt("restStatus"));
        }
        // startPoint
        if (readableMap.hasKey("startPoint")
                && readableMap.getMap("startPoint") != null) {
            // Start, end and centre points share one shape: lat and lng must both be present to
            // set a coordinate, while name and remark are read independently.
            var startPoint = readableMap.getMap("startPoint");
            if (startPoint.hasKey("lat") && startPoint.hasKey("lng")) {
                var lat = startPoint.getString("lat");
                var lng = startPoint.getString("lng");
                // Coordinates arrive as strings and are parsed with Double.parseDouble, so
                // non-numeric text throws NumberFormatException and aborts the whole drawTrip
                // batch.
                tripInfo.setStartPoint(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
            }
            if (startPoint.hasKey("pointName")) {
                var pointName = startPoint.getString("pointName");
                tripInfo.setStartPointName(pointName);
            }
            if (startPoint.hasKey("pointRemark")) {
                var pointRemark = startPoint.getString("pointRemark");
                tripInfo.setStartPointRemark(pointRemark);
            }
        }
        // endPoint
        if (readableMap.hasKey("endPoint")
                && readableMap.getMap("endPoint") != null) {
            var endPoint = readableMap.getMap("endPoint");
            if (endPoint.hasKey("lat") && endPoint.hasKey("lng")) {
                var lat = endPoint.getString("lat");
                var lng = endPoint.getString("lng");
                tripInfo.setEndPoint(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
            }
            if (endPoint.hasKey("pointName")) {
                var pointName = endPoint.getString("pointName");
                tripInfo.setEndPointName(pointName);
            }
            if (endPoint.hasKey("pointRemark")) {
                var pointRemark = endPoint.getString("pointRemark");
                tripInfo.setEndPointRemark(pointRemark);
            }
        }
        // centerPoint
        if (readableMap.hasKey("centerPoint")
                && readableMap.getMap("centerPoint") != null) {
            var centerPoint = readableMap.getMap("centerPoint");
            if (centerPoint.hasKey("lat") && centerPoint.hasKey("lng")) {
                var lat = centerPoint.getString("lat");
                var lng = centerPoint.getString("lng");
                tripInfo.setCenterPoint(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
            }
            if (centerPoint.hasKey("pointName")) {
                var pointName = centerPoint.getString("pointName");
                tripInfo.setCenterPointName(pointName);
            }
            if (centerPoint.hasKey("pointRemark")) {
                var pointRemark = centerPoint.getString("pointRemark");
                tripInfo.setCenterPointRemark(pointRemark);
            }
            // A non-null airwayIcon later sends tripCenterPoint down the flight path, which loads
            // this icon before adding the marker.
            if (centerPoint.hasKey("airwayIcon")) {
                var airwayIcon = centerPoint.getString("airwayIcon");
                tripInfo.setAirwayIcon(airwayIcon);
            }
            if (centerPoint.hasKey("iconRotationAngle")) {
                var iconRotationAngle = centerPoint.getInt("iconRotationAngle");
                tripInfo.setIconRotationAngle(iconRotationAngle);
            }
        }
        return tripInfo;
    }

    /**
     * 添加中心点标记
     */
    public void tripCenterPoint(TripInfo centerPoint) {
        // 创建点
        View viewMark = LayoutInflater.from(mReactContext).inflate(R.layout.map_center_point_layout, null);

        // 设置标题名称
        TextView tv_titleName = viewMark.findViewById(R.id.tv_titleName);
        // The remark line is shown only when it is non-empty; otherwise it keeps its visibility
        // from the layout.
        if (!TextUtils.isEmpty(centerPoint.getCenterPointRemark())) {
            TextView tv_detailMark = viewMark.findViewById(R.id.tv_detailMark);
            tv_detailMark.setVisibility(View.VISIBLE);
            tv_detailMark.setText(centerPoint.getCenterPointRemark());
        }

        // 点上字
        tv_titleName.setText(centerPoint.getCenterPointName());

        Bundle bundle = new Bundle();
        // The bundle is filled only with a dataListId. Without one, a tap on this marker reaches
        // JS with index 0 (the Bundle default) and no extraInfo.
        if (centerPoint.getDataListId() != null) {
            bundle.putInt("index", centerPoint.getDataListId());
            bundle.putString("extraInfo", centerPoint.getExtraInfo());
        }
        // 判断 CenterPoint including AirwayIcon
        if (centerPoint.getAirwayIcon() != null) {
            // A flight centre marker is added asynchronously once the icon request ends, so
            // getCenterOverlay may still be unset when this method returns.
            flightCenterPoint(centerPoint, viewMark, bundle);
        } else {
            // Without an airway icon, the marker is added immediately with the label view rendered
            // to a bitmap at the system screen density.
            centerPoint.setCenterOverlay(mMapView.getMap()
                    .addOverlay(new MarkerOptions().position(centerPoint.getCenterPoint())
                            .perspective(true)
                            .isJoinCollision(true).poiCollided(true).isForceDisPlay(true).extraInfo(bundle)
                            .zIndex(1).yOffset(32) // y轴偏移
                            .icon(BitmapDescriptorFactory.fromViewWithDpi(viewMark, Resources.getSystem().getDisplayMetrics().densityDpi))));
        }
    }

    /**
     * tripPoint draws one leg and then stores it under dataId. The centre label is drawn only when
     * both its name and remark are non-empty, and the leg's type chooses how the start, end and
     * connecting overlays are drawn.
     */
    public void tripPoint(TripInfo tripInfo, Integer dataId) {
        // 如果是更新状态，则清除旧的覆盖物
        if (tripInfo.getRestStatus() != null) {
            // With UPDATE, every leg already stored under this dataListId has its overlays cleared
            // and the group list is emptied, so the new leg replaces the group rather than joining
            // it.
            if (RestStatus.isUpdate(tripInfo.getRestStatus())) {
                // 清空旧的 MarkerOptions
                if (this.optionsMap.containsKey(tripInfo.getDataListId())) {
                    if (this.optionsMap.get(tripInfo.getDataListId()) != null) {
                        for (TripInfo t : optionsMap.get(tripInfo.getDataListId())) {
                            t.clearOverlay();
                        }
                        // The list object stays in optionsMap, so the append branch below reuses
                        // it after an update.
                        this.optionsMap.get(tripInfo.getDataListId()).clear();
                    }
                }
            }
        }

        // 图标颜色
        int backColor = getColorByStatus(tripInfo.getTripStatus());

        View view;
        //  设置图标和背景色, 判断是否有中心点信息及其标题
        if (TextUtils.isEmpty(tripInfo.getCenterPointName()) || TextUtils.isEmpty(tripInfo.getCenterPointRemark())) {
            //  无中心点
            view = LayoutInflater.from(mReactContext).inflate(R.layout.map_tr_point_layout, null);
        } else {
            // The centre marker is drawn before the type is checked, so it appears for any trip
            // type, including a hotel or a leg whose type is null.
            tripCenterPoint(tripInfo);
            view = LayoutInflater.from(mReactContext).inflate(R.layout.map_trip_point_layout, null);
        }

        // 判断 TripType
        if (tripInfo.getTripType() != null) {
            // The view inflated above is passed to the flight and train handlers; handleHotel
            // builds its own views and does not use it.
            if (TripType.isFlight(tripInfo.getTripType())) {
                handleFlight(tripInfo, view, backColor);
            } else if (TripType.isTrain(tripInfo.getTripType())) {
                handleTrain(tripInfo, view, backColor);
            } else {
                handleHotel(tripInfo);
            }
        } else {
            // A leg without a tripType draws no start or end overlays and is not stored in
            // optionsMap.
            return;
        }

        // 将行程信息存入 optionsMap
        // 没在集合中
        if (!optionsMap.containsKey(dataId)) {
            // A single-element list is copied into a mutable ArrayList so that later legs with the
            // same dataId can be appended. HashMap also accepts a null dataId as a key.
            List<TripInfo> list = Collections.unmodifiableList(Arrays.asList(tripInfo));
            optionsMap.put(dataId, new ArrayList<>(list));
        } else {
            if (this.optionsMap.get(dataId) != null) {
                // The same dataId across calls or within one batch accumulates legs in arrival
                // order. highlight relies on this order for its first and last points.
                this.optionsMap.get(dataId).add(tripInfo);
            }
        }
    }

    /**
     * The rotation and visibility set here are applied to the view before the bitmap is taken in
     * one of the callbacks below. Glide.with(this) ties the request to this view, which lets
     * destroy cancel it.
     */
    private void flightCenterPoint(TripInfo tripInfo, View viewMark, Bundle bundle) {
        // 设置图标
        ImageView iv_mapCenterIcon = viewMark.findViewById(R.id.iv_mapCenterIcon);
        // The icon view is made visible before loading, so a failed load still renders the marker
        // with the rotated, empty icon slot.
        iv_mapCenterIcon.setVisibility(View.VISIBLE);

        // 设置旋转角度
        iv_mapCenterIcon.setRotation(tripInfo.getIconRotationAngle());

        // 依据当前视图所属的 Fragment 或 Activity 选择图片请求管理器
        RequestManager requestManager = Glide.with(this);

        // The center marker for a flight appears only after the icon request finishes. If the load
        // fails, the marker is still added, just without the airway icon. In both cases it is
        // stored as the center overlay, unless the leg was cleared while the icon loaded.
        RequestBuilder<Drawable> requestBuilder = requestManager.as(Drawable.class)
                .load(tripInfo.getAirwayIcon())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        Logger.debug(TAG, "onLoadFailed");
                        if (mMapView != null && !tripInfo.isCleared()) {
                            if (mMapView.getMap() != null) {
                                Overlay overlay = mMapView.getMap()
                                        .addOverlay(new MarkerOptions().position(tripInfo.getCenterPoint())
                                                .perspective(true)
                                                .isJoinCollision(true).poiCollided(true)
                                                .isForceDisPlay(true)
                                                .extraInfo(bundle)
                                                .zIndex(1)
                                                .yOffset(32)
                                                .icon(BitmapDescriptorFactory.fromViewWithDpi(viewMark,
                                                        Resources.getSystem().getDisplayMetrics().densityDpi)));
                                tripInfo.setCenterOverlay(overlay);
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        // Returning false passes the drawable on to the CustomTarget below,
                        // which is where the marker is actually added.
                        return false;
                    }
                });
        // The drawable is placed in the layout before fromViewWithDpi renders it, so the airway
        // icon is part of the marker bitmap.
        requestBuilder.into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        // 设置图标
                        ImageView iv_airwayIcon = viewMark.findViewById(R.id.iv_airwayIcon);
                        iv_airwayIcon.setVisibility(View.VISIBLE);

                        iv_airwayIcon.setImageDrawable(drawable);

                        if (mMapView != null && !tripInfo.isCleared()) {
                            if (mMapView.getMap() != null) {
                                Overlay overlay = mMapView.getMap()
                                        .addOverlay(new MarkerOptions().position(tripInfo.getCenterPoint())
                                                .perspective(true)
                                                .isJoinCollision(true).poiCollided(true)
                                                .isForceDisPlay(true)
                                                .extraInfo(bundle)
                                                .zIndex(1)
                                                .yOffset(32)
                                                .icon(BitmapDescriptorFactory.fromViewWithDpi(viewMark,
                                                        Resources.getSystem().getDisplayMetrics().densityDpi)));
                                tripInfo.setCenterOverlay(overlay);
                            }
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

    }

    /**
     * The single view is reused for both ends: fromViewWithDpi renders it at the moment of each
     * call, so changing the text to the end name does not alter the start marker already added.
     * Markers sit at zIndex 2 above the arc at -1. The arc passes through start, centre and end,
     * so the centre point is needed here.
     */
    private void handleFlight(TripInfo info, View view, int backColor) {
        // 设置图标
        ImageView iv_icon = view.findViewById(R.id.iv_icon);
        TextView tv_description = view.findViewById(R.id.tv_description);
        iv_icon.setImageResource(R.drawable.map_flight);
        // This text is captured into the start marker's bitmap by the addOverlay call that
        // follows.
        tv_description.setText(info.getStartPointName());

        // 添加起点
        info.setStartOverlay(mMapView.getMap()
                .addOverlay(new MarkerOptions().position(info.getStartPoint())
                        .icon(BitmapDescriptorFactory.fromViewWithDpi(view,
                                Resources.getSystem().getDisplayMetrics().densityDpi))
                        .perspective(true)
                        .isJoinCollision(true)
                        .poiCollided(true)
                        .isForceDisPlay(true).clickable(false)
                        .zIndex(2)
                        .yOffset(32))); // y轴偏移

        // 终点名字
        tv_description.setText(info.getEndPointName());
        // 添加终点
        info.setEndOverlay(mMapView.getMap()
                .addOverlay(new MarkerOptions().position(info.getEndPoint())
                        .icon(BitmapDescriptorFactory.fromViewWithDpi(view,
                                Resources.getSystem().getDisplayMetrics().densityDpi))
                        .perspective(true)
                        .isJoinCollision(true)
                        .poiCollided(true)
                        .isForceDisPlay(true).clickable(false)
                        .zIndex(2)
                        .yOffset(32))); // y轴偏移

        // 添加一条弧线, 设置 ArcOptions 的弧线颜色
        info.setLineOverlay(mMapView.getMap().
                addOverlay(new ArcOptions().color(backColor).width(10).setClickable(false).zIndex(-1)
                        .points(info.getStartPoint(), info.getCenterPoint(), info.getEndPoint())));
    }

    /**
     * This works like handleFlight, but its markers use zIndex 1. The connector is a straight
     * two-point polyline from start to end, so the centre point is not needed for the line.
     */
    private void handleTrain(TripInfo info, View view, int backColor) {
        // 设置图标
        ImageView iv_icon = view.findViewById(R.id.iv_icon);
        TextView tv_description = view.findViewById(R.id.tv_description);
        iv_icon.setImageResource(R.drawable.map_train);
        tv_description.setText(info.getStartPointName());

        // 添加起点
        info.setStartOverlay(mMapView.getMap()
                .addOverlay(new MarkerOptions().position(info.getStartPoint())
                        .clickable(false)
                        .perspective(true)
                        .isJoinCollision(true)
                        .poiCollided(true)
                        .isForceDisPlay(true)
                        .zIndex(1)
                        .icon(BitmapDescriptorFactory.fromViewWithDpi(view,
                                Resources.getSystem().getDisplayMetrics().densityDpi))
                        .yOffset(32))); // y轴偏移

        // tv_description 终点名字
        tv_description.setText(info.getEndPointName());
        // 添加终点
        info.setEndOverlay(mMapView.getMap().addOverlay(new MarkerOptions().position(info.getEndPoint())
                .clickable(false)
                .perspective(true)
                .isJoinCollision(true)
                .poiCollided(true)
                .isForceDisPlay(true)
                .zIndex(1)
                .icon(BitmapDescriptorFactory.fromViewWithDpi(view,
                        Resources.getSystem().getDisplayMetrics().densityDpi))
                .yOffset(32))); // y轴偏移

        // The line's bundle carries the centre coordinates only when both centre name and remark
        // are non-null. It does not contain the index key that the marker-tap listener reads.
        Bundle bundle = new Bundle();
        if (info.getCenterPointName() != null && info.getCenterPointRemark() != null) {
            bundle.putDouble("lat", info.getCenterPoint().latitude);
            bundle.putDouble("lng", info.getCenterPoint().longitude);
        }

        // 添加一条折线, 设置 PolylineOptions 的折线颜色
        ArrayList<LatLng> latLngs = new ArrayList<>();
        // Start comes before end, so the polyline runs from departure to arrival.
        latLngs.add(info.getStartPoint());
        latLngs.add(info.getEndPoint());
        info.setLineOverlay(mMapView.getMap().addOverlay(new PolylineOptions()
                .width(10)
                .color(backColor)
                .zIndex(-1)
                .extraInfo(bundle)
                .points(latLngs)));
    }

    /**
     * A hotel is drawn as one clickable marker at its start point, with no line and no end marker.
     * Its bundle carries the dataListId as index, which the tap listener sends to JS.
     */
    private void handleHotel(TripInfo info) {
        // 起点
        Bundle bundle = new Bundle();

        // Without a dataListId, the bundle stays empty, and a tap reports index 0 through the
        // Bundle default.
        if (info.getDataListId() != null) {
            bundle.putInt("index", info.getDataListId());
            bundle.putString("extraInfo", info.getExtraInfo());
        }

        // 判断酒店状态(单独处理无酒店)
        if (TripStatus.isUnbooked(info.getTripStatus())) {
            // 有字的样式
            View viewMark = LayoutInflater.from(mReactContext).inflate(R.layout.map_hotel_point_layout, null);
            // The unbooked style shows the extra views (icon, arrow, triangle and title) so the
            // marker displays both the name and the remark of the start point.
            ImageView iv_airwayIcon = viewMark.findViewById(R.id.iv_airwayIcon);
            ImageView iv_narrow = viewMark.findViewById(R.id.iv_narrow);
            View v_triangle = viewMark.findViewById(R.id.v_triangle);
            TextView tv_titleName = viewMark.findViewById(R.id.tv_titleName);
            iv_airwayIcon.setVisibility(View.VISIBLE);
            iv_narrow.setVisibility(View.VISIBLE);
            v_triangle.setVisibility(View.VISIBLE);
            tv_titleName.setVisibility(View.VISIBLE);

            // tv_description 酒店名字
            TextView tv_description = viewMark.findViewById(R.id.tv_description);
            tv_description.setText(info.getStartPointName());
            tv_titleName.setText(info.getStartPointRemark());

            // 添加起点
            info.setStartOverlay(mMapView.getMap()
                    .addOverlay(new MarkerOptions().position(info.getStartPoint())
                            .perspective(true)
                            .isJoinCollision(true)
                            .extraInfo(bundle)
                            .poiCollided(true)
                            .isForceDisPlay(true)
                            .zIndex(1)
                            .icon(BitmapDescriptorFactory.fromViewWithDpi(viewMark,
                                    Resources.getSystem().getDisplayMetrics().densityDpi))
                            .yOffset(32))); // y轴偏移
            return;
        } else {
            View viewMark = LayoutInflater.from(mReactContext).inflate(R.layout.map_hotel_point_layout, null);
            ImageView iv_icon = viewMark.findViewById(R.id.iv_icon);
            // tv_description 酒店名字
            TextView tv_description = viewMark.findViewById(R.id.tv_description);
            View ll_container = viewMark.findViewById(R.id.ll_container);
            // The booked style clears the container background and padding, leaving only the hotel
            // icon and the name.
            ll_container.setBackgroundColor(getResources().getColor(com.selsavan.scbaseui.R.color.cClear));
            ll_container.setPadding(0, 0, 0, 0);
            // 酒店图标
            iv_icon.setVisibility(View.VISIBLE);
            iv_icon.setImageResource(R.drawable.map_hotel);
            tv_description.setText(info.getStartPointName());

            // 添加起点
            info.setStartOverlay(mMapView.getMap()
                    .addOverlay(new MarkerOptions().position(info.getStartPoint())
                            .perspective(true)
                            .isJoinCollision(true)
                            .extraInfo(bundle)
                            .poiCollided(true)
                            .isForceDisPlay(true)
                            .zIndex(1)
                            .icon(BitmapDescriptorFactory.fromViewWithDpi(viewMark,
                                    Resources.getSystem().getDisplayMetrics().densityDpi))
                            .yOffset(32))); // y轴偏移
            return;
        }
    }
}
