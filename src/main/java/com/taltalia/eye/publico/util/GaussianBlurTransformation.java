/*
 * Glide transformation that blurs by shrinking each side to an eighth with filtering and scaling
 * back up, e.g. 800x600 to 100x75 and back to 800x600. The result keeps the source's size, not
 * outWidth and outHeight.
 */
package com.taltalia.eye.publico.util;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Blurs an image for Glide: shrunk to an eighth and drawn back at full size with filtering, which
 * smooths it like a wide Gaussian blur.
 */
public class GaussianBlurTransformation extends BitmapTransformation {
    private static final String ID = "com.taltalia.eye.publico.util.GaussianBlurTransformation";
    private static final int SAMPLING = 8;

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Math.max keeps sides under 8 pixels from becoming 0, which createScaledBitmap rejects.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
        return Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true);
    }

    /**
     * Key, equals and hashCode all rest on ID, so Glide treats every instance as the same
     * transformation when caching.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GaussianBlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
