/*
 * Carries the image resource id given at construction for an empty-list row; it cannot change
 * afterwards.
 */
package com.quavizo.app.core.data.model.nodata;

/**
 * The "no data" row of a list, showing an image.
 */
public class EmptyDataVo {
    private int imageResId;

    public EmptyDataVo(int imageResId) {
        this.imageResId = imageResId;
    }

    public int getImageResId() {
        return imageResId;
    }
}
