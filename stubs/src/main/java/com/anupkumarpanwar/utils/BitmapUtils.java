// Small working replacement of the scratch view library's bitmap helper (not served here).
package com.anupkumarpanwar.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapUtils {

    /**
     * The share, 0 to 1, of the bitmap's pixels that are fully transparent.
     */
    public static float getTransparentPixelPercent(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int transparent = 0;
        for (int pixel : pixels) {
            if (Color.alpha(pixel) == 0) {
                transparent++;
            }
        }
        return transparent / (float) pixels.length;
    }
}
