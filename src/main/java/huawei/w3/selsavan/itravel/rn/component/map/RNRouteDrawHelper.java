/*
 * Draws a driver's route on a Baidu TextureMapView as one guide polyline, a flat car marker and a
 * car-info bubble marker, and animates the car along the line between successive data frames. draw
 * receives the current and previous DataInfo frames. For auto-route frames it asks Baidu's
 * RoutePlanSearch for a driving route and draws through drawPlan in the callback. Otherwise it
 * draws the supplied route, places the car, fits the camera and calls splitPoint, which hands the
 * stretch between the cached driver index and the new nearest index to moveLooper on a background
 * thread; moveLooper posts each move to the main thread, and mSmoothThread marks the one run still
 * allowed to touch the map. cachedLastDriverIndex is the shared cursor into the polyline's points
 * that updateColors, getAngle(int), updateZoom and splitPoint read, and any map gesture turns
 * autoZoom off until setAutoZoom turns it back on.
 */
package huawei.w3.selsavan.itravel.rn.component.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.WinRound;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.IntegralRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.purebusi.piwik.HAUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.DensityUtil;
import unnamed.Logger;
import unnamed.MapListUtil;
import unnamed.UiThread;

public class RNRouteDrawHelper {
    private static final String TAG = "RNRouteDrawHelper";
    /**
     * Fallback step, in degrees of latitude/longitude, used by getXMoveDistance and
     * getYMoveDistance when the computed step is not positive.
     */
    private static final double DISTANCE = 0.00005;
    /**
     * Ceiling on the total number of line points, original plus interpolated; a route already at
     * or above it is not animated point by point.
     */
    private static final int POINT_LIMIT = 8000;
    /**
     * Segments spanning more original points than this get no interpolation; it is also the
     * numerator when obtainSplitDistanceDynamic picks the number of steps.
     */
    private static final int MOVE_PART_LIMIT = 100;
    /**
     * Sentinel returned by getAngle(int) when no heading can be computed; real headings from
     * getAngle(LatLng, LatLng) stay between -180 and 180, so 500 can never clash with one.
     */
    private static final int ANGLE_INVALID = 500;
    // 车辆信息overlay偏移值
    private static final int OFFSET_CAR_INFO = -130;
    /**
     * Used both as the analytics event id and as the single key of the map sent in onReport.
     */
    private static final String EVENT_ID = "car_smooth_size";
    /**
     * Accumulates one entry per animation run, such as "smooth size: 12、30、". Background
     * moveLooper threads append to it, which the synchronized StringBuffer tolerates.
     */
    private StringBuffer mReport = new StringBuffer("smooth size: ");
    private final TextureMapView mMapView;
    /**
     * Created once by addCarInfo and then only moved, rotated or re-iconed; volatile because
     * splitPoint and moveSmoothly read it across frames.
     */
    private volatile Marker mCarMarker;
    private volatile Marker mCarInfoMarker;
    private View mCarInfoView;
    /**
     * Cleared by every gesture callback in setMapListener, so a user who pans or zooms keeps their
     * view until setAutoZoom(true) is called.
     */
    private boolean autoZoom = true;
    /**
     * Recomputed at the start of each draw; gates marker moves in addCarInfo and a new route
     * search in needRedrawLine.
     */
    private boolean isDriverLocationChanged = true;

    // 车辆颜色
    public enum CarColor {
        /**
         * Compared by name() against driverInfo.carColorType in getCarDrawable; a string not
         * matching any constant falls back to the white car.
         */
        CAR_BLACK, CAR_YELLOW, CAR_RED, CAR_GREEN, CAR_GRAY, CAR_BLUE,
    }

    /**
     * Last drawable resource picked by getCarDrawable, -1 until the first pick; reused when a
     * later frame arrives without a color.
     */
    private int carColorCache = -1;
    /**
     * 司机在路线点集中最近点的下标
     */
    private volatile int cachedLastDriverIndex;
    /**
     * Latest and previous frames from the most recent draw call; the private helpers read them
     * rather than taking parameters.
     */
    private RNRouteMapViewModel.DataInfo dataInfo;
    private RNRouteMapViewModel.DataInfo lastDataInfo;

    /**
     * The single route overlay, reused across frames; its points are replaced wholesale rather
     * than edited in place.
     */
    private Polyline mGuidePolyline;
    /**
     * The thread of the latest smooth-move run; set on the main thread, null when none may move.
     */
    private volatile Thread mSmoothThread;

    /**
     * The gesture listener is registered here, so autoZoom tracks user gestures from the first
     * frame.
     */
    public RNRouteDrawHelper(TextureMapView textureMapView) {
        this.mMapView = textureMapView;
        setMapListener();
    }

    /**
     * Entry point for each new frame. Nothing is drawn when the map view is absent or the frame
     * has no start point.
     */
    public void draw(RNRouteMapViewModel.DataInfo dataInfo, RNRouteMapViewModel.DataInfo lastDataInfo) {
        this.dataInfo = dataInfo;
        this.lastDataInfo = lastDataInfo;
        // Must be set before any drawing because addCarInfo and needRedrawLine read the field
        // rather than recomputing it.
        this.isDriverLocationChanged = isDriverLocationChanged(dataInfo, lastDataInfo);
        if (mMapView != null && !dataInfo.isStartPointEmpty()) {
            if (dataInfo.autoRoute) {
                Logger.log(TAG, "draw, searchRoutePlan pre");
                searchRoutePlan(this.dataInfo);
            } else {
                /*
                如果是回退数据，需要计算出lastDriverPoint对应的节点索引，
                draw函数最后时候splitPoint函数将从cachedLastDriverIndex下标开始播放滑动动画
                */
                List<RNRouteMapView.DiverLoc> diverLocPoints = dataInfo.routePointList;
                // Prefers the previous frame's driver point so the animation starts where the car
                // was last shown; the first frame falls back to its own driver point.
                RNRouteMapView.DiverLoc lastDriverPoint = getLastDriverPoint(dataInfo, lastDataInfo);
                if (lastDriverPoint == null) {
                    Logger.log(TAG, "draw lastDriverPoint is null");
                } else {
                    // Storing the nearest index both in the cache and on the point lets
                    // addPolyLine split colors and addCarInfo pick the heading at the same place.
                    cachedLastDriverIndex = getDriverPosition(diverLocPoints, lastDriverPoint);
                    lastDriverPoint.position = cachedLastDriverIndex;
                }
                Logger.log(TAG, "start draw");
                // Order matters: the line must exist before addCarInfo reads its points for the
                // heading, updateZoom reads the line and the cached index, and splitPoint needs
                // both the line and the car marker.
                addDriverLine(dataInfo, diverLocPoints, lastDriverPoint);
                addCarInfo(lastDriverPoint);
                updateCarColor();
                updateZoom(dataInfo, lastDataInfo);
                splitPoint(dataInfo);
            }
        }
    }

