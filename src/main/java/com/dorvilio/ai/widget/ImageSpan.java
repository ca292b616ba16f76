/*
 * Draws a bitmap in place of a run of text, scaled so its height equals the font's top-to-bottom
 * extent while keeping its aspect ratio. getSize computes the width and stores it in imageWidth.
 * draw reads that stored width, so it relies on the layout calling getSize first.
 */
package com.dorvilio.ai.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;

public class ImageSpan extends ReplacementSpan {
    private Bitmap bitmap;
    private int imageWidth;
    private Rect srcR;
    private Rect desR;

    public ImageSpan(Bitmap bitmap) {
        this.bitmap = bitmap;
        srcR = new Rect();
        desR = new Rect();
    }

    public int calcBtnSize(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        if (bitmap == null || bitmap.getHeight() == 0) {
            return 0;
        } else {
            // The division is done in float because the metrics are floats. For example, top -30
            // and bottom 8 give 38, and a 20×40 bitmap gives 38 / 40 × 20 = 19px.
            return (int) (((metrics.bottom - metrics.top) / bitmap.getHeight()) * bitmap.getWidth());
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (bitmap == null) {
            canvas.drawColor(Color.TRANSPARENT);
            return;
        }

        srcR.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The destination fills the line from top to bottom, using the width that getSize stored,
        // so the bitmap stretches to the line height.
        desR.set((int) x, top, (int) (x + imageWidth), bottom);
        canvas.drawBitmap(bitmap, srcR, desR, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // The width is stored here so that draw, which receives no Paint-derived size of its own,
        // reuses it.
        imageWidth = calcBtnSize(paint);
        return imageWidth;
    }
}
