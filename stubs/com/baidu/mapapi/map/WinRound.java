// Stand-in for the Baidu map SDK (native renderer; no usable package here).
package com.baidu.mapapi.map;

/**
 * The map's padding in pixels: where the visible part of the map starts and ends.
 */
public class WinRound {
    public int left;
    public int top;
    public int right;
    public int bottom;

    @Override
    public String toString() {
        return "[" + left + ", " + top + ", " + right + ", " + bottom + "]";
    }
}