    /**
     * An empty route removes the existing line but keeps the reference; the next non-empty call
     * sees isRemoved() and drops it so addPolyLine builds a fresh overlay.
     */
    private void addDriverLine(RNRouteMapViewModel.DataInfo dataInfo,
                               List<RNRouteMapView.DiverLoc> diverLocPoints, RNRouteMapView.DiverLoc lastDriverPoint) {
        if (MapListUtil.isEmpty(diverLocPoints)) {
            if (mGuidePolyline != null) {
                mGuidePolyline.remove();
                return;
            }
            return;
        }

        if (mGuidePolyline != null && mGuidePolyline.isRemoved()) {
            mGuidePolyline = null;
        }
        Logger.log(TAG, "addDriverLine start");
        addPolyLine(dataInfo, diverLocPoints, lastDriverPoint);
    }

    /**
     * Positions the car and its info bubble at driverPoint. The car marker is created once,
     * rotated by the segment starting at driverPoint.position, and later moved only when the
     * driver location changed. The bubble is created once and then re-rendered each frame, shown
     * only while the frame carries driver info.
     */
    private void addCarInfo(RNRouteMapView.DiverLoc driverPoint) {
        if (driverPoint == null) {
            return;
        }

        if (mCarMarker == null) { // 只画一次mCarMarker
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(getCarDrawable());
            MarkerOptions overlayOptions = new MarkerOptions()
                    .flat(true).anchor(0.5f, 0.5f).icon(bitmapDescriptor)
                    .poiCollided(true).position(driverPoint.location).zIndex(3);
            mCarMarker = (Marker) mMapView.getMap().addOverlay(overlayOptions);
            // driverPoint.position indexes the polyline points; the heading runs from that point
            // to the next one.
            float angle1 = (float) getAngle(driverPoint.position);
            Logger.log(TAG, "angle1: " + angle1 + "---index: " + cachedLastDriverIndex);
            // When the heading is the sentinel the marker keeps its previous rotation.
            if (Float.compare(angle1, ANGLE_INVALID) != 0) {
                mCarMarker.setRotate(angle1);
            }
        } else if (isDriverLocationChanged) { // 更新mCarMarker
            mCarMarker.setPosition(driverPoint.location);
            mCarMarker.updateInfoWindowPosition(driverPoint.location);
            float angle2 = (float) getAngle(driverPoint.position);
            Logger.log(TAG, "angle2: " + angle2 + "---index: " + cachedLastDriverIndex);
            if (Float.compare(angle2, ANGLE_INVALID) != 0) {
                mCarMarker.setRotate(angle2);
            }
        }

        if (mCarInfoMarker == null) { // 只画一次mCarInfoMarker
            // Must run before getCarInfoOverlayOptions, which renders mCarInfoView and needs it
            // inflated and filled.
            updateCarInfo();
            MarkerOptions overlayOptions = getCarInfoOverlayOptions(driverPoint.location);
            mCarInfoMarker = (Marker) mMapView.getMap().addOverlay(overlayOptions);
            mCarInfoMarker.setVisible(!dataInfo.isDriverInfoEmpty());
        } else { // 更新mCarInfoMarker
            if (!dataInfo.isDriverInfoEmpty()) {
                updateCarInfo();
                // The marker holds a bitmap snapshot, so the refreshed view is rendered again and
                // reapplied with the same anchor and offset as at creation.
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromViewWithDpi(mCarInfoView,
                        Resources.getSystem().getDisplayMetrics().densityDpi);
                mCarInfoMarker.setAnchor(0.5f, 0.5f);
                mCarInfoMarker.setYOffset(OFFSET_CAR_INFO);
                mCarInfoMarker.setIcon(bitmapDescriptor);
                mCarInfoMarker.setVisible(true);
                if (isDriverLocationChanged) {
                    mCarInfoMarker.setPosition(driverPoint.location);
                    mCarInfoMarker.setPositionWithInfoWindow(driverPoint.location);
                }
            } else {
                mCarInfoMarker.setVisible(false);
            }
        }
    }

    /**
     * Maps carColorType to a car drawable. An empty type keeps the cached drawable, or white when
     * none is cached; a missing driverInfo or an unknown name gives white and caches it. Example:
     * "CAR_RED" then "" keeps the red car, while "CAR_PINK" switches it to white.
     */
    private int getCarDrawable() {
        int carDrawable = R.drawable.car_white;
        if (dataInfo.driverInfo != null) {
            if (TextUtils.isEmpty(dataInfo.driverInfo.carColorType)) {
                // 如果为-1就用默认的，如果之前设置过用之前设置的
                return carColorCache != -1 ? carColorCache : carDrawable;
            }
            if (TextUtils.equals(dataInfo.driverInfo.carColorType, CarColor.CAR_BLACK.name())) {
                carDrawable = R.drawable.car_black;
            } else if (TextUtils.equals(dataInfo.driverInfo.carColorType, CarColor.CAR_YELLOW.name())) {
                carDrawable = R.drawable.car_yellow;
            } else if (TextUtils.equals(dataInfo.driverInfo.carColorType, CarColor.CAR_RED.name())) {
                carDrawable = R.drawable.car_red;
            } else if (TextUtils.equals(dataInfo.driverInfo.carColorType, CarColor.CAR_GREEN.name())) {
                carDrawable = R.drawable.car_green;
            } else if (TextUtils.equals(dataInfo.driverInfo.carColorType, CarColor.CAR_GRAY.name())) {
                carDrawable = R.drawable.car_gray;
            } else if (TextUtils.equals(dataInfo.driverInfo.carColorType, CarColor.CAR_BLUE.name())) {
                carDrawable = R.drawable.car_blue;
            }
        }
        carColorCache = carDrawable; // 成功获取了到车辆颜色就保存起来
        return carDrawable;
    }

