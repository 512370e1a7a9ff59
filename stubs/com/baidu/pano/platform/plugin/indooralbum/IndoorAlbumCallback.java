// Stand-in for the Baidu panorama indoor-album plugin (native renderer; no usable package here).
package com.baidu.pano.platform.plugin.indooralbum;

/**
 * The album's callbacks, and the entry an album is opened with.
 */
public interface IndoorAlbumCallback {

    /** The indoor pid the album enters at and the POI uid it leaves to. */
    class EntryInfo {
        private String enterPid;
        private String exitUid;

        public void setEnterPid(String enterPid) {
            this.enterPid = enterPid;
        }

        public void setExitUid(String exitUid) {
            this.exitUid = exitUid;
        }

        public String getEnterPid() {
            return enterPid;
        }

        public String getExitUid() {
            return exitUid;
        }
    }
}
