/*
 * Turns the JSON string from the route map's data prop into a DataInfo and keeps both the current
 * and the previous parse. A DataInfo holds display flags; start, end, auto-route end and driver
 * points; a list of route points; driver status details; and map padding. Each setData moves the
 * current result into the previous slot before parsing. That lets the view compare old and new
 * states, but getLastDataInfo drops the previous state once the ride has arrived, finished or been
 * canceled. DriverStatus matches status strings against enum names, and DriverInfo reads optional
 * fields from a nested map.
 */
package huawei.w3.selsavan.itravel.rn.component.map;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.FileJsonUtil;
import unnamed.Logger;
import unnamed.MapListUtil;
import unnamed.NumberUtil;

public class RNRouteMapViewModel {
  private static final String TAG = "RNRouteMapViewModel";

  /**
   * Null until the first setData call. After that it is never null, because parseDataInfo always
   * returns an object.
   */
  private DataInfo mDataInfo;
  /**
   * Holds the DataInfo from before the latest setData, so it is null after the first call.
   */
  private DataInfo mLastDataInfo;

  public DataInfo getDataInfo() {
    return mDataInfo;
  }

  /**
   * Once the current state is arrived, finished or canceled, the previous snapshot is discarded
   * and null is returned, so the car is not animated from a stale position. The next setData sets
   * a previous value again.
   */
  public DataInfo getLastDataInfo() {
    if (mDataInfo != null && (mDataInfo.isArrived() || mDataInfo.isFinishOrCanceled())) {
      mLastDataInfo = null;
    }
    return mLastDataInfo;
  }

  public void setData(String data) {
    // Must come before the reassignment below, or the previous state would be lost. With
    // setData(A) then setData(B), the current state is B and the previous one is A.
    mLastDataInfo = mDataInfo;
    mDataInfo = DataInfo.parseDataInfo(data);
  }

  public static class DataInfo {

    /** 是否显示当前位置 */
    public boolean showsUserLocation;

    /** 是否只读地图 */
    public boolean readonly;

    /** 是否隐藏地图上经过的路线 */
    public boolean hidePassedRoutes;

    public RNRouteMapView.DiverLoc startPoint;
    public RNRouteMapView.DiverLoc endPoint;
    /** 自动规划终点 */
    public RNRouteMapView.DiverLoc autoRouteEndPoint;

    /** 是否自动规划路线：false--不需要规划路线，true--需要自动规划路线 */
    public boolean autoRoute;

    /** 途经点 */
    public List<RNRouteMapView.DiverLoc> routePointList;

    public RNRouteMapView.DiverLoc driverPoint;
    public DriverInfo driverInfo;

    public MapPadding padding;

    /**
     * A null or empty string gives a default DataInfo rather than null. Its flags are false, and
     * its points, driverInfo, padding and routePointList are null. A parsed string instead always
     * gets a non-null routePointList.
     */
    public static DataInfo parseDataInfo(String data) {
      final DataInfo info = new DataInfo();
      if (TextUtils.isEmpty(data)) {
        return info;
      }
      // Missing flag keys are left to MapListUtil.getBoolean. The single points pass 0 as their
      // first number, whereas route list entries pass their 1-based position.
      final Map dataMap = (Map) FileJsonUtil.fromJson(data, Map.class);
      info.showsUserLocation = MapListUtil.getBoolean("showsUserLocation", dataMap);
      info.readonly = MapListUtil.getBoolean("readonly", dataMap);
      info.hidePassedRoutes = MapListUtil.getBoolean("hidePassedRoutes", dataMap);
      info.autoRoute = MapListUtil.getBoolean("autoRoute", dataMap);
      info.startPoint =
          RNRouteMapView.DiverLoc.parse("startPoint", dataMap, 0, 1);
      info.endPoint =
          RNRouteMapView.DiverLoc.parse("endPoint", dataMap, 0, 2);
      info.autoRouteEndPoint = RNRouteMapView.DiverLoc.parse("autoRouteEndPoint", dataMap, 0, 2);
      info.routePointList = toDiverLocList("routePointList", dataMap);
      info.driverPoint = RNRouteMapView.DiverLoc.parse("driverPoint", dataMap, 0, 2);
      info.driverInfo = DriverInfo.parse("driverInfo", dataMap);
      info.padding = MapPadding.parse("mapPadding", dataMap);
      return info;
    }

    private static List<RNRouteMapView.DiverLoc> toDiverLocList(String key, Map dataMap) {
      final List<RNRouteMapView.DiverLoc> locList = new ArrayList<>();
      // Casting assumes the value is a list whose entries are maps. If MapListUtil reports the
      // list empty, an empty list is returned rather than null.
      final List points = (List) dataMap.get(key);
      if (MapListUtil.isEmpty(points)) {
        return locList;
      }
      final int size = points.size();
      Logger.log(TAG, "toDiverLocList  size: " + size);

      for (int i = 0; i < size; i++) {
        final Map pointMap = (Map) points.get(i);
        // The first route point gets 1, the second 2, and so on, each with 3 as the last argument.
        locList.add(RNRouteMapView.DiverLoc.parse(pointMap, i + 1, 3));
      }
      return locList;
    }