    /**
     * Builds or refreshes the route overlay 4 dp wide at zIndex 1, below the car markers at 3.
     * Auto routes use the route color, read-only routes are gray, and otherwise a per-point color
     * list splits passed from remaining at the driver's index.
     */
    private void addPolyLine(RNRouteMapViewModel.DataInfo dataInfo,
                             List<RNRouteMapView.DiverLoc> diverLocPoints, RNRouteMapView.DiverLoc lastDriverPoint) {
        boolean readonly = dataInfo.readonly;
        if (mGuidePolyline == null) {
            PolylineOptions polyline = new PolylineOptions().width(DensityUtil.dip2px(MyApplication.context, 4))
                    .points(toRawPoints(diverLocPoints))
                    .zIndex(1);
            mGuidePolyline = (Polyline) mMapView.getMap().addOverlay(polyline);
            if (dataInfo.autoRoute) {
                mGuidePolyline.setColor(mMapView.getContext().getResources().getColor(R.color.map_route_line));
            } else if (readonly) { // 只读的放在这儿
                mGuidePolyline.setColor(Color.GRAY);
            } else {
                mGuidePolyline.setColor(mMapView.getContext().getResources().getColor(R.color.map_route_line));
                // lastDriverPoint.position was set in draw to the nearest route index; without a
                // driver point the whole route is shown as not yet passed.
                int curIndex = lastDriverPoint != null ? lastDriverPoint.position : 0;
                mGuidePolyline.setColorList(updateColors(dataInfo, curIndex));
            }
        } else {
            // 全量更新轨迹线的点集
            mGuidePolyline.setPoints(toRawPoints(diverLocPoints));
            if (dataInfo.autoRoute) {
                mGuidePolyline.setColor(mMapView.getContext().getResources().getColor(R.color.map_route_line));
            } else if (readonly) {
                mGuidePolyline.setColor(Color.GRAY);
            } else {
                int curIndex = lastDriverPoint != null ? lastDriverPoint.position : 0;
                mGuidePolyline.setColorList(updateColors(dataInfo, curIndex));
            }
        }
    }

    /**
     * Only empties the route list; drawPlan then removes the polyline through addDriverLine's
     * empty-list branch, while the car marker stays where it is.
     */
    private void clearCarAndLine(RNRouteMapViewModel.DataInfo dataInfo) {
        dataInfo.routePointList.clear();
    }

    /**
     * 在路线规划结果返回后或自跑单起终点为空时调用
     */
    private void drawPlan() {
        // Passing no last point colors from index 0, and the car uses this frame's driver point;
        // no splitPoint follows, so auto-route frames move the car by jumping rather than
        // animating.
        addDriverLine(dataInfo, dataInfo.routePointList, null);
        addCarInfo(dataInfo.driverPoint);
        updateCarColor();
        updateZoom(dataInfo, lastDataInfo);
    }

    /**
     * Returns the previous frame's driver point when it has one, else the current frame's, else
     * null.
     */
    private RNRouteMapView.DiverLoc getLastDriverPoint(RNRouteMapViewModel.DataInfo curDataInfo, RNRouteMapViewModel.DataInfo lastDataInfo) {
        RNRouteMapView.DiverLoc lastDriverPoint = null;
        if (lastDataInfo != null && !lastDataInfo.isDriverPointEmpty()) {
            lastDriverPoint = lastDataInfo.driverPoint;
        } else if (!curDataInfo.isDriverPointEmpty()) {
            lastDriverPoint = curDataInfo.driverPoint;
        }
        return lastDriverPoint;
    }

    /**
     * 查找diverLocPoints中，离curDriverPoint最近的坐标，索引，下标
     */
    private int getDriverPosition(List<RNRouteMapView.DiverLoc> diverLocPoints, RNRouteMapView.DiverLoc curDriverPoint) {
        return getNearestPointIndex(diverLocPoints, curDriverPoint);
    }

    /**
     * Nulling mSmoothThread makes a running moveLooper stop posting and makes already-posted moves
     * return without touching the map; the accumulated sizes are then reported once.
     */
    public void onDestroy() {
        mSmoothThread = null;
        onReport();
        if (mCarMarker != null) {
            mCarMarker.cancelAnimation();
        }
    }

    /**
     * Any exception from the analytics call is logged and swallowed, so reporting never breaks
     * teardown.
     */
    public void onReport(){
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(EVENT_ID, mReport.toString());
        try {
            HAUtils.analyticsInstance.onEvent(0, EVENT_ID, map);
        } catch (Exception e) {
            Logger.log("HAUtils", "onHaEvent");
        }
    }

    public void setAutoZoom(boolean zoom) {
        this.autoZoom = zoom;
    }

    /**
     * Centers the map on one point at zoom 19, using the frame's padding as the visible window; a
     * null padding falls back to a default MapPadding.
     */
    public void setOnePointZoom(LatLng latLng, MapPadding padding) {
        if (latLng == null) {
            return;
        }
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(19);
        builder.target(latLng);
        MapStatus mapStatus = builder.build();
        WinRound winRound = new WinRound();
        if (padding == null) {
            padding = new MapPadding();
        }

        winRound.left = padding.left(MyApplication.context);
        winRound.top = padding.top(MyApplication.context);
        winRound.right = padding.right(MyApplication.context);
        winRound.bottom = padding.bottom(MyApplication.context);
        mapStatus.winRound = winRound;
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
        mMapView.getMap().setMapStatus(update);
    }

