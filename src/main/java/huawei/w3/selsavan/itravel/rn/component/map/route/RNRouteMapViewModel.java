package huawei.w3.selsavan.itravel.rn.component.map.route;

import android.text.TextUtils;

import huawei.w3.selsavan.itravel.rn.component.map.MapPadding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.DebugLogger;
import unnamed.FileJsonUtil;
import unnamed.MapListUtil;
import unnamed.NumberUtil;

/**
 * Holds the current and previous parsed map state so successive updates from JavaScript can be
 * compared.
 */
public class RNRouteMapViewModel {

    private static final String TAG = "RNRouteMapViewModel";

    private DataInfo mLastDataInfo;
    private DataInfo mDataInfo;

    public DataInfo getDataInfo() {
        return mDataInfo;
    }

    /**
     * Once the current state is arrived, finished or canceled, the previous snapshot is discarded
     * and null is returned. The next setData sets a previous value again.
     */
    public DataInfo getLastDataInfo() {
        if (mDataInfo != null && (mDataInfo.isArrived() || mDataInfo.isFinishOrCanceled())) {
            mLastDataInfo = null;
        }
        return mLastDataInfo;
    }

    /**
     * The old current state becomes the previous one before the new JSON is parsed, even when the
     * new data is empty.
     */
    public void setData(String data) {
        mLastDataInfo = mDataInfo;
        mDataInfo = DataInfo.parseDataInfo(data);
    }

    public enum DriverStatus {
        PICKING_UP, // 接驾中
        ARRIVED,    // 已到达(等待接客)
        DROPPING_OFF,  // 送驾中
        FINISH,       //行程结束
        CANCELED,;    //订单取消

        /**
         * Statuses are compared by exact, case-sensitive enum name, and a null status matches
         * none.
         */
        public static boolean isArrived(String drivingStatus) {
            return TextUtils.equals(ARRIVED.name(), drivingStatus);
        }

        public static boolean isDroppingOff(String drivingStatus) {
            return TextUtils.equals(DROPPING_OFF.name(), drivingStatus);
        }

        public static boolean isPickingUp(String drivingStatus) {
            return TextUtils.equals(PICKING_UP.name(), drivingStatus);
        }

        public static boolean isFinish(String drivingStatus) {
            return TextUtils.equals(FINISH.name(), drivingStatus);
        }
        public static boolean isCanceled(String drivingStatus) {
            return TextUtils.equals(CANCELED.name(), drivingStatus);
        }

    }

    public static class DriverInfo {

        public String drivingStatus;
        public String drivingStatusName;
        public String remainingTip;
        public String remainingMileageShow;
        public String remainingDurationShow;
        public String carColorType;

        public double pollingTime;

        /**
         * This never returns null. A missing sub-map or key leaves the string fields null and
         * pollingTime at 0.
         */
        public static DriverInfo parse(String key, Map map) {
            DriverInfo info = new DriverInfo();
            Map driverInfoMap = (Map) map.get(key);
            if (driverInfoMap == null) {
                return info;
            }
            if (driverInfoMap.containsKey("drivingStatus"))
                info.drivingStatus = (String) driverInfoMap.get("drivingStatus");
            if (driverInfoMap.containsKey("drivingStatusName"))
                info.drivingStatusName = (String) driverInfoMap.get("drivingStatusName");
            if (driverInfoMap.containsKey("remainingTip"))
                info.remainingTip = (String) driverInfoMap.get("remainingTip");
            if (driverInfoMap.containsKey("remainingMileageShow"))
                info.remainingMileageShow = (String) driverInfoMap.get("remainingMileageShow");
            if (driverInfoMap.containsKey("remainingDurationShow"))
                info.remainingDurationShow = (String) driverInfoMap.get("remainingDurationShow");
            // The value must be a Double; any other number type throws ClassCastException.
            if (driverInfoMap.containsKey("pollingTime"))
               info.pollingTime = NumberUtil.toDouble((Double) driverInfoMap.get("pollingTime"));
            if (driverInfoMap.containsKey("carColorType"))
                info.carColorType = (String) driverInfoMap.get("carColorType");
            return info;
        }
    }

    public static class DataInfo {
        public boolean showsUserLocation;
        public boolean readonly;
        public boolean hidePassedRoutes;
        public boolean autoRoute;