    public boolean isStartPointEmpty() {
      // A point counts as empty when the object is missing or when it exists but has no location.
      return startPoint == null || startPoint.location == null;
    }

    public boolean isEndPointEmpty() {
      return endPoint == null || endPoint.location == null;
    }

    public boolean isDriverPointEmpty() {
      return driverPoint == null || driverPoint.location == null;
    }

    public boolean isArrived() {
      // Matches only the exact string "ARRIVED". A lower-case value or a missing driverInfo gives
      // false.
      return driverInfo != null && DriverStatus.isArrived(driverInfo.drivingStatus);
    }

    public boolean isPickingUp() {
      return driverInfo != null && DriverStatus.isPickingUp(driverInfo.drivingStatus);
    }

    public boolean isFinishOrCanceled() {
      // True for status "FINISH" or "CANCELED". Both comparisons always run, and the result equals
      // a logical or.
      return driverInfo != null && (DriverStatus.isFinish(driverInfo.drivingStatus)
              | DriverStatus.isCanceled(driverInfo.drivingStatus));
    }

    public boolean isDriverInfoEmpty() {
      // Checks the display name only, so a set drivingStatus with an empty drivingStatusName still
      // counts as empty.
      return driverInfo == null || TextUtils.isEmpty(driverInfo.drivingStatusName);
    }

    /**
     * Concatenates the latitude and then the longitude of each route point with no separator,
     * skipping points without a location. For example, (31.2, 121.5) and (31.3, 121.6) give
     * "31.2121.531.3121.6". An empty or missing list gives "".
     */
    public String convertLinetoString() {
      StringBuilder sb = new StringBuilder();
      if (!MapListUtil.isEmpty(routePointList)) {
        for (RNRouteMapView.DiverLoc point : routePointList) {
          if (point.location != null) {
            sb.append(point.location.latitude);
            sb.append(point.location.longitude);
          }
        }
      }
      return sb.toString();
    }
  }

  /**
   * Status strings from the JSON are compared case-sensitively with these constant names. A null
   * status matches none of them, because TextUtils.equals treats null as equal only to null.
   */
  public enum DriverStatus {
    PICKING_UP, // 接单
    ARRIVED, // 已到达
    DROPPING_OFF, // 行中的状态，也就是送单
    FINISH, // 送单后的订单结束状态
    CANCELED;// 取消

    public static boolean isPickingUp(String status) {
      return TextUtils.equals(PICKING_UP.name(), status);
    }

    public static boolean isArrived(String status) {
      return TextUtils.equals(ARRIVED.name(), status);
    }

    public static boolean isDroppingOff(String status) {
      return TextUtils.equals(DROPPING_OFF.name(), status);
    }

    public static boolean isFinish(String status) {
      return TextUtils.equals(FINISH.name(), status);
    }

    public static boolean isCanceled(String status) {
      return TextUtils.equals(CANCELED.name(), status);
    }
  }

  public static class DriverInfo {
    /** {@link DriverStatus} */
    public String drivingStatus;
    /** 司机状态显示内容 */
    public String drivingStatusName;
    /** 提示标题 */
    public String remainingTip;
    /** 剩余距离显示内容 */
    public String remainingMileageShow;
    /** 剩余时长显示内容 */
    public String remainingDurationShow;
    /** 司机位置轮询周期 */
    public double pollingTime;
    /** 小车车身颜色类型 */
    public String carColorType;

    /**
     * A missing nested map gives a DriverInfo with every field at its default instead of null, so
     * the status checks in DataInfo return false. Each absent key leaves its field null, or 0 for
     * pollingTime.
     */
    public static DriverInfo parse(String key, Map dataMap) {
      DriverInfo info = new DriverInfo();
      final Map map = (Map) dataMap.get(key);
      if (map == null) {
        return info;
      }
      if (map.containsKey("drivingStatus")) {
        info.drivingStatus = (String) map.get("drivingStatus");
      }
      if (map.containsKey("drivingStatusName")) {
        info.drivingStatusName = (String) map.get("drivingStatusName");
      }
      if (map.containsKey("remainingTip")) {
        info.remainingTip = (String) map.get("remainingTip");
      }
      if (map.containsKey("remainingMileageShow")) {
        info.remainingMileageShow = (String) map.get("remainingMileageShow");
      }
      if (map.containsKey("remainingDurationShow")) {
        info.remainingDurationShow = (String) map.get("remainingDurationShow");
      }
      if (map.containsKey("pollingTime")) {
        // The cast requires the JSON parser to have produced a Double for this key. Any other
        // value type throws ClassCastException.
        final Double pollingTime = (Double) map.get("pollingTime");
        info.pollingTime = NumberUtil.toDouble(pollingTime);
      }
      if (map.containsKey("carColorType")) {
        info.carColorType = (String) map.get("carColorType");
      }
      return info;
    }
  }
}
