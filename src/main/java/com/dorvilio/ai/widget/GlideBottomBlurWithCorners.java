/*
 * Loads an image URL into an ImageView through a Glide chain that keeps only a bottom strip 40dp
 * tall, blurs it (radius 25, downsampling 4), then lays a black vertical gradient over it whose
 * strength depends on the strip's sampled brightness. Glide runs the MultiTransformation steps in
 * the listed order, each step taking the previous step's bitmap. Each transformation provides a
 * disk cache key through updateDiskCacheKey, plus equals and hashCode, which Glide uses to match
 * and reuse transformed results. A plain bottom crop and a rounded-rectangle mask are defined
 * alongside and use the same key pattern.
 */
package com.dorvilio.ai.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.TypedValue;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class GlideBottomBlurWithCorners {

    /**
     * 加载图片底部区域，并做模糊和动态遮罩处理
     * @param context 上下文
     * @param url 图片URL
     * @param imageView 目标图片视图
     */
    public static void loadImageWithBottomBlurAndCorners(Context context, String url, ImageView imageView) {
        // 裁剪区域高度为40dp
        int blurHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        
        // The order matters: cropping first means the blur and the luminance sampling in
        // DynamicDarkenTransformation both work on the 40dp strip only, and the darkening measures
        // pixels that are already blurred.
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(
                        // 1. 裁剪图片底部区域
                        new BottomToTopCropTransformation(blurHeight),
                        // 2. 模糊效果（半径25，降采样4）
                        new BlurTransformation(25, 4),
                        // 3. 根据亮度动态调整遮罩
                        new DynamicDarkenTransformation()
                )))
                .into(imageView);
    }

    /**
     * 裁剪图片底部指定高度的区域
     */
    public static class CropBottomTransformation extends BitmapTransformation {
        /**
         * This ID string starts the disk cache key. Changing it makes earlier cached results
         * unreachable.
         */
        private static final String ID = "com.example.CropBottomTransformation";
        /**
         * The ID is encoded once with Key.CHARSET, so the digest receives the same bytes on every
         * call.
         */
        private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);
        
        private int targetHeight;

        public CropBottomTransformation(int targetHeight) {
            this.targetHeight = targetHeight;
        }

        @Override
        public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            
            // Bitmaps no taller than the target are passed through unchanged. For example, a
            // 100px-tall image with a 120px target is not copied.
            if (height <= targetHeight) {
                // 图片高度不足，不需要裁剪
                return toTransform;
            }
            
            // 计算裁剪区域
            int cropY = height - targetHeight;
            // This copies a region of the source without using the pool. For example, a height of
            // 500 with a target of 120 keeps rows 380 to 499.
            Bitmap croppedBitmap = Bitmap.createBitmap(toTransform, 0, cropY, width, targetHeight);
            return croppedBitmap;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update(ID_BYTES);
            // targetHeight is written as four big-endian bytes after the ID, so each height
            // produces its own disk key.
            messageDigest.update((byte) (targetHeight >> 24));
            messageDigest.update((byte) (targetHeight >> 16));
            messageDigest.update((byte) (targetHeight >> 8));
            messageDigest.update((byte) targetHeight);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CropBottomTransformation && 
                   ((CropBottomTransformation) o).targetHeight == targetHeight;
        }

        @Override
        public int hashCode() {
            // The hash depends only on targetHeight, which matches the field that equals compares.
            return 1607239605 + targetHeight * 1000;
        }
    }

    /**
     * 从下往上裁剪图片底部区域，图片高度不足时保留整张图片
     */
    public static class BottomToTopCropTransformation extends BitmapTransformation {
        /**
         * Only this ID goes into the disk key. The crop height is not part of it.
         */
        private static final String ID = "com.example.glidetransformations.BottomToTopCrop";
        private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);
        
        private int targetHeight;

        public BottomToTopCropTransformation(int targetHeight) {
            this.targetHeight = targetHeight;
        }

        /**
         * The method copies the bottom targetHeight rows into a new bitmap, or the whole image
         * when it is shorter. With a source 300 tall and a target of 105, startY is 195. With a
         * source 80 tall, startY starts at -25 and is reset to 0, and cropHeight becomes 80.
         */
        @Override
        public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int cropHeight = targetHeight;
            int originalHeight = toTransform.getHeight();
            // 从图片底部向上裁剪指定高度
            int startY = originalHeight - cropHeight;
            int width = toTransform.getWidth();
            
            // 如果目标高度大于原始高度，则使用整张图片
            if (startY < 0) {
                cropHeight = originalHeight;
                startY = 0;
            }
            
            // The method asks the pool for a bitmap of the exact width, height and config, and
            // allocates a new one when the pool has none.
            Bitmap croppedBitmap = pool.get(width, cropHeight, Bitmap.Config.ARGB_8888);
            if (croppedBitmap == null) {
                croppedBitmap = Bitmap.createBitmap(width, cropHeight, Bitmap.Config.ARGB_8888);
            }
            
            Canvas canvas = new Canvas(croppedBitmap);
            // The source rect spans startY to the bottom, so it is exactly cropHeight tall. The
            // dst rect is the same size, so the pixels are copied 1:1 with no scaling.
            Rect srcRect = new Rect(0, startY, width, originalHeight);
            Rect dstRect = new Rect(0, 0, width, cropHeight);
            
            canvas.drawBitmap(toTransform, srcRect, dstRect, new Paint());
            return croppedBitmap;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update(ID_BYTES);
        }

        /**
         * Any two instances compare equal regardless of targetHeight. This is consistent with the
         * constant hashCode and the disk key, which holds only the ID.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof BottomToTopCropTransformation;
        }

        @Override
        public int hashCode() {
            return -1290113497;
        }
    }

    /**
     * 根据图片亮度动态调整渐变遮罩的透明度
     */
    public static class DynamicDarkenTransformation extends BitmapTransformation {
        private static final String ID = "com.example.DynamicDarkenTransformation";
        private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);
        
        /**
         * The output is a same-size ARGB_8888 copy of the input with a black gradient drawn over
         * it. The gradient's opacity is chosen from the average luminance of the lower 80% of the
         * input.
         */
        @Override
        public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            
            Bitmap resultBitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (resultBitmap == null) {
                resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            
            Canvas canvas = new Canvas(resultBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            
            // 绘制原始图片
            canvas.drawBitmap(toTransform, 0, 0, null);
            
            // 计算平均亮度：从20%高度处采样到底部
            int sampleStartY = (int) (height * 0.2f);
            // Sampling starts at 20% of the height, using 10 steps per axis. For example, a height
            // of 105 gives a sampleStartY of 21 and an endY of 105.
            float averageLuminance = estimateLuminance(toTransform, 10, sampleStartY, height);
            
            // 根据亮度动态调整遮罩透明度
            int alpha;
            // Brighter input gets a darker overlay. For example, a luminance of 0.8 falls in the
            // second band, giving an alpha of 110 and a top alpha of (int)(110 × 0.4) = 44.
            if (averageLuminance >= 0.9f) {
                alpha = 140; // 非常浅色，重度遮罩
            } else if (averageLuminance >= 0.75f) {
                alpha = 110; // 浅色，中度遮罩
            } else if (averageLuminance >= 0.6f) {
                alpha = 90;  // 中等亮度，轻度遮罩
            } else {
                alpha = 70;  // 深色，轻度遮罩
            }
            
            // 创建渐变遮罩：顶部透明度为底部的40%
            int startAlpha = (int) (alpha * 0.4f);
            // Shifting alpha into the top byte gives pure black at that opacity, e.g. 110 << 24 =
            // 0x6E000000. For 140 the result is a negative int, which is still the correct ARGB
            // value. The gradient spans the full height, so CLAMP never extends it.
            Shader shader = new LinearGradient(0, 0, 0, height, 
                (startAlpha << 24), (alpha << 24), 
                Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setColor(Color.BLACK);
            // SRC_OVER blends the translucent black over the copied image, so the overlay darkens
            // the pixels instead of replacing them.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            
            // 绘制渐变遮罩
            canvas.drawRect(0, 0, width, height, paint);
            
            return resultBitmap;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update(ID_BYTES);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof DynamicDarkenTransformation;
        }

        @Override
        public int hashCode() {
            return -869109290;
        }
        
        /**
         * 估计指定区域的亮度值
         * @param bitmap 输入图片
         * @param sampleSize 每个方向的采样数
         * @param startY 开始Y坐标
         * @param endY 结束Y坐标
         * @return 亮度值 (0.0-1.0)
         */
        private float estimateLuminance(Bitmap bitmap, int sampleSize, int startY, int endY) {
            // A null or recycled bitmap yields the neutral value 0.5, which lands in the lowest
            // band (alpha 70).
            if (bitmap == null || bitmap.isRecycled()) {
                return 0.5f;
            }
            
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // startY is clamped to 0..height-1 and endY to 0..height, so getPixel never reads
            // outside the bitmap.
            startY = Math.max(0, Math.min(height - 1, startY));
            endY = Math.max(0, Math.min(height, endY));
            
            long totalLuminance = 0;
            int sampleCount = 0;
            
            // 采样计算平均亮度
            for (int y = startY; y < endY; y += Math.max(1, (endY - startY) / sampleSize)) {
                // The step sizes are range/sampleSize and width/sampleSize, with a minimum of 1.
                // For a 1080×105 strip starting at row 21, the y step is 8, giving rows 21 to 101
                // (11 rows), and the x step is 108 (10 columns), for 110 samples in total.
                for (int x = 0; x < width; x += Math.max(1, width / sampleSize)) {
                    // Each pixel's gamma-encoded channels are weighted so that green counts most
                    // and blue least. The result is truncated to an int from 0 to 255.
                    int pixel = bitmap.getPixel(x, y);
                    int r = Color.red(pixel);
                    int g = Color.green(pixel);
                    int b = Color.blue(pixel);
                    
                    // 计算亮度
                    int luminance = (int) (0.2126f * r + 0.7152f * g + 0.0722f * b);
                    totalLuminance += luminance;
                    sampleCount++;
                }
            }
            
            // A zero sample count can only occur when the clamped range is empty. The guard keeps
            // the division below from dividing by zero.
            if (sampleCount == 0) {
                return 0.5f;
            }
            
            // The mean luminance (0 to 255) is divided by 255 to give a value from 0 to 1. For
            // example, a mean of 204 gives 0.8.
            return (float) totalLuminance / sampleCount / 255.0f;
        }
    }

    /**
     * 为图片添加圆角效果
     */
    public static class BottomRoundedCornersTransformation extends BitmapTransformation {
        /**
         * This ID, followed by the four bytes of radius, forms the disk cache key.
         */
        private static final String ID = "com.example.BottomRoundedCornersTransformation";
        private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);
        
        private int radius;

        public BottomRoundedCornersTransformation(int radius) {
            this.radius = radius;
        }

        /**
         * The method paints an opaque rounded rectangle covering the full bitmap, rounded equally
         * at all four corners, as a mask. It then draws the source with SRC_IN, so source pixels
         * survive only where the mask has coverage, and the corners become transparent.
         */
        @Override
        public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            
            // 创建目标位图
            Bitmap output = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (output == null) {
                output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            
            // 绘制圆角矩形
            paint.setAntiAlias(true);
            Rect rect = new Rect(0, 0, width, height);
            RectF rectF = new RectF(rect);
            canvas.drawRoundRect(rectF, radius, radius, paint);
            
            // 应用源图像
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // SRC_IN must come after the mask is drawn. Drawn onto an empty canvas, the source
            // would show nowhere.
            canvas.drawBitmap(toTransform, 0, 0, paint);
            
            return output;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update(ID_BYTES);
            // radius is written as four big-endian bytes, so each radius produces its own disk
            // key.
            messageDigest.update((byte) (radius >> 24));
            messageDigest.update((byte) (radius >> 16));
            messageDigest.update((byte) (radius >> 8));
            messageDigest.update((byte) radius);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof BottomRoundedCornersTransformation && 
                   ((BottomRoundedCornersTransformation) o).radius == radius;
        }

        @Override
        public int hashCode() {
            // The hash depends only on radius, which matches the field that equals compares.
            return -1367657418 + radius * 1000;
        }
    }
}
