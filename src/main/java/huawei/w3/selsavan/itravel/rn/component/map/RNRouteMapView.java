/*
 * Shows a route map inside a React Native view: start and end markers with address bubbles, a
 * pulsing ring above the start point, the drawn route, and the user's own position. JSON arrives
 * through setData and is stored in the view model, but it is drawn only after the map reports it
 * has loaded, at which point onMapLoaded replays the stored data. Location fixes from the shared
 * LocationManager and heading from the sensor helper both feed the map's my-location layer through
 * mCurLocation and curLocationData. EventBus lifecycle events resume and pause the map, and
 * destroy must be called to unregister observers, cancel pending pulse starts and release the map.
 */
package huawei.w3.selsavan.itravel.rn.component.map;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.animation.AlphaAnimation;
import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.animation.AnimationSet;
import com.baidu.mapapi.animation.SingleScaleAnimation;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ThemedReactContext;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.business.train.TrainActivity;
import huawei.w3.selsavan.itravel.common.base.RNBaseActivity;
import huawei.w3.selsavan.itravel.common.location.HTLocationResult;
import huawei.w3.selsavan.itravel.common.location.LocationManager;
import huawei.w3.selsavan.itravel.common.utils.BaiduUtil;
import huawei.w3.selsavan.itravel.common.utils.SensorServiceUtil;
import huawei.w3.selsavan.itravel.common.utils.Tools;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DensityUtil;
import unnamed.FileUtils;
import unnamed.Logger;
import unnamed.UiThread;

/**
 * 显示地图的控件，为封装RN中使用的控件
 *
 */
public class RNRouteMapView extends LinearLayout {
    private static final String TAG = "RNRouteMapView";
    /**
     * Repeat count given to every pulse animation, so a ring restarts its 2500 ms cycle up to
     * 10000 times, about 25000 seconds or roughly seven hours.
     */
    private static final int MAX_CALL_NUM = 10000;
    private ThemedReactContext mReactContext;
    private TextureMapView mMapView;

    /**
     * Created on the first non-empty start point and reused afterwards; when the start point
     * becomes empty, hideMarker only calls hideInfoWindow on it.
     */
    @Nullable
    private Marker startMarker;
    @Nullable
    private Marker endMarker;
    /**
     * The two pulse rings share one icon and one position 20 dp above the start point, and they
     * are created together, so both are null or neither is.
     */
    private Marker callAnimMarker1;
    private Marker callAnimMarker2;
    /**
     * Inflated once and snapshotted into the bitmap that both rings use.
     */
    private View circleView;

    private RNRouteMapViewModel mViewModel;
    private RNRouteDrawHelper mDrawHelper;
    private LocationManager.LocationObserver mLocationObserver;

    /**
     * One bubble layout serves both the start and end markers; it is rewritten for a point and
     * then snapshotted at once, so each snapshot must come right after that point's update.
     */
    private View mStartAndStopRootView;
    private Context mContext;
    /**
     * Module name captured during construction, and compared again on each RESUME event.
     */
    private String initModuleName;

    /**
     * Written by the map-load callback and read by setData to decide whether to draw now or only
     * store the data.
     */
    private volatile boolean mapLoaded;
    /**
     * Latest fix in map coordinates; it stays null until the first fix, which keeps showCurMarker
     * and heading updates from running.
     */
    private LatLng mCurLocation;
    /**
     * Raw fix that supplies accuracy and bearing for the my-location layer.
     */
    private HTLocationResult curLocationData;
    private SensorServiceUtil sensorServiceUtil;

    public RNRouteMapView(Context context) {
        super(context);
        init(context);
    }

    public RNRouteMapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RNRouteMapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns null once the React context has no live, unfinished activity.
     */
    private Activity getActivity() {
        if (isDestroyed()) {
            return null;
        }
        return mReactContext.getCurrentActivity();
    }

