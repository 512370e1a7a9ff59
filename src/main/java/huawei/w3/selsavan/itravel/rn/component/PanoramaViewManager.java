/*
 * Exposes the panorama view to React Native under the name "RNPanoramaView". createViewInstance
 * has the application set up the panorama engine before building each view, turns on topology
 * links and attaches a listener whose callbacks only write log lines. The "pid" prop then chooses
 * what the view shows: an indoor album, an outdoor panorama id or a coordinate pair.
 */
package huawei.w3.selsavan.itravel.rn.component;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.pano.platform.plugin.indooralbum.IndoorAlbumCallback;
import com.baidu.pano.platform.plugin.indooralbum.IndoorAlbumPlugin;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.common.utils.BaiduUtil;

public class PanoramaViewManager extends SimpleViewManager<PanoramaView> {

    @Override
    public String getName() {
        // The JavaScript side looks up this native view by this name, so the two must match.
        return "RNPanoramaView";
    }

    @ReactProp(name = "pid")
    public void setPid(PanoramaView view, ReadableMap panoramaInfo) {
        if (panoramaInfo == null) {
            return;
        }
        // All four keys are read first. The order of precedence is inner, then outer, then latLng,
        // and a map with none of them leaves the view unchanged.
        String innerPid = panoramaInfo.getString("inner");
        String outerPid = panoramaInfo.getString("outer");
        ReadableMap gatewayLatLng = panoramaInfo.getMap("latLng");
        String uid = panoramaInfo.getString("uid");
        if (!TextUtils.isEmpty(innerPid)) {
            // The indoor plugin is initialised before loadAlbumView uses it, and high image
            // definition is set first; afterwards the view is also pointed at the uid, which only
            // this branch uses.
            IndoorAlbumPlugin.getInstance().init();
            view.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionHigh);
            IndoorAlbumCallback.EntryInfo info = new IndoorAlbumCallback.EntryInfo();
            info.setEnterPid(innerPid);
            IndoorAlbumPlugin.getInstance().loadAlbumView(view, info);
            view.setPanoramaByUid(uid, 65537);
        } else if (!TextUtils.isEmpty(outerPid)) {
            view.setPanorama(outerPid);
        } else if (gatewayLatLng != null) {
            // Coordinates pass through BaiduUtil before use, and setPanorama takes
            // longitude first, then latitude.
            LatLng latLng = BaiduUtil.fromGcjToBaidu(gatewayLatLng.getDouble("latitude"), gatewayLatLng.getDouble("longitude"));
            view.setPanorama(latLng.longitude, latLng.latitude);
        }
    }

    @Override
    public PanoramaView createViewInstance(ThemedReactContext reactContext) {
        // Runs on every view creation, before the PanoramaView is constructed.
        MyApplication.getInstance().initPanoramaEngine();
        PanoramaView panoramaView = new PanoramaView(reactContext);
        panoramaView.setShowTopoLink(true);
        // Each callback logs only its own name; the strings and ints passed in are discarded, so
        // load errors do not reach the JavaScript side.
        panoramaView.setPanoramaViewListener(new PanoramaViewListener() {
            @Override
            public void onLoadPanoramaBegin() {
                Log.i(getClass().getSimpleName(), "onLoadPanoramaBegin");
            }

            @Override
            public void onLoadPanoramaEnd(String s) {
                Log.i(getClass().getSimpleName(), "onLoadPanoramaEnd");
            }

            @Override
            public void onLoadPanoramaError(String s) {
                Log.i(getClass().getSimpleName(), "onLoadPanoramaError");
            }

            @Override
            public void onDescriptionLoadEnd(String s) {
                Log.i(getClass().getSimpleName(), "onDescriptionLoadEnd");
            }

            @Override
            public void onMessage(String s, int i) {
                Log.i(getClass().getSimpleName(), "onMessage");
            }

            @Override
            public void onCustomMarkerClick(String s) {
                Log.i(getClass().getSimpleName(), "onCustomMarkerClick");
            }

            @Override
            public void onMoveStart() {
                Log.i(getClass().getSimpleName(), "onMoveStart");
            }

            @Override
            public void onMoveEnd() {
                Log.i(getClass().getSimpleName(), "onMoveEnd");
            }
        });
        return panoramaView;
    }
}
