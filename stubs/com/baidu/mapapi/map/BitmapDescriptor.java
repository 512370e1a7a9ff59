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

    BitmapDescriptor(int resourceId, List<String> texts) {
        this.resourceId = resourceId;
        this.texts = texts == null ? new ArrayList<>() : texts;
    }

    /** The drawable resource, or 0 for a view snapshot. */
    public int getResourceId() {
        return resourceId;
    }

    /** The visible texts of the view snapshot, in order, and "[image]" for each picture shown. */
    public List<String> getTexts() {
        return new ArrayList<>(texts);
    }

    @Override
    public String toString() {
        return resourceId != 0 ? "resource 0x" + Integer.toHexString(resourceId) : "view " + texts;
    }
}
