// Stand-in for the Baidu map SDK (native renderer; no usable package here).
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a map view. Nothing is drawn: the map keeps what the app puts on it (overlays, the
 * info window, the camera with its padding) for a reader, and tells
 * the app's listeners what the real map would. The perform* methods are a person's taps and
 * gestures on the map.
 */
public class BaiduMap {
    private static final float MIN_ZOOM = 4f;
    private static final float MAX_ZOOM = 21f;

    private final TextureMapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f, null);
    private int[] fitPadding;
    private InfoWindow infoWindow;
    private MyLocationData myLocationData;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMapLoadedCallback loadedCallback;
    private onMapGestureListener gestureListener;
    private boolean loaded;

    BaiduMap(TextureMapView view) {
        this.view = view;
    }

    int width() {
        return view.getWidth() > 0 ? view.getWidth() : 1080;
    }

    int height() {
        return view.getHeight() > 0 ? view.getHeight() : 1920;
    }

    public final Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    /** Removes every overlay and the info window. */
    public final void clear() {
        for (Overlay overlay : overlays) {
            overlay.markRemoved();
        }
        overlays.clear();
        infoWindow = null;
    }

    /** What is on the map now, in the order it was added. */
    public final List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    /** The markers on the map now. */
    public final List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    public final MapStatus getMapStatus() {
        return status;
    }

    /** The padding (left, top, right, bottom) of the last fit to a box, or null. */
    public final int[] getFitPadding() {
        return fitPadding;
    }

    public final Projection getProjection() {
        return new Projection(this);
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    /** The camera moves at once; the status listener hears the change end with the next loop. */
    public final void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    private void apply(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        LatLng target = status.target;
        float zoom = status.zoom;
        WinRound winRound = status.winRound;
        if (update.bounds != null) {
            int[] p = update.padding;
            fitPadding = p.clone();
            double availW = Math.max(1, width() - p[0] - p[2]);
            double availH = Math.max(1, height() - p[1] - p[3]);
            double spanX = Math.max(1e-9, Projection.worldX(update.bounds.northeast.longitude, 0)
                    - Projection.worldX(update.bounds.southwest.longitude, 0));
            double spanY = Math.max(1e-9, Projection.worldY(update.bounds.southwest.latitude, 0)
                    - Projection.worldY(update.bounds.northeast.latitude, 0));
            zoom = clampZoom((float) (Math.log(Math.min(availW / spanX, availH / spanY)) / Math.log(2)));
            double cx = (Projection.worldX(update.bounds.northeast.longitude, zoom)
                    + Projection.worldX(update.bounds.southwest.longitude, zoom)) / 2 + (p[2] - p[0]) / 2.0;
            double cy = (Projection.worldY(update.bounds.northeast.latitude, zoom)
                    + Projection.worldY(update.bounds.southwest.latitude, zoom)) / 2 + (p[3] - p[1]) / 2.0;
            target = new LatLng(Projection.latitude(cy, zoom), Projection.longitude(cx, zoom));
        } else if (update.status != null) {
            if (update.status.target != null) {
                target = update.status.target;
            }
            if (!Float.isNaN(update.status.zoom)) {
                zoom = clampZoom(update.status.zoom);
            }
            if (update.status.winRound != null) {
                winRound = update.status.winRound;
            }
        } else {
            if (update.target != null) {
                target = update.target;
            }
            if (!Float.isNaN(update.zoom)) {
                zoom = clampZoom(update.zoom);
            }
        }
        status = new MapStatus(target, zoom, winRound);
        MapStatus now = status;
        // All three status callbacks arrive back to back in one posted task for any change made by
        // code, unlike the SDK, which reports onMapStatusChange repeatedly while an animated move
        // runs.
        handler.post(() -> {
            if (statusChangeListener != null) {
                statusChangeListener.onMapStatusChangeStart(now, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
                statusChangeListener.onMapStatusChange(now);
                statusChangeListener.onMapStatusChangeFinish(now);
            }
        });
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    public final void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }

    public final void hideInfoWindow() {
        infoWindow = null;
    }

    void hideInfoWindowOf(Marker marker) {
        if (infoWindow != null && marker.getPosition() != null && marker.getPosition().equals(infoWindow.position)) {
            infoWindow = null;
        }
    }

    /** The info window shown now, or null. */
    public final InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public final void showOperateLayer(boolean show) {
    }

    /**
     * Does nothing in this stub, unlike the SDK, where it turns the location layer on or off;
     * setMyLocationData still stores the data either way.
     */
    public final void setMyLocationEnabled(boolean enabled) {
    }

    /**
     * The configuration is dropped in this stub, unlike the SDK, where it sets how the location
     * layer draws the user's position.
     */
    public final void setMyLocationConfiguration(MyLocationConfiguration configuration) {
    }

    public final void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    /** The user's location the location layer shows, or null. */
    public final MyLocationData getMyLocationData() {
        return myLocationData;
    }

    /**
     * The listener is dropped in this stub, so no map or point-of-interest tap ever reaches it,
     * unlike the SDK, which calls it on those taps.
     */
    public final void setOnMapClickListener(OnMapClickListener listener) {
    }

    public final void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public final void setOnMapGestureListener(onMapGestureListener listener) {
        gestureListener = listener;
    }

    /** The map has drawn its first frame (the view is shown): the loaded callback runs once. */
    void notifyLoaded() {
        if (!loaded) {
            loaded = true;
            if (loadedCallback != null) {
                loadedCallback.onMapLoaded();
            }
        }
    }

    /** A person taps the marker. */
    public final boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /** A person presses the map long at a point. */
    public final void performMapLongClick(LatLng point) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(point);
        }
    }

    /** A person drags the map by some pixels. */
    public final void performMapScroll(int dx, int dy) {
        Point from = new Point(width() / 2, height() / 2);
        Point to = new Point(from.x + dx, from.y + dy);
        if (gestureListener != null) {
            gestureListener.onMapScroll(from, to, status);
        }
        LatLng target = getProjection().fromScreenLocation(new Point(from.x - dx, from.y - dy));
        status = new MapStatus(target, status.zoom, status.winRound);
        if (gestureListener != null) {
            gestureListener.onMapStatusChangeFinish(status);
        }
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(status, OnMapStatusChangeListener.REASON_GESTURE);
            statusChangeListener.onMapStatusChange(status);
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface onMapGestureListener {
        boolean onMapDoubleTouch(Point point, MapStatus status);

        boolean onMapFling(MotionEvent event, float velocityX, float velocityY, MapStatus status);

        boolean onMapKneading(Point from, Point to, MapStatus status);

        boolean onMapOverLooking(Point from, Point to, MapStatus status);

        boolean onMapScroll(Point from, Point to, MapStatus status);

        boolean onMapTwoClick(Point from, Point to, MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
