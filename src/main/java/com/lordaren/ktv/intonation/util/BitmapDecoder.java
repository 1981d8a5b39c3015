/*
 * Decodes Bitmaps through BitmapFactory, filling in density scaling the way Android resources
 * expect. The source is either a packaged resource id or a stream opened by DiskResourceLoader for
 * a path. It also picks a power-of-two downsampling factor for a requested size. Both decoders
 * return null instead of throwing when opening or decoding fails.
 */
package com.lordaren.ktv.intonation.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;

/**
 * Description：图片解码
 */
public class BitmapDecoder {

    /**
     * Decode and return a Bitmap from the resource stream specified.
     */
    public static Bitmap decodeResource(Resources res, TypedValue value, int id, BitmapFactory.Options opts) {
        Bitmap bm = null;
        InputStream is = null;

        try {
            is = res.openRawResource(id, value);

            // Only unset densities are filled. A resource marked DENSITY_DEFAULT decodes as
            // DisplayMetrics.DENSITY_DEFAULT, DENSITY_NONE leaves inDensity at 0 so no scaling is
            // applied, and any other value is used as it is. opts must not be null.
            if (opts.inDensity == 0) {
                final int density = value.density;
                if (density == TypedValue.DENSITY_DEFAULT) {
                    opts.inDensity = DisplayMetrics.DENSITY_DEFAULT;
                } else if (density != TypedValue.DENSITY_NONE) {
                    opts.inDensity = density;
                }
            }

            if (opts.inTargetDensity == 0) {
                // Targets the screen density, so a resource of a different density is scaled to
                // match it.
                opts.inTargetDensity = res.getDisplayMetrics().densityDpi;
            }

            if (is != null) {
                bm = BitmapFactory.decodeStream(is, null, opts);
            }
        } catch (Exception e) { /* do nothing. */ } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) { /* ignore */ }
        }

        return bm;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // Doubles the factor while both half dimensions, divided by it, still exceed the request.
        // A 4000x3000 image with a request of 1000x750 stops at 2, giving 2000x1500. outWidth and
        // outHeight must already be filled, typically by a decode with inJustDecodeBounds.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Decode and return a Bitmap from the stream opened for the given path.
     */
    public static Bitmap decodeNamedResource(Resources res, TypedValue value, String assetPath, BitmapFactory.Options opts) {
        Bitmap bm = null;
        InputStream is = null;

        try {
            is = DiskResourceLoader.openFileStream(assetPath);

            // This method does not fill value, so its density comes from the caller's TypedValue.
            if (opts.inDensity == 0) {
                final int density = value.density;
                if (density == TypedValue.DENSITY_DEFAULT) {
                    opts.inDensity = DisplayMetrics.DENSITY_DEFAULT;
                } else if (density != TypedValue.DENSITY_NONE) {
                    opts.inDensity = density;
                }
            }

            if (opts.inTargetDensity == 0) {
                opts.inTargetDensity = res.getDisplayMetrics().densityDpi;
            }

            if (is != null) {
                bm = BitmapFactory.decodeStream(is, null, opts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return bm;
    }
}
