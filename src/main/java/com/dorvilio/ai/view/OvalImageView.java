/*
 * Clips the image to a circle or a rounded rectangle whose rounded corners depend on ridType, then
 * can stroke a border on top. The XML constructor reads the custom attributes, and initView then
 * picks a scale type, builds the stroke paint and calls setRadius. setRadius turns radius and
 * ridType into rids, the corner-radius array that onDraw clips with. When both wRatio and hRatio
 * are set, onMeasure derives the height from the width. ridType is only set from XML, so the code
 * constructor always rounds every corner.
 */
package com.dorvilio.ai.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.veltatix.base.utils.SizeUtils;
import com.dorvilio.ai.R;

public class OvalImageView extends AppCompatImageView {

    /**
     * Corner radius in pixels, also used to size the border arcs; it defaults to 10dp in the code
     * constructor and 5dp from XML.
     */
    private float radius;
    private boolean isCircle;

    private static final int[] IMAGE_VIEW_ATTRS = new int[]{
            android.R.attr.scaleType
    };
    /**
     * Set when the XML gives android:scaleType, so initView keeps that value instead of choosing
     * its own.
     */
    private boolean isUseScaleType = false;

    /**
     * Holds one of the TYPE_ constants and decides which corners setRadius rounds and whether
     * onDraw strokes a border.
     */
    private int ridType = 0;
    public static final int TYPE_ALL = 0;
    public static final int TYPE_ONLY_TOP_LEFT = 1;
    public static final int TYPE_ONLY_BOTTOM = 2;
    public static final int TYPE_ONLY_TOP = 3;
    public static final int TYPE_ONLY_TOP_LEFT_BORDER = 4;
    // 默认是白灰色的颜色
    private int borderColor = 0xffe6e6e6;
    private float borderWidth = 2;
    // 是否需要边框
    private boolean hasBorder = true;
    /**
     * -1 means unset; only when both ratios are set does onMeasure resize the view and initView
     * choose FIT_XY.
     */
    private int wRatio = -1;
    private int hRatio = -1;
    private Paint m_paint;
    /**
     * Eight radii as (x, y) pairs for top-left, top-right, bottom-right and bottom-left, the order
     * Path.addRoundRect expects.
     */
    private float[] rids;

    public OvalImageView(Context context) {
        super(context);
        radius = SizeUtils.dp2px(10f);
        initView();
    }