    /**
     * Fits the camera to what still matters. Before a line exists it fits start, end, current and
     * previous driver points; afterwards it fits the line from the cached driver index to its end.
     * Example: 200 line points and an index of 150 fit the last 50. A single point goes to
     * setOnePointZoom instead of bounds.
     */
    public void updateZoom(RNRouteMapViewModel.DataInfo curDataInfo, RNRouteMapViewModel.DataInfo lastDataInfo) {
        if (!autoZoom) {
            return;
        }
        List<LatLng> zoomPoints = new ArrayList<>();
        List<RNRouteMapView.DiverLoc> diverLocPoints = curDataInfo.routePointList;
        if (mGuidePolyline == null || MapListUtil.isEmpty(diverLocPoints)) { // 如果线还是空
            if (!curDataInfo.isStartPointEmpty()) { // 添加沿途坐标的起点，终点，司机位置，以及回退的司机位置
                zoomPoints.add(curDataInfo.startPoint.location);
            }
            if (!curDataInfo.isEndPointEmpty()) {
                zoomPoints.add(curDataInfo.endPoint.location);
            }
            if (!curDataInfo.isDriverPointEmpty()) {
                zoomPoints.add(curDataInfo.driverPoint.location);
            }
            if (lastDataInfo != null && !lastDataInfo.isDriverPointEmpty()) {
                zoomPoints.add(lastDataInfo.driverPoint.location);
            }
        } else { // 如果线不空，就使用已绘制线上司机位置之后的点
            if (cachedLastDriverIndex == -1) {
                // 缓存的司机位置索引为-1就不增加
                Logger.log(TAG, "updateZoom cachedLastDriverIndex -1");
            } else {
                List<LatLng> pointList = mGuidePolyline.getPoints();
                // An index past the end of the line means the cache belongs to an older line, so
                // the whole line is fitted instead.
                if (cachedLastDriverIndex < pointList.size()) {
                    zoomPoints.addAll(pointList.subList(cachedLastDriverIndex, pointList.size()));
                } else {
                    Logger.log(TAG, "updateZoom cachedLastDriverIndex invalid");
                    zoomPoints.addAll(pointList);
                }
            }
        }
        int size = zoomPoints.size();
        if (size == 1) {
            setOnePointZoom(zoomPoints.get(0), curDataInfo.padding);
            Logger.log(TAG, "setOnePointZoom");
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < size; i++) {
            builder.include(zoomPoints.get(i));
        }

        //使用参数的padding，底部多留50
        MapPadding mapPadding = curDataInfo.padding;
        if (mapPadding == null) {
            mapPadding = new MapPadding();
        }
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(builder.build(),
                mapPadding.defPadding(MyApplication.context),
                mapPadding.defPadding(MyApplication.context),
                mapPadding.defPadding(MyApplication.context),
                mapPadding.bottom(MyApplication.context, 50));//底部多50，整体向上平移
        mMapView.getMap().setMapStatus(update);
        Logger.log(TAG, "updateZoom end");
    }

