package huawei.w3.selsavan.itravel.rn;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a driving route on a map: one line through the points of all its steps (a step's last
 * point, shared with the next step, once).
 */
public class DrivingRouteOverlay {
    private static final int ROUTE_COLOR = Color.argb(178, 0, 78, 255);
    private static final int ROUTE_WIDTH = 10;

    private final BaiduMap baiduMap;
    private final List<Overlay> overlays = new ArrayList<>();
    private DrivingRouteLine routeLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    /** The line to draw; none when the route has fewer than two points. */
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        if (routeLine == null || routeLine.getAllStep() == null) {
            return options;
        }
        List<LatLng> points = new ArrayList<>();
        for (DrivingRouteLine.DrivingStep step : routeLine.getAllStep()) {
            for (LatLng point : step.getWayPoints()) {
                if (points.isEmpty() || !points.get(points.size() - 1).equals(point)) {
                    points.add(point);
                }
            }
        }
        if (points.size() >= 2) {
            options.add(new PolylineOptions().points(points).width(ROUTE_WIDTH).color(ROUTE_COLOR).zIndex(0));
        }
        return options;
    }

    /** Replaces what this overlay drew before with the current route. */
    public void addToMap() {
        removeFromMap();
        for (OverlayOptions option : getOverlayOptions()) {
            overlays.add(baiduMap.addOverlay(option));
        }
    }

    public void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }
}
