/*
 * Registers RNMapView with React Native under the name "RNMapView". It creates one view per
 * instance and passes the string "data" prop to that view's setData.
 */
package huawei.w3.selsavan.itravel.rn.component;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.HashMap;
import java.util.Map;

public class MapViewManager extends SimpleViewManager<RNMapView> {
    public static final String REG_NAME = "registrationName";

    @ReactProp(name = "data")
    public void setData(RNMapView mapView, String data) {
        mapView.setData(data);
    }

    @Override
    public String getName() {
        return "RNMapView";
    }

    @Override
    public RNMapView createViewInstance(ThemedReactContext reactContext) {
        return new RNMapView(reactContext);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        Map<String, Object> export = new HashMap<>();
        export.put("onClickPoi", MapBuilder.of(REG_NAME, "onClickPoi"));
        export.put("onLongPressSearch", MapBuilder.of(REG_NAME, "onLongPressSearch"));
        export.put("onClickMarker", MapBuilder.of(REG_NAME, "onClickMarker"));
        return export;
    }
}
