/*
 * Draws a rounded rectangle with a horizontal two-colour gradient fill and a three-colour gradient
 * outline. Colours, stroke width and corner radius come from XML attributes with defaults.
 * onSizeChanged turns them into the inset rectangle, both shaders and the clip path, and onDraw
 * only paints with those shared objects. Each setter stores its value and, once the view has a
 * width, reruns onSizeChanged at the current size so geometry and shaders match before the redraw.
 */
package com.dorvilio.ai.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dorvilio.ai.R;

public class GradientBorderView extends View {
    /**
     * getDimension returns these defaults as given, so they are pixel values, not dp.
     */
    private static final float DEFAULT_BORDER_WIDTH = 2f;
    private static final float DEFAULT_CORNER_RADIUS = 16f;

    private static final int DEFAULT_START_BORDER_COLOR = 0xffcfff69;
    private static final int DEFAULT_CENTER_BORDER_COLOR = 0xff9fe508;
    private static final int DEFAULT_END_BORDER_COLOR = 0xffcfff69;
    private static final int DEFAULT_START_FILL_COLOR = 0xff00ff44;
    /**
     * Its alpha byte is zero, so by default the fill fades to fully transparent at the right edge.
     */
    private static final int DEFAULT_END_FILL_COLOR = 0x0000ff44;

    private Paint borderPaint;
    private Paint fillPaint;
    private RectF rect;
    private Path clipPath;

    private float borderWidth;
    private float cornerRadius;
    private int startBorderColor;
    private int centerBorderColor;
    private int endBorderColor;
    private int startFillColor;
    private int endFillColor;

    public GradientBorderView(Context context) {
        super(context);
        init(null);
    }

    public GradientBorderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public GradientBorderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // attrs is null for code-only construction, and every value below then takes its default.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.GradientBorderView);
        
        // 属性索引对应 R.styleable.GradientBorderView 中的顺序
        startBorderColor = a.getColor(5, DEFAULT_START_BORDER_COLOR);
        centerBorderColor = a.getColor(1, DEFAULT_CENTER_BORDER_COLOR);
        endBorderColor = a.getColor(3, DEFAULT_END_BORDER_COLOR);
        startFillColor = a.getColor(6, DEFAULT_START_FILL_COLOR);
        endFillColor = a.getColor(4, DEFAULT_END_FILL_COLOR);
        borderWidth = a.getDimension(0, DEFAULT_BORDER_WIDTH);
        cornerRadius = a.getDimension(2, DEFAULT_CORNER_RADIUS);
        
        a.recycle();

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The same width also insets the rectangle in onSizeChanged, so both must change together.
        borderPaint.setStrokeWidth(borderWidth);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        clipPath = new Path();
        rect = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 裁剪画布到圆角矩形区域
        canvas.save();
        // The fill is clipped to the same rounded rectangle; the border is drawn after restore, so
        // the clip does not cut the stroke.
        canvas.clipPath(clipPath);
        
        // 绘制填充
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
        
        // 恢复画布状态
        canvas.restore();

        // 绘制边框
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The rectangle is inset by half the stroke because a stroke is centred on its path: width
        // 2 in a 100 × 40 view gives (1, 1, 99, 39), and the left stroke covers x 0 to 2, inside
        // the bounds.
        super.onSizeChanged(w, h, oldw, oldh);
        
        // 设置矩形区域，考虑边框宽度的一半
        rect.set(
            borderWidth / 2, 
            borderWidth / 2, 
            w - borderWidth / 2, 
            h - borderWidth / 2
        );

        // 设置边框渐变 - 三色渐变
        LinearGradient borderGradient = new LinearGradient(
            0, 0, w, 0,
            new int[]{startBorderColor, centerBorderColor, endBorderColor},
            new float[]{0f, 0.5f, 1f},
            Shader.TileMode.CLAMP
        );
        // The border gradient runs left to right across the full width, with the centre colour at
        // w / 2.
        borderPaint.setShader(borderGradient);

        // 设置填充渐变
        LinearGradient fillGradient = new LinearGradient(
            0, 0, w, 0,
            new int[]{startFillColor, endFillColor},
            null,
            Shader.TileMode.CLAMP
        );
        // With null positions the two fill colours are spread evenly from x 0 to x w.
        fillPaint.setShader(fillGradient);

        // 更新裁剪路径
        clipPath.reset();
        // Built from the same rectangle and radius as drawRoundRect, so the clip matches the
        // painted shape.
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    public void setBorderColors(int startColor, int centerColor, int endColor) {
        this.startBorderColor = startColor;
        this.centerBorderColor = centerColor;
        this.endBorderColor = endColor;
        // 已完成布局时重建渐变，使新颜色生效
        if (getWidth() > 0) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
        // Invalidates even before layout, where the first onSizeChanged will pick up the new
        // values.
        invalidate();
    }

    public void setFillColors(int startColor, int endColor) {
        this.startFillColor = startColor;
        this.endFillColor = endColor;
        // 已完成布局时重建渐变，使新颜色生效
        if (getWidth() > 0) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
        invalidate();
    }

    public void setBorderWidth(float width) {
        this.borderWidth = width;
        // The rect inset and clip path are rebuilt with the new width once the view is laid out.
        borderPaint.setStrokeWidth(width);
        if (getWidth() > 0) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
        invalidate();
    }

    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        // The clip path is rebuilt with the new radius once the view is laid out, matching
        // drawRoundRect.
        if (getWidth() > 0) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
        invalidate();
    }
}
