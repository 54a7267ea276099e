/*
 * Wraps Glide's circle crop and, for a positive width, strokes a white ring onto the same bitmap.
 * The width also enters the disk cache key.
 */
package com.quavizo.app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Crops the image to a circle with a white border borderWidth pixels wide.
 */
public class GlideCircleTransform extends BitmapTransformation {
    /**
     * The width is in pixels, not dp; zero or less leaves the crop without a ring.
     */
    private final int borderWidth;

    public GlideCircleTransform(Context context, int borderWidth) {
        this.borderWidth = borderWidth;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        if (borderWidth > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(borderWidth);
            // The stroke straddles its path, so the radius is cut by half the width to keep the
            // ring inside the bitmap. For example, on a 100x100 result with width 4, the path sits
            // at 48 and the paint covers 46 to 50.
            float radius = Math.min(result.getWidth(), result.getHeight()) / 2f;
            new Canvas(result).drawCircle(result.getWidth() / 2f, result.getHeight() / 2f, radius - borderWidth / 2f, paint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Each width gets its own disk cache entry.
        messageDigest.update(("GlideCircleTransform" + borderWidth).getBytes(StandardCharsets.UTF_8));
    }
}
