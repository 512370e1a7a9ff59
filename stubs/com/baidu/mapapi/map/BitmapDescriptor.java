// Stand-in for the Baidu map SDK (native renderer; no usable package here).
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * A marker's or window's image: a resource, or a snapshot of a view. A snapshot keeps the texts
 * the view showed when it was taken, so a reader can see what the map shows.
 */
public final class BitmapDescriptor {
    private final int resourceId;
    private final List<String> texts;
    private final int width;
    private final int height;

    BitmapDescriptor(int resourceId, List<String> texts, int width, int height) {
        this.resourceId = resourceId;
        this.texts = texts == null ? new ArrayList<>() : texts;
        this.width = width;
        this.height = height;
    }

    /** The drawable resource, or 0 for a view snapshot. */
    public int getResourceId() {
        return resourceId;
    }

    /** The visible texts of the view snapshot, in order, and "[image]" for each picture shown. */
    public List<String> getTexts() {
        return new ArrayList<>(texts);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return resourceId != 0 ? "resource 0x" + Integer.toHexString(resourceId) : "view " + texts;
    }
}