        public RNRouteMapView.DiverLoc startPoint;
        public RNRouteMapView.DiverLoc endPoint;
        public RNRouteMapView.DiverLoc autoRouteEndPoint;
        public List<RNRouteMapView.DiverLoc> routePointList;

        public RNRouteMapView.DiverLoc driverPoint;

        public DriverInfo driverInfo;

        public MapPadding padding;

        /**
         * Empty input yields all flags false and all points, the list, driver info and padding
         * null.
         */
        public static DataInfo parseDataInfo(String data) {
            DataInfo info = new DataInfo();
            if (TextUtils.isEmpty(data)) {
                return info;
            }

            Map map = FileJsonUtil.fromJson(data, Map.class);
            info.showsUserLocation = MapListUtil.getBoolean("showsUserLocation", map);
            info.readonly = MapListUtil.getBoolean("readonly", map);
            info.hidePassedRoutes = MapListUtil.getBoolean("hidePassedRoutes", map);
            info.autoRoute = MapListUtil.getBoolean("autoRoute", map);
            info.startPoint = RNRouteMapView.DiverLoc.parse("startPoint", map , 0 , 1);
            info.endPoint = RNRouteMapView.DiverLoc.parse("endPoint", map , 0 ,   2);
            info.autoRouteEndPoint = RNRouteMapView.DiverLoc.parse("autoRouteEndPoint", map , 0 , 2);
            info.routePointList = toDiverLocList("routePointList", map);
            info.driverPoint = RNRouteMapView.DiverLoc.parse("driverPoint", map , 0 ,2);
            info.driverInfo = DriverInfo.parse("driverInfo", map);
            info.padding = MapPadding.parse("mapPadding", map);
            return info;
        }

        /**
         * A missing or empty list gives an empty list, never null. Each entry is parsed with its
         * 1-based position.
         */
        private static List<RNRouteMapView.DiverLoc> toDiverLocList(String key, Map map) {
            List<RNRouteMapView.DiverLoc> list = new ArrayList<>();
            List<Map> mapList = (List<Map>) map.get(key);
            if (MapListUtil.isEmpty(mapList)) {
                return list;
            }

            int size = mapList.size();
            DebugLogger.verbose(TAG, "toDiverLocList  size: " + size);
            for (int i = 0; i < size; i++) {
                Map diverLocMap = mapList.get(i);
                RNRouteMapView.DiverLoc diverLoc = RNRouteMapView.DiverLoc.parse(diverLocMap, i + 1 , 3);
                list.add(diverLoc);
            }
            return list;
        }

        public boolean isDriverPointEmpty() {
            return driverPoint == null || driverPoint.location == null;
        }

        public boolean isStartPointEmpty() {
            return startPoint == null || startPoint.location == null;
        }

        public boolean isEndPointEmpty() {
            return endPoint == null || endPoint.location == null;
        }

        /**
         * Emptiness is judged by the display name only, not by drivingStatus.
         */
        public boolean isDriverInfoEmpty() {
            return driverInfo == null || TextUtils.isEmpty(driverInfo.drivingStatusName);
        }

        public boolean isArrived() {
            return driverInfo != null && DriverStatus.isArrived(driverInfo.drivingStatus);
        }

        public boolean isFinishOrCanceled() {
            // | binds tighter than &&, so the null check guards both status tests.
            return driverInfo != null && DriverStatus.isFinish(driverInfo.drivingStatus) | DriverStatus.isCanceled(driverInfo.drivingStatus);
        }

        public boolean isPickingUp() {
            return driverInfo != null && DriverStatus.isPickingUp(driverInfo.drivingStatus);
        }

        /**
         * Concatenates the latitude and then the longitude of each point with no separator,
         * skipping points without a location. For example, (31.2, 121.5) and (31.3, 121.6) give
         * "31.2121.531.3121.6". An empty or missing list gives "".
         */
        public String convertLinetoString(){
            StringBuilder sb = new StringBuilder();
            if (!MapListUtil.isEmpty(routePointList)) {
                int size = routePointList.size();
                for (int i = 0; i < size; i++) {
                    if (routePointList.get(i).location != null) {
                        sb.append(routePointList.get(i).location.latitude);
                        sb.append(routePointList.get(i).location.longitude);
                    }
                }
            }
            return sb.toString();
        }
    }
}
