// Stand-in for the Baidu panorama SDK (native renderer; no usable package here).
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.lbsapi.BMapManager;

/**
 * The panorama view. It keeps the panorama it is asked for (a pid, a POI uid with its type, or a
 * point), its settings and its lifecycle state. A load is reported to the listener on the main
 * thread: begin, then the end with the id or point loaded, or an error when no engine is started or
 * the id is empty. The listener hears when a drag on the view starts and ends.
 */
public class PanoramaView extends FrameLayout {
    public enum ImageDefinition {
        ImageDefinitionHigh
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PanoramaViewListener listener;
    private String panoramaId;
    private String uid;
    private int uidType;
    private double[] location;
    private ImageDefinition imageLevel;
    private boolean showTopoLink;
    private boolean poiMarkerVisible = true;
    private String lifecycle = "created";

    public PanoramaView(Context context) {
        this(context, null);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanoramaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPanorama(String pid) {
        panoramaId = pid;
        uid = null;
        location = null;
        load(pid);
    }

    public void setPanorama(double lon, double lat) {
        panoramaId = null;
        uid = null;
        location = new double[]{lon, lat};
        load(lon + "," + lat);
    }

    public void setPanoramaByUid(String uid, int type) {
        panoramaId = null;
        this.uid = uid;
        uidType = type;
        location = null;
        load(uid);
    }

    private void load(String id) {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            listener.onLoadPanoramaBegin();
            if (!BMapManager.isStarted()) {
                listener.onLoadPanoramaError("panorama engine not started");
            } else if (TextUtils.isEmpty(id)) {
                listener.onLoadPanoramaError("no panorama id");
            } else {
                listener.onLoadPanoramaEnd(id);
            }
        });
    }

    public void setPanoramaImageLevel(ImageDefinition level) {
        imageLevel = level;
    }

    public void setShowTopoLink(boolean show) {
        showTopoLink = show;
    }

    public void setPoiMarkerVisibility(boolean visible) {
        poiMarkerVisible = visible;
    }

    public void setPanoramaViewListener(PanoramaViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onMoveStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onMoveEnd();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public void onPause() {
        lifecycle = "paused";
    }

    public void onResume() {
        lifecycle = "resumed";
    }

    public void destroy() {
        lifecycle = "destroyed";
    }

    /** The pid asked for last, or null when a uid or a point was asked for. */
    public String getPanoramaId() {
        return panoramaId;
    }

    /** The POI uid asked for last, or null. */
    public String getUid() {
        return uid;
    }

    public int getUidType() {
        return uidType;
    }

    /** The point asked for last as {longitude, latitude}, or null. */
    public double[] getLocation() {
        return location;
    }

    public ImageDefinition getPanoramaImageLevel() {
        return imageLevel;
    }

    public boolean isShowTopoLink() {
        return showTopoLink;
    }

    public boolean isPoiMarkerVisible() {
        return poiMarkerVisible;
    }

    /** "created", "resumed", "paused" or "destroyed". */
    public String getLifecycleState() {
        return lifecycle;
    }
}
