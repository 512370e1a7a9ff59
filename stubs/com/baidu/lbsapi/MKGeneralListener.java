// Stand-in for the Baidu panorama SDK (native renderer; no usable package here).
package com.baidu.lbsapi;

/**
 * Hears the engine's key check; 0 is a passed check.
 */
public interface MKGeneralListener {
}
