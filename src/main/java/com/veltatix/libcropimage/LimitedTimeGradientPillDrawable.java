/*
 * Draws a horizontal pill whose ends are fully rounded, filled with a four-color left-to-right
 * gradient and overlaid with a white glow that fades upward from the bottom edge, all clipped to
 * the pill outline. Bounds changes rebuild the path and both shaders, and draw only replays them,
 * so nothing is painted until non-empty bounds arrive. The disabled flag dims both layers and
 * rebuilds the shaders when it changes.
 */
package com.veltatix.libcropimage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

public class LimitedTimeGradientPillDrawable extends Drawable {
    @ColorInt
    private final int c1;
    @ColorInt
    private final int c2;
    @ColorInt
    private final int c3;
    @ColorInt
    private final int c4;

    private final Paint bgPaint;
    private final Paint highlightPaint;
    private final RectF rect;
    private final Path path;

    @Nullable
    private Shader bgShader;
    @Nullable
    private Shader highlightShader;

    private boolean disabled;

    /**
     * Uses four built-in colors and starts enabled.
     */
    public LimitedTimeGradientPillDrawable() {
        this(
                Color.parseColor("#BDD3FF"), // c1
                Color.parseColor("#FF6EF2"), // c2
                Color.parseColor("#FFD1BA"), // c3
                Color.parseColor("#FCE992"), // c4
                false
        );
    }

    public LimitedTimeGradientPillDrawable(@ColorInt int c1, @ColorInt int c2, @ColorInt int c3, @ColorInt int c4) {
        this(c1, c2, c3, c4, false);
    }

    public LimitedTimeGradientPillDrawable(@ColorInt int c1, @ColorInt int c2, @ColorInt int c3, @ColorInt int c4, boolean disabled) {
        this.c1 = c1;
        this.c2 = c2;
        this.c3 = c3;
        this.c4 = c4;
        this.disabled = disabled;

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setDither(true);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setDither(true);

        rect = new RectF();
        path = new Path();
    }

    /**
     * Scales the color's existing alpha rather than replacing it, truncating toward zero; alpha
     * 255 with factor 0.35 gives 89.
     */
    private static int applyAlpha(@ColorInt int color, float factor) {
        int a = (int) (Color.alpha(color) * factor);
        return ColorUtils.setAlphaComponent(color, a);
    }

    private void rebuildShaders() {
        // Before the first non-empty bounds the shaders stay null, which is harmless because draw
        // also returns early while the rect is empty.
        if (rect.isEmpty()) {
            return;
        }

        float alphaFactor = disabled ? 0.35f : 1f;

        int cc1 = applyAlpha(c1, alphaFactor);
        int cc2 = applyAlpha(c2, alphaFactor);
        int cc3 = applyAlpha(c3, alphaFactor);
        int cc4 = applyAlpha(c4, alphaFactor);

        // 多段渐变
        float[] stops = new float[]{0f, 0.30f, 0.65f, 1f};

        // The gradient runs along the horizontal center line, so it varies only with x. The stops
        // put c2 at 30% and c3 at 65% of the width.
        bgShader = new LinearGradient(
                rect.left, rect.centerY(),
                rect.right, rect.centerY(),
                new int[]{cc1, cc2, cc3, cc4},
                stops,
                Shader.TileMode.CLAMP
        );
        bgPaint.setShader(bgShader);

        // 底部高光
        float highlightHeight = rect.height() * 0.70f;
        // The disabled glow is also much weaker, so the pill does not look highlighted.
        float highlightAlpha = disabled ? 0.14f : 0.77f;
        // Fades from the bottom edge up to 70% of the height, so a 40 px pill gets a 28 px glow;
        // CLAMP keeps everything above it transparent.
        highlightShader = new LinearGradient(
                rect.centerX(), rect.bottom,
                rect.centerX(), rect.bottom - highlightHeight,
                new int[]{
                        Color.argb((int) (highlightAlpha * 255), 255, 255, 255),
                        Color.TRANSPARENT
                },
                new float[]{0f, 1f},
                Shader.TileMode.CLAMP
        );
        highlightPaint.setShader(highlightShader);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (rect.isEmpty()) {
            return;
        }

        int saveCount = canvas.save();
        // The highlight is drawn as the full rectangle, so without this clip its square corners
        // would show outside the rounded ends.
        canvas.clipPath(path);

        // 背景渐变
        canvas.drawPath(path, bgPaint);

        // 高光
        canvas.drawRect(rect, highlightPaint);

        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha(int alpha) {
        // On a paint with a shader, this alpha multiplies the shader's colors, so the dimming from
        // disabled still applies.
        bgPaint.setAlpha(alpha);
        highlightPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        bgPaint.setColorFilter(colorFilter);
        highlightPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The rounded corners and alpha-scaled colors leave pixels partly or fully transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
        // Empty bounds keep the previous rect and path rather than clearing them.
        if (bounds.isEmpty()) {
            return;
        }

        rect.set(bounds);

        // A radius of half the height makes the ends semicircles; 40 px high gives a 20 px radius.
        float radius = rect.height() / 2f;

        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);

        rebuildShaders();
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        // An unchanged flag skips the shader rebuild and the redraw.
        if (this.disabled == disabled) {
            return;
        }

        this.disabled = disabled;

        rebuildShaders();
        invalidateSelf();
    }
}
