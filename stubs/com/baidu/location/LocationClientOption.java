// Stand-in for the Baidu location SDK (a device service; no usable package here).
package com.baidu.location;

/**
 * How often a LocationClient locates and what it adds to a fix. The mode, coordinate system,
 * product name and cache setting change nothing here: the fix is the one the settings give.
 */
public class LocationClientOption {
    public int scanSpan;
    public boolean isNeedAddress;
    public boolean isNeedLocationDescribe;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setProdName(String prodName) {
    }

    /** Milliseconds between fixes; below 1000 the client gives one fix per start or request. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        this.isNeedLocationDescribe = isNeedLocationDescribe;
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
    }

    public enum LocationMode {
        Hight_Accuracy
    }
}
