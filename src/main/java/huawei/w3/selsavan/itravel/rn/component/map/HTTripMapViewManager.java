/*
 * Bridges the native trip map to React Native. The JS creates views by the name getName returns
 * and sends commands by the names in getCommandsMap, which receiveCommand maps back by id. The JS
 * listens for the two direct events exported here, and each dropped view is destroyed before the
 * base class handles the drop.
 */
package huawei.w3.selsavan.itravel.rn.component.map;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The trip map for the JS ("HTTripMapView"). Its commands: drawTrip (args [trips]), highlight
 * (args [dataListId]) and clearAll; its events: onMapLoaded and onClickMarker ({index,
 * extraInfo}). A dropped view is destroyed.
 */
public class HTTripMapViewManager extends SimpleViewManager<HTTripMapView> {
    /**
     * Key React Native reads from each exported event entry to find the JS prop name for that
     * event.
     */
    private static final String REG_NAME = "registrationName";
    /**
     * Command ids only need to be distinct and match between getCommandsMap and receiveCommand.
     */
    private static final int CMD_DRAW_TRIP = 1;
    private static final int CMD_HIGHLIGHT = 2;
    private static final int CMD_CLEAR_ALL = 3;

    @Override
    public String getName() {
        return "HTTripMapView";
    }

    @Override
    public HTTripMapView createViewInstance(ThemedReactContext reactContext) {
        return new HTTripMapView(reactContext);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        Map<String, Integer> map = new HashMap<>();
        map.put("drawTrip", CMD_DRAW_TRIP);
        map.put("highlight", CMD_HIGHLIGHT);
        map.put("clearAll", CMD_CLEAR_ALL);
        return map;
    }

    /** Unknown ids are ignored; highlight without an argument does nothing. */
    @Override
    public void receiveCommand(HTTripMapView view, int commandId, ReadableArray args) {
        if (commandId == CMD_DRAW_TRIP) {
            // drawTrip gets the whole argument array as it arrives, null included.
            view.drawTrip(args);
        } else if (commandId == CMD_HIGHLIGHT) {
            // The id is read only when a non-null first argument exists; e.g. highlight([5]) calls
            // highlight(5), while highlight([]) and highlight([null]) do nothing.
            if (args != null && args.size() > 0 && !args.isNull(0)) {
                view.highlight(args.getInt(0));
            }
        } else if (commandId == CMD_CLEAR_ALL) {
            view.clearAll();
        }
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        Map<String, Object> export = new HashMap<>();
        export.put("onMapLoaded", MapBuilder.of(REG_NAME, "onMapLoaded"));
        export.put("onClickMarker", MapBuilder.of(REG_NAME, "onClickMarker"));
        return export;
    }

    @Override
    public void onDropViewInstance(HTTripMapView view) {
        // destroy runs before the super call, so it runs once for every view React drops.
        view.destroy();
        super.onDropViewInstance(view);
    }
}
