// Stand-in for the image picker library (lzy ImagePicker, a modified fork): the picker's settings and selection.
package com.lzy.imagepicker;

import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * The picker's settings and the pictures picked so far, shared by its screens.
 */
public class ImagePicker {

    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    /** The grid's answer: the whole selection. */
    public static final int RESULT_CODE_ITEMS = 1004;
    /** The preview's answer: the pictures left. */
    public static final int RESULT_CODE_BACK = 1005;

    private static final ImagePicker INSTANCE = new ImagePicker();

    private int selectLimit = 9;
    private boolean multiMode = true;
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void clearSelectedImages() {
        selectedImages.clear();
    }

    /** The selection itself; the grid starts from it. */
    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }
}
