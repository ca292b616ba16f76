/*
 * Computes a bitmap's width-to-height ratio and falls back to 1.0 when reading the size throws,
 * logging the error.
 */
package com.veltatix.libcropimage;

import android.graphics.Bitmap;
import android.util.Log;

/**
 * 对图片进行处理的工具类
 *
 */
public class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    /**
     * 获取长宽比率，出错时返回 1.0
     */
    public static float getImageRatio(Bitmap bitmap) {
        float ratio =1.0f;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Example: 1080 by 1920 gives 1080 / 1920 = 0.5625. A null bitmap throws inside the
            // try, so 1.0 is returned.
            ratio = (float) width / (float) height;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getImageRatio: " + e);
        }
        return ratio;
    }

}