    /**
     * Converts the point to screen pixels, moves it up 20 dp (60 px at a density of 3), then
     * converts back, so the ring sits above the marker by a fixed screen distance at the current
     * zoom.
     */
    private LatLng getLocation(final DiverLoc point) {
        Point screenPt = mMapView.getMap().getProjection().toScreenLocation(point.location);
        int offset = DensityUtil.dip2px(mReactContext, 20.0f);
        screenPt.y -= offset;
        return mMapView.getMap().getProjection().fromScreenLocation(screenPt);
    }

    /**
     * Only a TrainActivity reports a module name; any other activity, or none, gives "".
     */
    private String getModuleName() {
        if (getActivity() instanceof TrainActivity) {
            return ((TrainActivity)getActivity()).getModuleName();
        }

        return "";
    }

    private void hideMarker(Marker marker) {
        if (marker != null) {
            marker.hideInfoWindow();
        }
    }

    /**
     * The view model and draw helper are created before the load callback is set, because
     * onMapLoaded uses both.
     */
    private void init(Context context) {
        mContext = context;
        // The context passed to any constructor must be a ThemedReactContext. Any other context
        // throws ClassCastException here.
        mReactContext = (ThemedReactContext)mContext;
        LayoutInflater.from(context).inflate(R.layout.layout_rn_route_map_view, this);
        // LatLng values handed to the map are read as BD09LL, the system that location2Map
        // produces.
        SDKInitializer.setCoordType(CoordType.BD09LL);
        mMapView = findViewById(R.id.map_view);

        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);

        String stylePath = FileUtils.getAssetFilePath(getContext(), "custom_map_config.sty");
        mMapView.setMapCustomStylePath(stylePath);

        mMapView.getMap().showOperateLayer(false);
        mMapView.setMapCustomStyleEnable(true);
        mMapView.getMap().setMyLocationEnabled(true);

        // Normal mode with direction shown and the SDK's default location icon.
        MyLocationConfiguration config =
            new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
        mMapView.getMap().setMyLocationConfiguration(config);

        listenDirectionChange();

        mViewModel = new RNRouteMapViewModel();
        mDrawHelper = new RNRouteDrawHelper(mMapView);
        mMapView.getMap().setOnMapLoadedCallback(() -> onMapLoaded());

        // Registration for lifecycle events; destroy unregisters.
        EventBus.getDefault().register(this);

