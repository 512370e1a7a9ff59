/*
 * Shows a street-level panorama for a hotel, chosen from the intent extras. onCreate initializes
 * the panorama engine through the application before the base activity runs its own creation.
 * initView finds the view, asks for high-definition images and installs a listener. initData then
 * picks what to load, in order of priority: uid, inner, outer, then coordinates. Pause, resume and
 * destroy are forwarded to the view so it follows the activity lifecycle.
 */
package huawei.w3.selsavan.itravel.business.hotel;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.pano.platform.plugin.indooralbum.IndoorAlbumCallback;
import com.baidu.pano.platform.plugin.indooralbum.IndoorAlbumPlugin;
import com.selsavan.scbaseui.dialog.DialogUtil;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.common.base.IBaseActivity;
import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.common.utils.BaiduUtil;

public class PanoramaActivity extends IBaseActivity {

    /**
     * Null until initView assigns it. The lifecycle methods check for null; initData does not, and
     * needs initView to have run first.
     */
    public HTPanoramaView panoramaView;

    @Override
    public int layoutResourceId() {
        return R.layout.activity_panorama;
    }

    @Override
    public String screenName() {
        return "hotel_panorama";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The engine is initialized before super.onCreate, so it is ready before anything the base
        // class does during creation.
        MyApplication.getInstance().initPanoramaEngine();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if( panoramaView != null ) {
            panoramaView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if( panoramaView != null ) {
            panoramaView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if( panoramaView != null ) {
            panoramaView.onResume();
        }
    }

    @Override
    public void initData() {
        String inner = getIntent().getStringExtra("inner");
        String outer = getIntent().getStringExtra("outer");
        String lat = getIntent().getStringExtra("lat");
        String lng = getIntent().getStringExtra("lng");
        String uid = getIntent().getStringExtra("uid");
        //若有uid，就使用uid
        if( !TextUtils.isEmpty(uid) ) {
            //若还有inner，加载室内相册
            if( !TextUtils.isEmpty(inner) ) {
                // With both uid and inner, the indoor album plugin is loaded with inner as the
                // entry pid and uid as the exit uid, and then the panorama opens by uid. The two
                // branches pass different mode numbers to setPanoramaByUid.
                IndoorAlbumPlugin.getInstance().init();
                IndoorAlbumCallback.EntryInfo entryCallback = new IndoorAlbumCallback.EntryInfo();
                entryCallback.setEnterPid(inner);
                entryCallback.setExitUid(uid);
                IndoorAlbumPlugin.getInstance().loadAlbumView(panoramaView, entryCallback);
                panoramaView.setPanoramaByUid(uid, 65537);
            } else {
                IndoorAlbumPlugin.getInstance().init();
                panoramaView.setPanoramaByUid(uid, 65538);
            }
            return;
        }
        //无uid，走以下逻辑
        //若有inner，优先使用inner
        if( !TextUtils.isEmpty(inner) ) {
            panoramaView.setPanorama(inner);
            return;
        }
        //无inner，走outer
        if( !TextUtils.isEmpty(outer) ) {
            panoramaView.setPanorama(outer);
            return;
        }
        //若inner，outer都没有，则取geo信息
        if( !TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng) ) {
            // The coordinate extras are treated as GCJ values and converted to Baidu coordinates.
            // Double.valueOf throws NumberFormatException on non-numeric text. The view call takes
            // longitude before latitude. If none of uid, inner, outer or both coordinates is
            // given, nothing is loaded.
            LatLng latlng = BaiduUtil.fromGcjToBaidu(Double.valueOf(lat).doubleValue(), Double.valueOf(lng).doubleValue());
            panoramaView.setPanorama(latlng.longitude, latlng.latitude);
        }
    }

    @Override
    public void initView() {
        super.initView();
        panoramaView = findViewById(R.id.panorama_view);
        // The image level is set before any panorama is requested in initData.
        panoramaView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionHigh);
        panoramaView.setPanoramaViewListener(new PanoramaViewListener() {
            @Override
            public void onCustomMarkerClick(String paramString) {
                Log.i(PanoramaActivity.this.getClass().getSimpleName(), "onCustomMarkerClick");
            }

            @Override
            public void onDescriptionLoadEnd(String paramString) {
                Log.i(PanoramaActivity.this.getClass().getSimpleName(), "onDescriptionLoadEnd");
            }

            @Override
            public void onLoadPanoramaBegin() {
                // POI markers are hidden when each load starts and hidden again when it ends.
                panoramaView.setPoiMarkerVisibility(false);
            }

            @Override
            public void onLoadPanoramaEnd(String paramString) {
                panoramaView.setPoiMarkerVisibility(false);
            }

            @Override
            public void onLoadPanoramaError(String paramString) {
                // Only load errors reach the user, as a toast with the message from the view; the
                // other callbacks only write to the log.
                DialogUtil.showToast(PanoramaActivity.this, paramString);
            }

            @Override
            public void onMessage(String paramString, int paramInt) {
                Log.i(PanoramaActivity.this.getClass().getSimpleName(), "onMessage");
            }

            @Override
            public void onMoveEnd() {
                Log.i(PanoramaActivity.this.getClass().getSimpleName(), "onMoveEnd");
            }

            @Override
            public void onMoveStart() {
                Log.i(PanoramaActivity.this.getClass().getSimpleName(), "onMoveStart");
            }
        });
    }
}
