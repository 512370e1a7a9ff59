// Stand-in for the Baidu panorama indoor-album plugin (native renderer; no usable package here).
package com.baidu.pano.platform.plugin.indooralbum;

import com.baidu.lbsapi.panoramaview.PanoramaView;

/**
 * The indoor album shown over a panorama view. It keeps whether it was initialised and the view and
 * entry of the album loaded last.
 */
public final class IndoorAlbumPlugin {
    private static final IndoorAlbumPlugin INSTANCE = new IndoorAlbumPlugin();

    private PanoramaView albumView;
    private IndoorAlbumCallback.EntryInfo albumEntry;

    private IndoorAlbumPlugin() {
    }

    public static IndoorAlbumPlugin getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    public void loadAlbumView(PanoramaView view, IndoorAlbumCallback.EntryInfo entryInfo) {
        albumView = view;
        albumEntry = entryInfo;
    }

    /** The entry of the album shown over this view, or null when it shows none. */
    public IndoorAlbumCallback.EntryInfo getAlbumEntry(PanoramaView view) {
        return view == albumView ? albumEntry : null;
    }
}
