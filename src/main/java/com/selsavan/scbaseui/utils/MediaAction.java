/*
 * The four kinds of media that can be picked. isCamera() is true for PHOTO and VIDEO; each other
 * check matches exactly one constant.
 */
package com.selsavan.scbaseui.utils;

public enum MediaAction {
    PICTURE, PHOTO, VIDEO, FILE;

    public boolean isCamera() {
        return ordinal() == PHOTO.ordinal() || ordinal() == VIDEO.ordinal();
    }

    public boolean isFile() {
        return ordinal() == FILE.ordinal();
    }

    public boolean isPhoto() {
        return ordinal() == PHOTO.ordinal();
    }

    public boolean isVideo() {
        return ordinal() == VIDEO.ordinal();
    }
}
