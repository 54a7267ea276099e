/*
 * Centre-crops to the target size with Glide's helper, then rounds the corners of that cropped
 * bitmap. The radius is converted from dp to pixels once, at construction.
 */
package com.quavizo.app.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.quavizo.app.core.tool.ScreenUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Centre-crops the image and rounds its corners by radius dp.
 */
public class GlideRoundTransformNew extends BitmapTransformation {
    /**
     * Converted through ScreenUtil.dp2px; the disk cache key uses this pixel value.
     */
    private final int radiusPx;

    public GlideRoundTransformNew(Context context, int radius) {
        radiusPx = ScreenUtil.dp2px(context, radius);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first makes the corners fall on the final size rather than on the source
        // image's size.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radiusPx);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("GlideRoundTransformNew" + radiusPx).getBytes(StandardCharsets.UTF_8));
    }
}
