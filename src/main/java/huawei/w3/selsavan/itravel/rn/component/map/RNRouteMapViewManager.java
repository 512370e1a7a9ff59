/*
 * React Native view manager that exposes RNRouteMapView to JavaScript under the name
 * "RNRouteMapView". React creates one view per component through createViewInstance and passes the
 * "data" prop string to the view's setData. Command names map to integer ids so JavaScript can
 * trigger refreshLocation and resetMapViewFit. When React drops a view, the view is destroyed
 * before the base class releases it.
 */
package huawei.w3.selsavan.itravel.rn.component.map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.HashMap;
import java.util.Map;

import unnamed.Logger;

public class RNRouteMapViewManager extends SimpleViewManager<RNRouteMapView> {
  private static final String REG_NAME = "registrationName";
  private static final int CMD_REFRESH_LOCATION = 1;
  private static final int CMD_RESET_MAPVIEW_FIT = 2;

  @Nullable
  @Override
  public Map<String, Integer> getCommandsMap() {
    // These ids must match the constants checked in receiveCommand. A name mapped to any other id
    // reaches receiveCommand and is ignored.
    final HashMap<String, Integer> map = new HashMap<>();
    map.put("refreshLocation", CMD_REFRESH_LOCATION);
    map.put("resetMapViewFit", CMD_RESET_MAPVIEW_FIT);
    return map;
  }

  @Override
  public String getName() {
    return "RNRouteMapView";
  }

  @ReactProp(name = "data")
  public void setData(RNRouteMapView mapView, String data) {
    Logger.log("RNRouteMapView", "setData data: " + data);
    mapView.setData(data);
  }

  @Override
  public RNRouteMapView createViewInstance(ThemedReactContext reactContext) {
    return new RNRouteMapView(reactContext);
  }

  @Override
  public void onDropViewInstance(@NonNull RNRouteMapView view) {
    // Runs the view's own teardown while the view is still valid, before the base class drops it.
    view.destroy();
    super.onDropViewInstance(view);
  }

  @Override
  public void receiveCommand(
      @NonNull RNRouteMapView root, int commandId, @Nullable ReadableArray args) {
    // Unknown ids fall through silently. Only resetMapViewFit gets the args, which React may pass
    // as null.
    if (commandId == CMD_REFRESH_LOCATION) {// 刷新位置
      root.refreshLocation();
    } else if (commandId == CMD_RESET_MAPVIEW_FIT) {// 重置[padding]边距
      root.resetMapViewFit(args);
    }
  }
}
