// Stand-in for the Baidu search SDK (answers from the server; no usable package here).
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Route search. A driving search answers, with the next loop of the main thread, from the two
 * points it is given: one route of two steps, first along the start's latitude to the end's
 * longitude, then along that longitude to the end (one step when the two share a latitude or a
 * longitude), each step through evenly spaced points. Points
 * less than ten metres apart give no route.
 */
public class RoutePlanSearch {
    private static final int POINTS_PER_STEP = 6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** False when the query lacks a start or an end point. */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null
                || option.from.getLocation() == null || option.to.getLocation() == null) {
            return false;
        }
        DrivingRouteResult result = route(option.from, option.to);
        handler.post(() -> {
            if (listener != null) {
                listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    private static DrivingRouteResult route(PlanNode from, PlanNode to) {
        LatLng start = from.getLocation();
        LatLng end = to.getLocation();
        if (metres(start, end) < 10) {
            return new DrivingRouteResult(null);
        }
        LatLng corner = new LatLng(start.latitude, end.longitude);
        List<DrivingRouteLine.DrivingStep> steps = new ArrayList<>();
        if (metres(start, corner) < 1 || metres(corner, end) < 1) {
            steps.add(new DrivingRouteLine.DrivingStep(points(start, end)));
        } else {
            steps.add(new DrivingRouteLine.DrivingStep(points(start, corner)));
            steps.add(new DrivingRouteLine.DrivingStep(points(corner, end)));
        }
        return new DrivingRouteResult(Collections.singletonList(new DrivingRouteLine(steps)));
    }

    private static List<LatLng> points(LatLng from, LatLng to) {
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i < POINTS_PER_STEP; i++) {
            double t = i / (double) (POINTS_PER_STEP - 1);
            points.add(new LatLng(from.latitude + (to.latitude - from.latitude) * t,
                    from.longitude + (to.longitude - from.longitude) * t));
        }
        return points;
    }

    static double metres(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }
}
