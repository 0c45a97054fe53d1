package com.taltalia.qvlib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** Decodes picture files no larger than needed. */
public final class QvImageUtils {
    private QvImageUtils() {
    }

    /**
     * The picture in a file, scaled down by a power of two while it stays at least the size asked
     * (a size of 0 or less, such as a layout's match-parent, asks for the full picture). Null when
     * the file is not a picture.
     */
    public static Bitmap getBitmap(File file, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sampleSize = 1;
        if (width > 0 && height > 0 && options.outWidth > 0 && options.outHeight > 0) {
            while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