    /**
     * Renders mCarInfoView at the screen density into a marker at center with the shared Y offset
     * and anchor, so it matches the updates made in addCarInfo.
     */
    private MarkerOptions getCarInfoOverlayOptions(LatLng center) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromViewWithDpi(mCarInfoView,
                Resources.getSystem().getDisplayMetrics().densityDpi);
        return new MarkerOptions()
                .position(center)
                .icon(bitmapDescriptor)
                .poiCollided(true)
                .yOffset(OFFSET_CAR_INFO)
                .anchor(0.5f, 0.5f)
                .zIndex(3);
    }

    /**
     * Inflates the bubble layout once and refills it from driverInfo. The tip reads as
     * remainingTip plus optional mileage and duration separated by spaces; the tip text takes
     * map_route_tip and the rest map_route_line. Example: "Left", "3km", "8min" give "Left 3km
     * 8min", colored 0–4 and 4–13. With no status name the view keeps its previous content.
     */
    private void updateCarInfo() {
        if (mCarInfoView == null) {
            mCarInfoView = LayoutInflater.from(mMapView.getContext())
                    .inflate(R.layout.layout_car_info, null);
        }
        View iconView = mCarInfoView.findViewById(R.id.traffic);
        TextView tipView = mCarInfoView.findViewById(R.id.tv_tip);
        if (dataInfo != null && dataInfo.driverInfo != null && !TextUtils.isEmpty(dataInfo.driverInfo.drivingStatusName)) {
            iconView.setVisibility(View.VISIBLE);
            ((TextView) mCarInfoView.findViewById(R.id.tv_traffic)).setText(dataInfo.driverInfo.drivingStatusName);
            if (!TextUtils.isEmpty(dataInfo.driverInfo.remainingTip) && (!TextUtils.isEmpty(dataInfo.driverInfo.remainingMileageShow) || !TextUtils.isEmpty(dataInfo.driverInfo.remainingDurationShow))) {
                StringBuilder sb = new StringBuilder();
                sb.append(dataInfo.driverInfo.remainingTip);
                if (!TextUtils.isEmpty(dataInfo.driverInfo.remainingMileageShow)) {
                    sb.append(" ").append(dataInfo.driverInfo.remainingMileageShow);
                }
                if (!TextUtils.isEmpty(dataInfo.driverInfo.remainingDurationShow)) {
                    sb.append(" ").append(dataInfo.driverInfo.remainingDurationShow);
                }
                Spannable spannable = new SpannableString(sb.toString());

                Context context = mMapView.getContext();
                int startSpan = 0;
                if (!TextUtils.isEmpty(dataInfo.driverInfo.remainingTip)) {
                    startSpan = dataInfo.driverInfo.remainingTip.length();
                    spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.map_route_tip)), 0,
                            startSpan, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.map_route_line)), startSpan,
                        sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tipView.setVisibility(View.VISIBLE);
                tipView.setText(spannable);
            } else {
                // The tip row is hidden when there is no tip text or neither mileage nor duration
                // to follow it.
                mCarInfoView.findViewById(R.id.tv_tip).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every gesture callback except onMapStatusChangeFinish turns autoZoom off, so later frames
     * stop moving the camera once the user has moved it.
     */
    private void setMapListener() {
        mMapView.getMap().setOnMapGestureListener(new BaiduMap.onMapGestureListener() {
            @Override
            public boolean onMapDoubleTouch(Point point, MapStatus mapStatus) {
                Logger.log(TAG, "setMapListener, onMapDoubleTouch");
                autoZoom = false;
                return false;
            }

            @Override
            public boolean onMapFling(MotionEvent motionEvent, float v, float v1, MapStatus mapStatus) {
                Logger.log(TAG, "setMapListener, onMapFling");
                autoZoom = false;
                return false;
            }

            @Override
            public boolean onMapKneading(Point point, Point point1, MapStatus mapStatus) {
                autoZoom = false;
                return false;
            }

            @Override
            public boolean onMapOverLooking(Point point, Point point1, MapStatus mapStatus) {
                Logger.log(TAG, "setMapListener, onMapOverLooking");
                autoZoom = false;
                return false;
            }

            @Override
            public boolean onMapScroll(Point point, Point point1, MapStatus mapStatus) {
                autoZoom = false;
                return false;
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                Logger.log(TAG, "setMapListener, onMapStatusChangeFinish");
            }

            @Override
            public boolean onMapTwoClick(Point point, Point point1, MapStatus mapStatus) {
                Logger.log(TAG, "setMapListener, onMapTwoClick");
                autoZoom = false;
                return false;
            }
        });
    }

    /**
     * Re-resolves the icon each frame so a color change reaches the existing car marker.
     */
    private void updateCarColor() {
        if (mCarMarker != null) {
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(getCarDrawable());
            mCarMarker.setIcon(bitmapDescriptor);
        }
    }

    /**
     * 司机位置或自跑单终点变化时需要重绘
     */
    private boolean needRedrawLine(RNRouteMapViewModel.DataInfo cur, RNRouteMapViewModel.DataInfo last) {
        // Relies on the isDriverLocationChanged field, which draw sets before reaching here.
        return isDriverLocationChanged || isAutoRouteEndPointChanged(cur, last);
    }

    /**
     * 自跑单终点变化的时机
     */
    private boolean isAutoRouteEndPointChanged(RNRouteMapViewModel.DataInfo curDataInfo, RNRouteMapViewModel.DataInfo lastDataInfo) {
        // Any missing frame or driver point counts as a change, forcing a fresh search.
        return lastDataInfo == null || lastDataInfo.driverPoint == null || curDataInfo == null || curDataInfo.driverPoint == null ||
                !curDataInfo.autoRouteEndPoint.isSame(lastDataInfo.autoRouteEndPoint);
    }

    /**
     * Treats latitude as y and longitude as x, so b is the latitude where the line through the
     * point crosses longitude 0.
     */
    private double getInterception(double slope, LatLng latLngPoint) {
        // b = y - x * k
        return latLngPoint.latitude - slope * latLngPoint.longitude;
    }

    /**
     * 动态调整步长：实时计算分段距离值
     *
     * @param size                 本段原始点的数量
     * @param startPos             第一个点
     * @param endPos               第二个点
     * */
    private double obtainSplitDistanceDynamic(int size, RNRouteMapView.DiverLoc startPos, RNRouteMapView.DiverLoc endPos) {

        double offsetLat = Math.abs(startPos.location.latitude - endPos.location.latitude);
        double offsetLng = Math.abs(startPos.location.longitude - endPos.location.longitude);
        //计算公式获取的离散值的数量
        int interval = MOVE_PART_LIMIT / size;
        //用于处理interval=0的情况
        if(interval > MOVE_PART_LIMIT){
            interval = MOVE_PART_LIMIT;
        }else if(interval < 1){
            interval = 1;
        }
        //两个点经度纬度最大的偏移值
        double maxOffsetValue = Math.max(offsetLat, offsetLng);
        BigDecimal bigDecimal = new BigDecimal(maxOffsetValue / interval);
        return bigDecimal.setScale(6,BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 将DiverLoc点集转换为LatLng点集
     *
     * @param diverLocPoints
     */
    private List<LatLng> toRawPoints(List<RNRouteMapView.DiverLoc> diverLocPoints) {
        List<LatLng> points = new ArrayList<>();
        for (RNRouteMapView.DiverLoc diver :
                diverLocPoints) {
            points.add(diver.location);
        }
        return points;
    }

    /**
     * 将点的经纬度转换为屏幕坐标并保存到该点
     *
     * @param point 需要转换的点
     */
    private void toPoint(TextureMapView mapView, RNRouteMapView.DiverLoc point) {
        if (mapView == null || mapView.getMap() == null || mapView.getMap().getProjection() == null) {
            return;
        }
        Point screenPoint = mapView.getMap().getProjection().toScreenLocation(point.location);
        point.mx = screenPoint.x;
        point.my = screenPoint.y;
    }

    /**
     * Heading in degrees as used for marker rotation: north 0, east -90, south 180, west 90. Other
     * headings are atan(slope) in degrees minus 90, plus 180 for the opposite direction. Example:
     * slope 1 heading north-east gives 45 - 90 = -45; the same slope heading south-west gives 135.
     */
    private double getAngle(LatLng prev, LatLng cur) {
        double slope = getSlope(prev, cur);
        if (slope == Double.MAX_VALUE) {
            if (cur.latitude > prev.latitude) { // 正北
                return 0;
            }
            return 180;
        }

        if (slope == 0) {
            if (cur.longitude > prev.longitude) { // 正东
                return -90;
            }
            return 90;
        }

        float xDir = 0;
        // A line's slope is the same for both directions along it; the sign of the latitude change
        // times the slope tells which one is meant.
        if ((cur.latitude - prev.latitude) * slope < 0) {
            xDir = 180;
        }
        return xDir + (Math.atan(slope) / Math.PI * 180) - 90;
    }

    /**
     * Heading of the line segment from point curIndex to curIndex + 1; returns ANGLE_INVALID when
     * there is no line, the index is negative, or no next point exists.
     */
    private double getAngle(int curIndex) {
        if (mGuidePolyline == null || MapListUtil.isEmpty(mGuidePolyline.getPoints()) || curIndex < 0 ||
                curIndex + 1 >= mGuidePolyline.getPoints().size()) {
            return ANGLE_INVALID;
        }
        LatLng prevPoint = mGuidePolyline.getPoints().get(curIndex);
        LatLng curPoint = mGuidePolyline.getPoints().get(curIndex + 1);
        // Points whose latitude+longitude sums print identically are treated as coincident and
        // give no heading.
        if (TextUtils.equals(prevPoint.latitude + prevPoint.longitude + "", curPoint.latitude + curPoint.longitude + "")) {
            return ANGLE_INVALID;
        }
        return getAngle(prevPoint, curPoint);
    }

    /**
     * Latitude change over longitude change; Double.MAX_VALUE is the sentinel for a due
     * north/south segment with equal longitudes.
     */
    private double getSlope(LatLng prev, LatLng cur) {
        if (cur.longitude == prev.longitude) {
            return Double.MAX_VALUE;
        }

        return (cur.latitude - prev.latitude) / (cur.longitude - prev.longitude);
    }

    /**
     * Rebuilds the polyline with interpolated points between original indices min and max, then
     * plays the car along them. Each kept point gets a position equal to its index in the rebuilt
     * line, which keeps updateColors, getAngle(int) and cachedLastDriverIndex aligned with
     * mGuidePolyline. The method sleeps between posts, so it blocks its calling thread for about
     * one polling period in total. The line and the car change only on the main thread, and only
     * while this run is the latest one.
     */
    private void moveLooper(List<RNRouteMapView.DiverLoc> diverLocPoints, int min, int max) {
        // The run's identity is captured so each later check can tell whether a newer run or
        // onDestroy has replaced it.
        Thread run = Thread.currentThread();
        int initSize = diverLocPoints.size();
        List<RNRouteMapView.DiverLoc> points = new ArrayList<>();
        // Starting one below min gives the first kept original point the index min; every kept
        // point, original or added, then takes the next index.
        int i = min - 1;
        Logger.log(TAG, "smoothPoints origal index: " + i);
        int smoothCount = 0;
        for (int position = min; position <= max; ) {// 路口之间的原始点
            ++i;// 原始点和添加的点都是用原始点的索引

            RNRouteMapView.DiverLoc srcPoint = diverLocPoints.get(position);
            srcPoint.setPosition(i);
            points.add(srcPoint); // 将原始点添加预备全量更新轨迹线

            position++;// 如果有下一个原始点
            if (position >= max) {
                break; // 没有下一个原始点停止填点
            }
            RNRouteMapView.DiverLoc desPoint = diverLocPoints.get(position);
            // Counts the original points in the whole stretch. Example: min 10 and max 40 give 31,
            // within the limit, so each pair gets interpolated points.
            int totalDistance = max - min + 1;
            if (totalDistance <= MOVE_PART_LIMIT) {
                // 段数不超过上限时才插值离散点
                double mDis = obtainSplitDistanceDynamic(totalDistance, srcPoint, desPoint);
                Logger.log(TAG, "segment:Distance=" + mDis + ":" + DISTANCE + ":" + diverLocPoints.size());
                double slopeK = getSlope(srcPoint.location, desPoint.location);
                // Direction flags are 1 when the destination has the smaller latitude or
                // longitude; the signed steps are then subtracted so each move heads toward the
                // destination.
                int latDir = srcPoint.location.latitude > desPoint.location.latitude ? 1 : 0;
                int lngDir = srcPoint.location.longitude > desPoint.location.longitude ? 1 : 0;
                double b = getInterception(slopeK, desPoint.location);
                double xMovedDis = getXMoveDistance(slopeK, mDis);
                xMovedDis *= lngDir == 1 ? 1 : -1;
                double yMovedDis = getYMoveDistance(slopeK, mDis);
                yMovedDis *= latDir == 1 ? 1 : -1;
                double angle = getAngle(srcPoint.location, desPoint.location);
                double curX = srcPoint.location.latitude;
                double curY = srcPoint.location.longitude;
                // Continues while the current position is still on the source side of the
                // destination on both axes.
                while (curX > desPoint.location.latitude == (latDir == 1)
                        && curY > desPoint.location.longitude == (lngDir == 1)) {
                    LatLng latLng;
                    if (slopeK == Double.MAX_VALUE) { // 经度不变
                        latLng = new LatLng(curX, curY);
                        curX -= yMovedDis;
                    } else if (slopeK == 0) { // 纬度不变
                        curY -= xMovedDis;
                        latLng = new LatLng(curX, curY);
                    } else {
                        // The general case steps latitude and solves longitude from the line
                        // through the destination: longitude = (latitude - b) / k.
                        latLng = new LatLng(curX, (curX - b) / slopeK);
                        curX -= yMovedDis;
                    }
                    if (latLng.latitude == 0 && latLng.longitude == 0) {
                        continue; // 跳过无效坐标
                    }

                    ++smoothCount;
                    // Stops adding points once the extras reach POINT_LIMIT minus the original
                    // count. Example: 7990 original points leave room for 10.
                    if (isOverPointLimit(initSize, smoothCount)) {
                        break; // 超过一定数量的点就不创建点了
                    }
                    ++i;

                    Logger.log(TAG, "smoothPoints index: " + i);
                    // Added points share the heading of their original pair, so the car does not
                    // turn between two original points.
                    RNRouteMapView.DiverLoc point = new RNRouteMapView.DiverLoc(latLng, i, 4);
                    point.setAngle(angle);
                    points.add(point);
                }
            } else {
                Logger.log(TAG, "Too much part, no need split");
            }
        }
        // 创建一个包含全部点的集合,不复用diverLocPoints
        List<RNRouteMapView.DiverLoc> tmpList = new ArrayList<>();
        // The new line is the originals before min, the rebuilt stretch, then the originals from
        // max on, so indices past the stretch shift by the number of added points.
        tmpList.addAll(diverLocPoints.subList(0, min));// min之前的点
        tmpList.addAll(points); // 刚刚新增的点
        if (initSize - 1 > max) {
            tmpList.addAll(diverLocPoints.subList(max, initSize));// max之后的点
        }
        // The overlay may change only on the main thread, and only if this run is still the latest
        // one.
        UiThread.handler.post(() -> {
            if (run == mSmoothThread) {
                mGuidePolyline.setPoints(toRawPoints(tmpList));
            }
        });

        // 每间隔smoothDelay在主线程移动到下一个点
        int size = points.size();
        // Records this run's point count for the analytics report.
        mReport.append(size).append("、");
        int smoothDelay = getSmoothDelay(size);
        // Each iteration posts one move and sleeps, so the car crosses the stretch over roughly
        // one polling period; the loop ends early once a newer run or onDestroy replaces this one.
        for (int process = 0; process < size && run == mSmoothThread; process++) {
            int cur = process;
            UiThread.handler.post(() -> {
                if (mMapView == null || run != mSmoothThread) {
                    return;
                }
                moveSmoothly(points.get(cur));
                Logger.log(TAG, "moveLooper, list size:" + diverLocPoints.size() + " smooth size: " + size +
                        " ,smoothDelay:" + smoothDelay + " cur: " + cur);
            });
            try {
                Thread.sleep(smoothDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The delay is the polling time divided over the points. A pollingTime of 5 with 50 points
     * gives 100 ms per point. A pollingTime of 0 counts as 1 second, fractions are truncated (2.5
     * becomes 2), and size 0 counts as 1. A frame without driverInfo counts as pollingTime 0.
     */
    private int getSmoothDelay(int size) {
        if (size == 0) {
            size = 1;
        }
        double pollingTime = dataInfo.driverInfo != null ? dataInfo.driverInfo.pollingTime : 0;
        int pollingSeconds = pollingTime != 0 ? (int) pollingTime : 1;
        return pollingSeconds * 1000 / size;
    }

    /**
     * Runs on the main thread for one animation step: recolors the line at the point's index,
     * reapplies the points so the colors take effect, moves and rotates the car, then stores the
     * index as the start of the next animation.
     */
    private void moveSmoothly(RNRouteMapView.DiverLoc smoothPoint) {
        Logger.log(TAG, "moveSmoothly, start");
        if (dataInfo.readonly) {
            mGuidePolyline.setColor(Color.GRAY);
        } else {
            mGuidePolyline.setColorList(updateColors(dataInfo, smoothPoint.position));
        }
        mGuidePolyline.setPoints(mGuidePolyline.getPoints()); // 重新设置点集以刷新颜色
        addCarInfo(smoothPoint);
        this.cachedLastDriverIndex = smoothPoint.position;
    }

    /**
     * Longitude share of a step of length mDis along a line of slope k: mDis / sqrt(1 + k²).
     * Example: k = 1 and mDis 0.00006 give about 0.0000424. Axis-aligned lines get the whole step.
     */
    private double getXMoveDistance(double slope, double mDis) {
        if (mDis <= 0) {
            mDis = DISTANCE;
        }
        if (Double.MAX_VALUE == slope || slope == 0) {
            return mDis;
        }
        return Math.abs(mDis * 1 / slope /
                Math.sqrt(1 / (slope * slope) + 1));
    }

    /**
     * Latitude share of the same step: mDis * |k| / sqrt(1 + k²), matching the longitude share so
     * the two form a step of length mDis.
     */
    private double getYMoveDistance(double slope, double mDis) {
        if (mDis <= 0) {
            mDis = DISTANCE;
        }
        if (Double.MAX_VALUE == slope || slope == 0) {
            return mDis;
        }
        return Math.abs(mDis * slope /
                Math.sqrt((slope * slope + 1)));
    }

    /**
     * @return true, 不创建点
     */
    private boolean isOverPointLimit(int initPointSize, int smoothSize) {
        int surplus = POINT_LIMIT - initPointSize;
        if (surplus < 0) {
            return true;
        }
        return surplus <= smoothSize;
    }

    // 将点集分成若干段"切割"
    private void splitPoint(RNRouteMapViewModel.DataInfo dataInfo) {
        // Both overlays must exist; a line-less or car-less frame has nothing to animate.
        if (mGuidePolyline == null || mCarMarker == null) {
            Logger.log(TAG, "splitPoint, no need 1");
            return;
        }

        if (mGuidePolyline.isRemoved()) {
            Logger.log(TAG, "splitPoint, mGuidePolyline isRemoved");
            return;
        }

        // Indices are taken from the overlay's own points, including earlier interpolated ones, so
        // they agree with the color list and cachedLastDriverIndex.
        List<RNRouteMapView.DiverLoc> diverLocPoints = toDiverLocPoints(mGuidePolyline.getPoints());
        if (MapListUtil.isEmpty(diverLocPoints)) {
            Logger.log(TAG, "splitPoint, no need 2");
            return;
        }
        // 计算初始点和末尾点的位置
        int start = cachedLastDriverIndex;
        // The end is the route point nearest the new driver position, in screen pixels.
        int end = getDriverPosition(diverLocPoints, dataInfo.driverPoint);
        Logger.log(TAG, "splitPoint, start:end=" + start + ":" + end);
        if (start < 0 || start >= diverLocPoints.size()
                || end < 0 || end >= diverLocPoints.size()
                || end < start) {// 往回退不平滑移动
            Logger.log(TAG, "splitPoint, index invalid");
            return;
        }
        // No forward progress: the markers snap to the driver point and the car takes the heading
        // of the segment at start, or just before it.
        if (start == end) { // 如果位置根本没范围，直接更新marker
            if (dataInfo.driverPoint != null && dataInfo.driverPoint.location != null) {
                mCarMarker.setPosition(dataInfo.driverPoint.location);
                mCarInfoMarker.setPosition(dataInfo.driverPoint.location);
            }
            int index = start - 1; // 前一个点
            if (index <= 0) {
                index = start;
            }
            float angle3 = (float) getAngle(index);
            Logger.log(TAG, "angle3: " + angle3);
            if (Float.compare(angle3, ANGLE_INVALID) != 0) {
                mCarMarker.setRotate(angle3);
            }
            return;
        }

        if (isOverPointLimit(diverLocPoints.size(), 0)) {
            Logger.log(TAG, "Too much driver points, no need smooth move");
            // Clearing mSmoothThread first cancels any running animation before the car jumps
            // straight to the end point.
            mSmoothThread = null;
            moveSmoothly(diverLocPoints.get(end).setPosition(end));
        } else {
            // moveLooper sleeps between points, so it runs on a thread of its own rather than
            // inline. A new run supersedes the one before, whose remaining moves are dropped.
            mSmoothThread = new Thread(() -> moveLooper(diverLocPoints, start, end), "car-smooth-move");
            mSmoothThread.start();
        }
    }

    /**
     * 找最近点索引
     *
     * @param listPoint 司机行驶的道路点集
     * @param diver     司机的实时点
     * @return 司机点对应的道路点中最接近的点的索引
     */
    private int getNearestPointIndex(List<RNRouteMapView.DiverLoc> listPoint, RNRouteMapView.DiverLoc diver) {
        if (MapListUtil.isEmpty(listPoint)) {
            return 0;
        }
        if (diver == null || diver.isEmpty()) {
            return 0;
        }
        toPoint(mMapView, diver);
        int locationPosition = 0;
        int nearestDistance = Integer.MAX_VALUE;
        int diverX = diver.mx;
        int diverY = diver.my;
        for (int position = 0; position < listPoint.size(); position++) {
            RNRouteMapView.DiverLoc curDriver = listPoint.get(position);
            toPoint(mMapView, curDriver);
            int distance = (int) Math.sqrt((double) (diverX - curDriver.mx) * (diverX - curDriver.mx)
                    + (double) (diverY - curDriver.my) * (diverY - curDriver.my));
            if (distance < nearestDistance) {
                nearestDistance = distance;
                locationPosition = position;
            }
        }
        return locationPosition;
    }

    /**
     * A null or empty input gives an empty list, not null.
     */
    private List<RNRouteMapView.DiverLoc> toDiverLocPoints(List<LatLng> pointList) {
        List<RNRouteMapView.DiverLoc> diverLocPoints = new ArrayList<>();
        if (MapListUtil.isEmpty(pointList)) {
            return diverLocPoints;
        }
        for (LatLng latLng : pointList) {
            // Position starts at -1 here. The real index is assigned later by moveLooper,
            // splitPoint or draw.
            diverLocPoints.add(new RNRouteMapView.DiverLoc(latLng, -1, 3));
        }
        return diverLocPoints;
    }
    /**
     * True when either frame or its driver point is missing, or when the two driver points differ
     * by isSame.
     */
    private boolean isDriverLocationChanged(RNRouteMapViewModel.DataInfo cur, RNRouteMapViewModel.DataInfo last) {
        return last == null || last.driverPoint == null || cur == null || cur.driverPoint == null ||
                !cur.driverPoint.isSame(last.driverPoint);
    }

    // 每一段polyline颜色
    private int[] updateColors(RNRouteMapViewModel.DataInfo dataInfo, int curIndex) {
        Logger.log(TAG, "updateColors, curIndex: " + curIndex);
        int tagColor = Color.GRAY;
        List<LatLng> points = mGuidePolyline.getPoints();
        if (MapListUtil.isEmpty(points)) {
            return new int[1];
        }
        int size = points.size();
        boolean hidePassedRoutes = dataInfo.hidePassedRoutes;
        int colorDef = mMapView.getContext().getResources().getColor(R.color.map_route_line);
        int[] colors = new int[size];
        for (int i = 0; i < size; i++) {
            if (i < curIndex) {
                colors[i] = hidePassedRoutes ? Color.TRANSPARENT : tagColor;
                continue;
            }
            colors[i] = colorDef;
        }
        return colors;
    }

    /**
     * Uses only the first route line. The joined way points replace the frame's route list and
     * drawPlan draws them; a result without lines or steps draws nothing. Example: steps of 3, 4
     * and 2 points give 2 + 3 + 2 = 7 points.
     */
    private void onGetDrivingRoute(DrivingRouteResult result) {
        if (mMapView == null) {
            return;
        }
        if (result.getRouteLines() != null) {
            if (result.getRouteLines().size() > 0) {
                if (result.getRouteLines().get(0).getAllStep() != null && result.getRouteLines().get(0).getAllStep().size() > 0) {
                    List<DrivingRouteLine.DrivingStep> steps = result.getRouteLines().get(0).getAllStep();
                    List<LatLng> netDrivingLines = new ArrayList<>();
                    int maxStepSize = steps.size();
                    for (int index = 0; index < maxStepSize; index++) {
                        if (index == maxStepSize - 1) {
                            // 最后一个step，取全部点
                            netDrivingLines.addAll(steps.get(index).getWayPoints());
                        } else {
                            //非最后一个step，去点的时候不包含step的最后一个点，因为它已经包含在了后一个step中了。
                            netDrivingLines.addAll(steps.get(index).getWayPoints().subList(0, steps.get(index).getWayPoints().size() - 1));
                        }
                    }
                    dataInfo.routePointList = toDiverLocPoints(netDrivingLines);
                    Logger.log(TAG, "draw, searchRoutePlan parse.");
                    drawPlan();
                }
            }
        }
    }

    // 在地图上绘制前调用路径规划接口来获取路线点集
    private void searchRoutePlan(RNRouteMapViewModel.DataInfo dataInfo) {
        LatLng start = null;
        //使用DataInfo.driverPoint.location
        if (dataInfo.driverPoint != null && !dataInfo.driverPoint.isEmpty()) {
            start = dataInfo.driverPoint.location;
        }
        LatLng end = null;
        //使用DataInfo.autoRouteEndPoint
        if (dataInfo.autoRouteEndPoint != null && !dataInfo.autoRouteEndPoint.isEmpty()) {
            end = dataInfo.autoRouteEndPoint.location;
        }
        if (start == null || end == null) {
            Logger.log(TAG, "searchRoutePlan start or end empty, need clear?");
            clearCarAndLine(dataInfo);
            drawPlan();
        } else {
            // An unchanged frame keeps the line already drawn and skips the search.
            if (!needRedrawLine(dataInfo, lastDataInfo)) {
                Logger.log(TAG, "searchRoutePlan no need draw");
                return;
            }
            // Each search uses a new RoutePlanSearch, and only the driving-result callback does
            // anything; it draws asynchronously through onGetDrivingRoute.
            RoutePlanSearch search = RoutePlanSearch.newInstance();
            search.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
                @Override
                public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

                }

                @Override
                public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

                }

                @Override
                public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

                }

                @Override
                public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                    Logger.log(TAG, "draw, searchRoutePlan result");
                    onGetDrivingRoute(drivingRouteResult);
                }

                @Override
                public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

                }

                @Override
                public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

                }

                @Override
                public void onGetIntegralRouteResult(IntegralRouteResult integralRouteResult) {

                }
            });
            PlanNode stNode = PlanNode.withLocation(start);
            PlanNode enNode = PlanNode.withLocation(end);
            search.drivingSearch((new DrivingRoutePlanOption())
                    .from(stNode)
                    .to(enNode));
        }
    }

}