        initModuleName = getModuleName();
    }

    /**
     * True when there is no context or no current activity, or when that activity is destroyed or
     * finishing.
     */
    private boolean isDestroyed() {
        return mReactContext == null || mReactContext.getCurrentActivity() == null
            || mReactContext.getCurrentActivity().isDestroyed() || mReactContext.getCurrentActivity().isFinishing();
    }

    private void listenDirectionChange() {
        this.sensorServiceUtil = new SensorServiceUtil(getContext());
        this.sensorServiceUtil.setListener(new SensorServiceUtil.Callback() {
            @Override
            public void onDirectionChange(float direction) {
                // Each heading change resends the last fix with the sensor's direction in place of
                // the fix bearing, and nothing is sent before the first fix.
                if (mMapView != null && mCurLocation != null) {
                    MyLocationData locationData = new MyLocationData.Builder().accuracy(curLocationData.accuracy)
                        .direction(direction).latitude(mCurLocation.latitude).longitude(mCurLocation.longitude).build();

                    mMapView.getMap().setMyLocationData(locationData);
                }
            }
        });
    }

    /** A GCJ-02 fix (the location's system) as a point of the map's BD09LL. */
    private LatLng location2Map(double lat, double lon) {
        // Conversion is delegated to BaiduUtil.fromGcjToBaidu.
        return BaiduUtil.fromGcjToBaidu(lat, lon);
    }

    /**
     * The flag is set first so that setData calls from now on draw immediately. Data stored before
     * the map loaded is drawn here, and location tracking starts or stops as that data asks.
     */
    private void onMapLoaded() {
        mapLoaded = true;
        // Zoom is set before the markers are placed, so getLocation projects the ring offset with
        // the fitted camera.
        setDefZoom();
        showStartPoint();
        showEndPoint();
        mDrawHelper.draw(mViewModel.getDataInfo(), mViewModel.getLastDataInfo());
        startMultiLocation();
    }

    /**
     * True when the current activity's module name differs from the one captured at construction;
     * for example, a view built under a TrainActivity whose current activity is now another type
     * sees "" and a mismatch.
     */
    private boolean onResumeErrorEventWhenExitMap() {
        return !(TextUtils.equals(initModuleName, getModuleName()));
    }

    /**
     * Both points set: auto zoom fits them, using the previous data as well; one point: the camera
     * centres on it with the data's padding; no points: the camera is left as it is.
     */
    private void setDefZoom() {
        Logger.debug(TAG, "setDefZoom");
        RNRouteMapViewModel.DataInfo dataInfo = mViewModel.getDataInfo();
        if (!dataInfo.isStartPointEmpty() && !dataInfo.isEndPointEmpty()) {
            mDrawHelper.setAutoZoom(true);
            mDrawHelper.updateZoom(dataInfo, mViewModel.getLastDataInfo());
        } else if (!dataInfo.isStartPointEmpty()) {
            mDrawHelper.setOnePointZoom(dataInfo.startPoint.location, dataInfo.padding);
        } else if (!dataInfo.isEndPointEmpty()) {
            mDrawHelper.setOnePointZoom(dataInfo.endPoint.location, dataInfo.padding);
        }
    }

    /**
     * A null point or empty address hides both address labels; otherwise only the label for this
     * marker kind is shown, because one layout holds both labels.
     */
    private void setStartAndEndAddress(boolean isStartPoint, DiverLoc point) {
        if (point == null || TextUtils.isEmpty(point.address)) {
            mStartAndStopRootView.findViewById(R.id.tv_cnt_view_address).setVisibility(INVISIBLE);
            mStartAndStopRootView.findViewById(R.id.tv_spc_view_address).setVisibility(INVISIBLE);
            return;
        }

        if (isStartPoint) {
            TextView tvStartAddress = mStartAndStopRootView.findViewById(R.id.tv_spc_view_address);
            tvStartAddress.setVisibility(VISIBLE);
            tvStartAddress.setText(point.address);
            mStartAndStopRootView.findViewById(R.id.tv_cnt_view_address).setVisibility(INVISIBLE);
        } else {
            TextView tvEndAddress = mStartAndStopRootView.findViewById(R.id.tv_cnt_view_address);
            tvEndAddress.setVisibility(VISIBLE);
            tvEndAddress.setText(point.address);
            mStartAndStopRootView.findViewById(R.id.tv_spc_view_address).setVisibility(INVISIBLE);
        }
    }

    /**
     * Uses the fix's own bearing; later sensor callbacks replace it with the device heading.
     */
    private void showCurMarker() {
        if (mMapView == null || mCurLocation == null) {
            return;
        }
        MyLocationData.Builder builder =
            new MyLocationData.Builder().accuracy(curLocationData.accuracy).direction(curLocationData.bearing)
                .latitude(mCurLocation.latitude).longitude(mCurLocation.longitude);
        mMapView.getMap().setMyLocationData(builder.build());
    }

    private void showEndPoint() {
        showStartPoint(false);
    }

    private void showStartPoint() {
        showStartPoint(true);
    }

    /**
     * The first non-empty point builds its marker through getStartAndEndOverlayOptions; later
     * calls rewrite the shared bubble, take a new icon and move the marker. Only the start point
     * drives the pulse rings.
     */
    private void showStartPoint(boolean isStartPoint) {
        final RNRouteMapViewModel.DataInfo dataInfo = mViewModel.getDataInfo();
        if (isStartPoint) {
            if (dataInfo.startPoint == null || dataInfo.startPoint.isEmpty()) {
                hideMarker(startMarker);
            } else {
                if (startMarker == null) {
                    OverlayOptions startOptions = getStartAndEndOverlayOptions(dataInfo.startPoint, true);
                    startMarker = (Marker)mMapView.getMap().addOverlay(startOptions);
                } else {
                    updateStartAndEndPoint(dataInfo.startPoint, isStartPoint);
                    // The icon is snapshotted at the system display density straight after the
                    // bubble is rewritten for this point.
                    BitmapDescriptor bdStart = BitmapDescriptorFactory
                        .fromViewWithDpi(mStartAndStopRootView, Resources.getSystem().getDisplayMetrics().densityDpi);
                    startMarker.setIcon(bdStart);
                    startMarker.setPosition(dataInfo.startPoint.location);
                }
                updateCallAnim(dataInfo.startPoint);
            }
        } else {
            if (dataInfo.endPoint == null || dataInfo.endPoint.isEmpty()) {
                hideMarker(endMarker);
            } else {
                if (endMarker == null) {
                    OverlayOptions endOptions = getStartAndEndOverlayOptions(dataInfo.endPoint, false);
                    endMarker = (Marker)mMapView.getMap().addOverlay(endOptions);
                } else {
                    updateStartAndEndPoint(dataInfo.endPoint, isStartPoint);
                    BitmapDescriptor bdEnd = BitmapDescriptorFactory
                        .fromViewWithDpi(mStartAndStopRootView, Resources.getSystem().getDisplayMetrics().densityDpi);
                    endMarker.setIcon(bdEnd);
                    endMarker.setPosition(dataInfo.endPoint.location);
                }
            }
        }
    }

    /**
     * 开启多次定位
     */
    private void startMultiLocation() {
        // One observer instance is kept across calls, so the removeObserver calls here and in
        // destroy refer to the same object that was added.
        if (mLocationObserver == null) {
            mLocationObserver = (locationData) -> {
                if (mMapView == null) {
                    return;
                }
                this.curLocationData = locationData;
                mCurLocation = location2Map(locationData.latitude, locationData.longitude);
                showCurMarker();
            };
        }

        // When showsUserLocation is false, the location layer is switched off and this view stops
        // receiving fixes.
        if (mViewModel.getDataInfo() != null && mViewModel.getDataInfo().showsUserLocation) {
            Logger.debug(TAG, "startMultiLocation true");
            mMapView.getMap().setMyLocationEnabled(true);
            LocationManager.getInstance().removeObserver(mLocationObserver);
            LocationManager.getInstance().addObserver(mLocationObserver);
        } else {
            mMapView.getMap().setMyLocationEnabled(false);
            LocationManager.getInstance().removeObserver(mLocationObserver);
        }
    }

    /**
     * The first call builds both ring markers and their animation sets; later calls only move them
     * to the point's offset position.
     */
    private void updateCallAnim(DiverLoc pt) {
        if (circleView == null) {
            circleView = View.inflate(mReactContext, R.layout.layout_current_map, null);
        }
        if (callAnimMarker1 == null) {
            BitmapDescriptor bd = BitmapDescriptorFactory.fromViewWithDpi(circleView,
                Resources.getSystem().getDisplayMetrics().densityDpi);
            LatLng ll = getLocation(pt);
            OverlayOptions circleOptions = new MarkerOptions().position(ll).icon(bd).anchor(0.5f, 0.5f);
            callAnimMarker1 = (Marker)mMapView.getMap().addOverlay(circleOptions);
            // Rings stay hidden until their animation starts and are hidden again on cancel, so a
            // point that is not animated shows no static ring.
            callAnimMarker1.setVisible(false);
            callAnimMarker2 = (Marker)mMapView.getMap().addOverlay(circleOptions);
            callAnimMarker2.setVisible(false);

            // Each cycle fades from opaque to clear while both axes scale from 1 to 3 over 2500
            // ms.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setDuration(2500);
            alphaAnimation.setRepeatMode(Animation.RepeatMode.RESTART);
            alphaAnimation.setRepeatCount(MAX_CALL_NUM);

            SingleScaleAnimation scaleAnimationX =
                new SingleScaleAnimation(SingleScaleAnimation.ScaleType.SCALE_X, 1, 3);
            scaleAnimationX.setDuration(2500);
            scaleAnimationX.setRepeatMode(Animation.RepeatMode.RESTART);
            scaleAnimationX.setRepeatCount(MAX_CALL_NUM);
            SingleScaleAnimation scaleAnimationY =
                new SingleScaleAnimation(SingleScaleAnimation.ScaleType.SCALE_Y, 1, 3);
            scaleAnimationY.setDuration(2500);
            scaleAnimationY.setRepeatMode(Animation.RepeatMode.RESTART);
            scaleAnimationY.setRepeatCount(MAX_CALL_NUM);

            AnimationSet animationSet = new AnimationSet();
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(scaleAnimationX);
            animationSet.addAnimation(scaleAnimationY);
            callAnimMarker1.setAnimation(animationSet);
            callAnimMarker1.setAnchor(0.5f, 0.5f);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart() {
                    callAnimMarker1.setVisible(true);
                }

                @Override
                public void onAnimationRepeat() {
                    Logger.debug(TAG, "callAnim1 onAnimationRepeat");
                }

                @Override
                public void onAnimationEnd() {
                    Logger.debug(TAG, "callAnim1 onAnimationEnd");
                }

                @Override
                public void onAnimationCancel() {
                    callAnimMarker1.setVisible(false);
                }
            });

            // The second set reuses the same alpha and scale objects; its ring is started 1000 ms
            // later, so the two rings run offset inside each 2500 ms cycle.
            AnimationSet animationSet2 = new AnimationSet();
            animationSet2.addAnimation(alphaAnimation);
            animationSet2.addAnimation(scaleAnimationX);
            animationSet2.addAnimation(scaleAnimationY);

            callAnimMarker2.setAnimation(animationSet2);
            callAnimMarker2.setAnchor(0.5f, 0.5f);
            animationSet2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart() {
                    callAnimMarker2.setVisible(true);
                }

                @Override
                public void onAnimationRepeat() {}

                @Override
                public void onAnimationEnd() {}

                @Override
                public void onAnimationCancel() {
                    callAnimMarker2.setVisible(false);
                }
            });
        } else {
            // The offset is projected again with the current camera each time the point moves.
            LatLng ll = getLocation(pt);
            callAnimMarker1.setPosition(ll);
            callAnimMarker2.setPosition(ll);
        }
        Logger.debug(TAG, "point.isAnimated(): " + pt.isAnimated());
        if (pt.isAnimated()) {
            // The pulse starts on the shared main handler after 100 ms, and the second ring 1000
            // ms after the first. Both posts carry this view as their token, so destroy() clears
            // them. Each call with an animated point posts a new start.
            UiThread.handler.postAtTime(() -> {
                callAnimMarker1.startAnimation();
                UiThread.handler.postAtTime(() -> callAnimMarker2.startAnimation(), this, SystemClock.uptimeMillis() + 1000);
            }, this, SystemClock.uptimeMillis() + 100);
        } else {
            callAnimMarker1.cancelAnimation();
            callAnimMarker2.cancelAnimation();
        }
    }

    /**
     * 创建并更新起点或终点标记的视图
     */
    private void updateStartAndEndPoint(DiverLoc point, boolean isStartPoint) {
        // Start bubble: its address label, start backgrounds, optional status row and offline
        // notice. End bubble: the same slots with end backgrounds and the destination text.
        if (mStartAndStopRootView == null) {
            mStartAndStopRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_map_mark, null);
        }

        if (isStartPoint) {
            TextView tvStartAddress;
            setStartAndEndAddress(true, point);
            tvStartAddress = mStartAndStopRootView.findViewById(R.id.tv_spc_view_address);
            tvStartAddress.setVisibility(VISIBLE);
            tvStartAddress.setText(point.address);
            mStartAndStopRootView.findViewById(R.id.tv_cnt_view_address).setVisibility(INVISIBLE);
            mStartAndStopRootView.findViewById(R.id.layout_start_end)
                .setBackground(getResources().getDrawable(R.drawable.bg_destination_no_start));
            mStartAndStopRootView.findViewById(R.id.tv_spc_view_top).setBackground(getResources().getDrawable(R.drawable.bg_destination_no));
            mStartAndStopRootView.findViewById(R.id.tv_spc_view_bottom).setBackground(getResources().getDrawable(R.drawable.bg_destination_no));

            if (!TextUtils.isEmpty(point.statusName)) {
                mStartAndStopRootView.findViewById(R.id.layout_cabin_untreated).setVisibility(VISIBLE);
                ((TextView)mStartAndStopRootView.findViewById(R.id.tv_cabin_untreated))
                    .setText(point.statusName);
            } else {
                mStartAndStopRootView.findViewById(R.id.layout_cabin_untreated).setVisibility(GONE);
            }

            // A network type of -1 counts as offline; the offline text then replaces the refresh
            // icon.
            boolean offline = Tools.connectNetworkType(mContext) == -1;
            if (offline) {
                TextView tvStartOfflineText = mStartAndStopRootView.findViewById(R.id.tv_spc_view_offline);

                tvStartOfflineText.setVisibility(VISIBLE);
                tvStartOfflineText
                    .setText(R.string.ht_string_tip_short_of_getlocation_repair_or_outside_can_be_updated_again);
                mStartAndStopRootView.findViewById(R.id.iv_spc_view_fresh).setVisibility(GONE);
            } else {
                mStartAndStopRootView.findViewById(R.id.tv_spc_view_offline).setVisibility(GONE);
                mStartAndStopRootView.findViewById(R.id.iv_spc_view_fresh).setVisibility(VISIBLE);
            }
        } else {
            setStartAndEndAddress(false, point);
            mStartAndStopRootView.findViewById(R.id.layout_start_end)
                .setBackground(getResources().getDrawable(R.drawable.bg_destination_no_end));
            mStartAndStopRootView.findViewById(R.id.tv_spc_view_top)
                .setBackground(getResources().getDrawable(R.drawable.bg_destination_yes));
            mStartAndStopRootView.findViewById(R.id.tv_spc_view_bottom)
                .setBackground(getResources().getDrawable(R.drawable.bg_destination_yes));

            if (!TextUtils.isEmpty(point.statusName)) {
                mStartAndStopRootView.findViewById(R.id.layout_cabin_untreated).setVisibility(VISIBLE);
                ((TextView)mStartAndStopRootView.findViewById(R.id.tv_cabin_untreated))
                    .setText(point.statusName);
            } else {
                mStartAndStopRootView.findViewById(R.id.layout_cabin_untreated).setVisibility(GONE);
            }

            boolean offline = Tools.connectNetworkType(mContext) == -1;
            if (offline) {
                TextView tvEndOfflineText = mStartAndStopRootView.findViewById(R.id.tv_spc_view_offline);
                tvEndOfflineText.setVisibility(VISIBLE);
                tvEndOfflineText
                    .setText(R.string.ht_string_tip_destination_short_of_getlocation_repair_or_outside_can_be_updated_again);
                mStartAndStopRootView.findViewById(R.id.iv_spc_view_fresh).setVisibility(GONE);
            } else {
                mStartAndStopRootView.findViewById(R.id.tv_spc_view_offline).setVisibility(GONE);
                mStartAndStopRootView.findViewById(R.id.iv_spc_view_fresh).setVisibility(VISIBLE);
            }
        }
    }

    public void destroy() {
        Logger.info(TAG, "RNRouteMapView destroy " + initModuleName);
        // Teardown order: location updates stop, pending pulse starts are dropped, animations
        // cancelled, the route helper and event bus released, the sensor listener removed, and the
        // map destroyed last.
        LocationManager.getInstance().removeObserver(mLocationObserver);
        // This clears only the pulse starts this view posted on the shared main handler.
        UiThread.handler.removeCallbacksAndMessages(this);
        if (callAnimMarker1 != null) {
            callAnimMarker1.cancelAnimation();
        }

        if (callAnimMarker2 != null) {
            callAnimMarker2.cancelAnimation();
        }

        if (mDrawHelper != null) {
            mDrawHelper.onDestroy();
        }

        EventBus.getDefault().unregister(this);
        // Unregistering the sensor listener and clearing the callback stops heading events from
        // reaching this view.
        SensorServiceUtil sensorUtil = this.sensorServiceUtil;
        sensorUtil.sensorManager.unregisterListener(sensorUtil.sensorListener);
        sensorUtil.listener = null;

        if (mMapView != null) {
            // The location layer is switched off before the map is destroyed.
            mMapView.getMap().setMyLocationEnabled(false);
            mMapView.onDestroy();
        }
    }

    /**
     * 获得起点或者终点的OverlayOptions
     *
     * @param isStartPoint 是否为起点
     */
    public OverlayOptions getStartAndEndOverlayOptions(DiverLoc point, boolean isStartPoint) {
        // The bubble is rewritten before it is snapshotted. Anchor (0.5, 0.65) puts the coordinate
        // at the horizontal centre, 65% down the bubble, and force display, priority 2 and zIndex
        // 2 keep the marker above map labels.
        updateStartAndEndPoint(point, isStartPoint);

        BitmapDescriptor bd = BitmapDescriptorFactory.fromViewWithDpi(mStartAndStopRootView,
            Resources.getSystem().getDisplayMetrics().densityDpi);

        return new MarkerOptions().position(point.location).isForceDisPlay(true).priority(2).icon(bd)
            .poiCollided(true).anchor(0.5f, 0.65f).zIndex(2);
    }

    /**
     * Runs on the main thread. DESTROY only logs, RESUME is skipped when the module has changed,
     * and PAUSE pauses the map.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(RNBaseActivity.LifeCircleEvent event) {
        Logger.info(TAG, "RNRouteMapView onReceiveEvent, event：" + event.name);
        if ("DESTROY".equals(event.name)) {
            Logger.info(TAG, "RNRouteMapView onReceiveEvent, LifeCircleEvent.DESTROY");
        } else if ("RESUME".equals(event.name)) {
            if (mMapView != null) {
                // 所属模块已变化，忽略此次resume
                if (onResumeErrorEventWhenExitMap()) {
                    Logger.info(TAG, "RNRouteMapView onReceiveEvent, onResumeErrorEventWhenExitMap");
                    return;
                }
                mMapView.onResume();
            }
        } else if ("PAUSE".equals(event.name)) {
            if (mMapView != null) {
                mMapView.onPause();
            }
        }
    }

    /**
     * 重新定位
     */
    public void refreshLocation() {
        // The camera refits to the current data first; a single fix is requested only when
        // showsUserLocation is set, and then the map pans to it and shows the location dot.
        resetMapViewFit(null);
        RNRouteMapViewModel.DataInfo dataInfo = mViewModel.getDataInfo();
        if (dataInfo == null) {
            return;
        }

        if (!dataInfo.showsUserLocation) {
            return;
        }

        LocationManager.getInstance().requestLocation(locationData -> {
            Logger.debug(TAG, "refreshLocation");
            if (mMapView == null) {
                return;
            }

            this.curLocationData = locationData;
            mCurLocation = location2Map(locationData.latitude, locationData.longitude);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mCurLocation);
            mMapView.getMap().animateMapStatus(u);

            mMapView.getMap().setMyLocationEnabled(true);
            showCurMarker();
        });
    }

    /**
     * Lays out this View and its children by forcing measure and layout.
     */
    @Override
    public void requestLayout() {
        // After the normal request, a posted pass measures at the current width and height and
        // lays out in place, once per call.
        super.requestLayout();
        post(() -> {
            //measure
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            //layout
            layout(getLeft(), getTop(), getRight(), getBottom());
        });
    }

    /**
     * Turns auto zoom on and refits to the current and previous data; args appears only in the
     * log.
     */
    public void resetMapViewFit(ReadableArray args) {
        Logger.debug(TAG, "resetMapViewFit, args: " + args);
        mDrawHelper.setAutoZoom(true);
        mDrawHelper.updateZoom(mViewModel.getDataInfo(), mViewModel.getLastDataInfo());
    }

    /**
     * 设置起点和终点，以及polyline等信息
     */
    public void setData(String jsonData) {
        // Data is stored even before load, so onMapLoaded can draw the latest set.
        mViewModel.setData(jsonData);

        if (!mapLoaded) {
            Logger.debug(TAG, "setData, mapLoaded false");
            return;
        }

        showStartPoint();
        showEndPoint();
        mDrawHelper.draw(mViewModel.getDataInfo(), mViewModel.getLastDataInfo());
        // Location tracking is started or stopped here and in onMapLoaded, once the map has loaded.
        startMultiLocation();
    }

    /**
     * One map point: coordinates, bubble text, status and pulse flag, plus type, position, angle,
     * rect and pixel fields set through the chained setters.
     */
    public static class DiverLoc {
        public static final int TYPE_LINE_START = 1;
        public static final int TYPE_LINE_END = 2;
        public static final int TYPE_LINE_DRIVER = 2;
        public static final int TYPE_LINE = 3;
        public static final int TYPE_SMOOTH = 4;
        public static final int TYPE_RECT = 5;
        /**
         * 当前点类型
         */
        public int type;
        /**
         * 地址位置
         */
        public int position;

        public LatLng location;
        public String address;
        public String statusName;
        public boolean animated;
        public double angle;
        public List<LatLng> rectScope;
        /**
         * 0 means not yet computed; hasXYCalculated needs both values non-zero, so mx 0 with my 5
         * counts as not calculated.
         */
        public int mx;
        public int my;

        public DiverLoc(LatLng location, int position, int type) {
            this.location = location;
            this.position = position;
            this.type = type;
        }

        public boolean hasXYCalculated() {
            return mx != 0 && my != 0;
        }

        public boolean isAnimated() {
            return animated;
        }

        /**
         * Null, or both coordinates within 1e-6 of zero, counts as empty: (0.0000005, 0) is empty,
         * while (0, 116.4) is not.
         */
        public boolean isEmpty() {
            return location == null || (Math.abs(location.latitude) < 1e-6 && Math.abs(location.longitude) < 1e-6);
        }

        /**
         * Compares "lat-lon" strings, for example "39.9-116.4". A null location gives "", which
         * never matches.
         */
        public boolean isSame(DiverLoc loc) {
            if (loc != null) {
                final String str = loc.toString();
                return !TextUtils.isEmpty(str) && TextUtils.equals(str, toString());
            }
            return false;
        }

        public static DiverLoc parse(Map pointRNMap, int position, int locationType) {
            return parse("", pointRNMap, position, locationType);
        }

        /**
         * An empty key reads the map itself, and any other key reads the nested map under it; a
         * missing nested map gives null. Coordinates are parsed from strings, and missing ones
         * stay 0 and make the point empty. Non-String or non-Boolean values throw
         * ClassCastException at the casts.
         */
        public static DiverLoc parse(String key, Map pointRNMap, int position, int locationType) {
            if (!TextUtils.isEmpty(key)) {
                pointRNMap = (Map)pointRNMap.get(key);
            }
            if (pointRNMap == null) {
                return null;
            }
            double lat = 0;
            if (pointRNMap.containsKey("latitude")) {
                lat = BaiduUtil.parseDouble((String)pointRNMap.get("latitude"));
            }
            double lon = 0;
            if (pointRNMap.containsKey("longitude")) {
                lon = BaiduUtil.parseDouble((String)pointRNMap.get("longitude"));
            }
            LatLng loc = new LatLng(lat, lon);

            DiverLoc point = new DiverLoc(loc, position, locationType);
            if (pointRNMap.containsKey("name")) {
                point.address = (String)pointRNMap.get("name");
            }
            if (pointRNMap.containsKey("statusName")) {
                point.statusName = (String)pointRNMap.get("statusName");
            }
            if (pointRNMap.containsKey("animated")) {
                point.animated = (Boolean)pointRNMap.get("animated");
            }
            return point;
        }

        /**
         * Setters return this so calls can be chained.
         */
        public DiverLoc setType(int type) {
            this.type = type;
            return this;
        }

        public DiverLoc setPosition(int position) {
            this.position = position;
            return this;
        }

        public DiverLoc setAngle(double angle) {
            this.angle = angle;
            return this;
        }

        @NonNull
        @Override
        public String toString() {
            if (location == null) {
                return "";
            } else {
                return location.latitude + "-" + location.longitude;
            }
        }
    }
}
