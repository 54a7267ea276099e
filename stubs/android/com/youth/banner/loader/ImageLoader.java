/*
 * Stand-in for youth banner 1.x (com.youth.banner), which no registry here serves in an AndroidX
 * build: Banner hands each image (an item of setImages) to displayImage to draw.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
