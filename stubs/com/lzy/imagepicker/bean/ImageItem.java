// Stand-in for the image picker library (lzy ImagePicker): one picture on the device.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * A picture file: its path and name. Two items are the same picture when their paths are.
 */
public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public String path;
    /** Where the picture was uploaded to (the fork's field); null before. */
    public String url;

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem && path != null && path.equalsIgnoreCase(((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase(java.util.Locale.ROOT).hashCode();
    }
}
