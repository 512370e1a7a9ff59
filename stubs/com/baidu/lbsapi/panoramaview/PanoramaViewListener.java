// Stand-in for the Baidu panorama SDK (native renderer; no usable package here).
package com.baidu.lbsapi.panoramaview;

/**
 * Hears a panorama view's loads and the user's moves in it.
 */
public interface PanoramaViewListener {
    void onLoadPanoramaBegin();

    void onLoadPanoramaEnd(String json);

    void onLoadPanoramaError(String error);

    void onDescriptionLoadEnd(String json);

    void onMessage(String msgName, int msgType);

    void onCustomMarkerClick(String key);

    void onMoveStart();

    void onMoveEnd();
}