    @SuppressLint("ResourceType")
    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OvalImageView);
        if (a != null) {
            ridType = a.getInt(R.styleable.OvalImageView_ridType, TYPE_ALL);
            isCircle = a.getBoolean(R.styleable.OvalImageView_oiv_isCircle, false);
            hasBorder = a.getBoolean(R.styleable.OvalImageView_oiv_hasBorder, true);
            radius = a.getDimension(R.styleable.OvalImageView_oiv_radius, SizeUtils.dp2px(5f));
            borderColor = a.getColor(R.styleable.OvalImageView_oiv_borderColor, 0xffe6e6e6);
            borderWidth = a.getDimension(R.styleable.OvalImageView_oiv_borderWidth, 2f);
            wRatio = a.getColor(R.styleable.OvalImageView_oiv_wRadio, -1);
            hRatio = a.getColor(R.styleable.OvalImageView_oiv_hRatio, -1);
            a.recycle();
        }

        // The platform attribute is read only to test whether it is present; index 0 is the single
        // entry in IMAGE_VIEW_ATTRS.
        TypedArray ta = context.obtainStyledAttributes(attrs, IMAGE_VIEW_ATTRS);
        try {
            if (ta.hasValue(0)) {
                isUseScaleType = true;
            }
        } finally {
            ta.recycle();
        }
        // Runs last because it depends on isUseScaleType, the ratios, the border fields and
        // ridType, all set above.
        initView();
    }

    private void initView() {
        if (!isUseScaleType) {
            if (wRatio == -1 || hRatio == -1) {
                setScaleType(ScaleType.CENTER_CROP);
            } else {
                setScaleType(ScaleType.FIT_XY);
            }
        }
        m_paint = new Paint();
        m_paint.setAntiAlias(true);
        m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        m_paint.setStyle(Paint.Style.STROKE);
        m_paint.setStrokeWidth(borderWidth);
        m_paint.setColor(borderColor);

        // Builds rids; without this call onDraw would have no corner radii to clip with.
        setRadius(radius);
    }

    public boolean IsCircle() {
        return isCircle;
    }

    public float getRadius() {
        return radius;
    }

    /**
     * Reused on every draw to avoid allocation; it is reset before the clip shape and again before
     * the border outline.
     */
    private Path mDrawPath = new Path();

    @Override
    public void onDraw(Canvas canvas) {
        //在canvas上裁剪出一个圆角矩形
        mDrawPath.reset();
        float w = getWidth();
        float h = getHeight();
        if (isCircle) {
            // The circle is centred with radius w / 2, so a 100x100 view gives centre (50, 50) and
            // radius 50.
            mDrawPath.addCircle(w / 2, h / 2, w / 2, Path.Direction.CW);
        } else {
            mDrawPath.addRoundRect(new RectF(0, 0, w, h), rids, Path.Direction.CW);
        }
        // Clipping before super.onDraw keeps the image inside the shape; the border drawn
        // afterwards stays inside the same clip.
        canvas.clipPath(mDrawPath);
        super.onDraw(canvas);
        if (hasBorder) {
            //画边框
            if (ridType == TYPE_ALL || ridType == TYPE_ONLY_TOP) {
                if (isCircle) {
                    canvas.drawCircle(w / 2, h / 2, w / 2, m_paint);
                } else {
                    mDrawPath.reset();
                    // Four quarter arcs, each in a box of side 2 * radius, go clockwise from the
                    // top-left, and arcTo joins them with straight edges. With radius 10 and w
                    // 100, the first arc sits in (0, 0, 20, 20), starting at 180 degrees and
                    // sweeping 90.
                    mDrawPath.arcTo(new RectF(0, 0, radius * 2, radius * 2), 180, 90);
                    mDrawPath.arcTo(new RectF(w - radius * 2, 0, w, radius * 2), 270, 90);
                    mDrawPath.arcTo(new RectF(w - radius * 2, h - radius * 2, w, h), 0, 90);
                    mDrawPath.arcTo(new RectF(0, h - radius * 2, radius * 2, h), 90, 90);
                    mDrawPath.close();
                    canvas.drawPath(mDrawPath, m_paint);
                }
            } else if (ridType == TYPE_ONLY_TOP_LEFT_BORDER) {
                // Draws the same four-corner outline as the branch above.
                mDrawPath.reset();
                mDrawPath.arcTo(new RectF(0, 0, radius * 2, radius * 2), 180, 90);
                mDrawPath.arcTo(new RectF(w - radius * 2, 0, w, radius * 2), 270, 90);
                mDrawPath.arcTo(new RectF(w - radius * 2, h - radius * 2, w, h), 0, 90);
                mDrawPath.arcTo(new RectF(0, h - radius * 2, radius * 2, h), 90, 90);
                mDrawPath.close();
                canvas.drawPath(mDrawPath, m_paint);
            }
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without both ratios, the size from super.onMeasure stands.
        if (wRatio == -1 || hRatio == -1) {
            return;
        }

        int imageWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The product is taken in int before the float division; with wRatio 16, hRatio 9 and
        // width 320, the height is 9 * 320 / 16 = 180.
        int imageHeight = Math.round((float) (hRatio * imageWidth) / wRatio);
        setMeasuredDimension(imageWidth, imageHeight);
    }

    public void setBorderColor(int color) {
        // Redraws only when the colour actually changes.
        if (this.borderColor != color) {
            this.borderColor = color;
            m_paint.setColor(color);
            postInvalidate();
        }
    }

    public void setIsCircle(boolean isCircle) {
        this.isCircle = isCircle;
        postInvalidate();
    }


    /**
     * Rebuilds rids from the current ridType but does not invalidate, so the new radius shows on
     * the next draw; an unknown ridType leaves rids as it was.
     */
    public void setRadius(float paramRadius) {
        this.radius = paramRadius;
        final float r = paramRadius;
        switch (ridType) {
            case TYPE_ALL: {
                rids = new float[]{r, r, r, r, r, r, r, r};
                break;
            }
            case TYPE_ONLY_TOP_LEFT: {
                rids = new float[]{r, r, 0, 0, 0, 0, 0, 0};
                break;
            }
            case TYPE_ONLY_BOTTOM: {
                rids = new float[]{0, 0, 0, 0, r, r, r, r};
                break;
            }
            case TYPE_ONLY_TOP: {
                rids = new float[]{r, r, r, r, 0, 0, 0, 0};
                break;
            }
            case TYPE_ONLY_TOP_LEFT_BORDER: {
                rids = new float[]{r, r, 0, 0, 0, 0, 0, 0};
                break;
            }
            default:
                break;
        }
    }

    /**
     * Only stores the ratios; they take effect at the next measure pass, and the scale type chosen
     * in initView is not changed.
     */
    public void setwhRatio(int width, int height) {
        this.wRatio = width;
        this.hRatio = height;
    }
}
