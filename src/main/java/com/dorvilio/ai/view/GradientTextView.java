/*
 * Draws the text itself with a horizontal linear gradient shader on the text paint, running from x
 * 0 to the view width times a progress value. setProgress and setColor rebuild the shader and
 * invalidate; onDraw draws the whole text in one call instead of using the superclass drawing.
 */
package com.dorvilio.ai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.veltatix.base.utils.VivaLog;

public class GradientTextView extends AppCompatTextView {
    private LinearGradient gradient;
    private int startColor = Color.parseColor("#9FE508");
    private int endColor = Color.WHITE;

    public GradientTextView(Context context) {
        super(context);
        init();
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getPaint().setAntiAlias(true);
        // At construction the width is still 0, so the gradient ends at x 0 until a later update.
        updateGradient(0); // 初始化渐变
    }

    private void updateGradient(float progress) {
        // 根据动画进度调整渐变路径
        float width = getWidth() * progress; // 动态调整渐变宽度
        // E.g. width 300 and progress 0.5 end the gradient at x 150; CLAMP paints endColor past
        // that point.
        gradient = new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.CLAMP);
        getPaint().setShader(gradient);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            getPaint().setTextSize(getTextSize()); // 确保字体大小正确
            // The full text is drawn as one run at x 0 on the view baseline, using the paint that
            // carries the shader.
            canvas.drawText(getText().toString(), 0, getBaseline(), getPaint());
        } catch (IllegalArgumentException e) {
            // 处理异常，避免崩溃
            VivaLog.e("GradientTextView", () -> "Invalid argument: " + e.getMessage());
        }
    }

    public void setColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        // Changing the colours also resets the progress to 0.
        updateGradient(0); // 重置渐变
    }

    // 提供一个方法来更新动画进度
    public void setProgress(float progress) {
        updateGradient(progress); // 根据进度更新渐变
    }
}
