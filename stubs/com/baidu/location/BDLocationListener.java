// Stand-in for the Baidu location SDK (a device service; no usable package here).
package com.baidu.location;

/**
 * Hears the location fixes of a LocationClient.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
