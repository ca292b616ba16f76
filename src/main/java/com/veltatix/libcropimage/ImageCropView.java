/*
 * Crops a bitmap under a fixed-ratio frame using two matrices. mBaseMatrix fits the picture to
 * cover the frame and is rebuilt by layoutFrame on each size, bitmap or ratio change, while
 * mSuppMatrix holds the user's pinch and drag. drawMatrix applies the base matrix, then the
 * user's; onDraw draws with it, and getCroppedImage inverts it. After each change keepFrameCovered
 * shifts the picture back, and pinching keeps the zoom between 1 and 5 times the fit.
 * initSuppMatrix neither clamps nor redraws, so it relies on a later setImageBitmap or layout
 * pass.
 */
package com.veltatix.libcropimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows a picture under a crop frame of a fixed aspect ratio. The picture always covers the frame; the
 * user moves and zooms it under the frame, and {@link #getCroppedImage()} returns the framed part in the
 * picture's own pixels.
 */
public class ImageCropView extends View {
    private static final float FRAME_MARGIN_DP = 16f;
    private static final float MAX_ZOOM = 5f;

    private Bitmap mBitmap;
    /** Width over height of the frame. */
    private float mAspectRatio = 1f;
    /** Scales and centres the picture so that it just covers the frame. */
    private final Matrix mBaseMatrix = new Matrix();
    /** The user's zoom and move on top of the base matrix. */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Reused by drawMatrix to avoid allocating on every frame. Each call overwrites it, so callers
     * must not hold on to it.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mFrame = new RectF();
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mMaskPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector mScaleDetector;
    private float mLastX;
    private float mLastY;

    public ImageCropView(Context context) {
        super(context);
        // An alpha of 160 out of 255 darkens the area outside the frame.
        mMaskPaint.setColor(Color.argb(160, 0, 0, 0));
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float zoom = currentZoom();
                // Clamps so the new zoom stays within 1..5. For example, at zoom 4 a pinch factor
                // of 1.5 is cut to 1.25, giving exactly 5.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Zooming out around an off-centre focus can uncover the frame, so the picture is
                // shifted back.
                keepFrameCovered();
                invalidate();
                return true;
            }
        });
    }

    /** Starts from a recorded move and zoom when [hasInit], else from none. */
    public void initSuppMatrix(Matrix matrix, boolean hasInit) {
        if (hasInit && matrix != null) {
            mSuppMatrix.set(matrix);
        } else {
            mSuppMatrix.reset();
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        layoutFrame();
    }

    public void setAspectRatio(float aspectRatio) {
        // A ratio of 0 or less falls back to square. The user's moves are dropped because they
        // belonged to the old frame.
        mAspectRatio = aspectRatio > 0 ? aspectRatio : 1f;
        mSuppMatrix.reset();
        layoutFrame();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutFrame();
    }

    /** The largest frame of the aspect ratio inside the view's margins, and the picture fitted to cover it. */
    private void layoutFrame() {
        float margin = FRAME_MARGIN_DP * getResources().getDisplayMetrics().density;
        float availableW = getWidth() - 2 * margin;
        float availableH = getHeight() - 2 * margin;
        // Before layout, or when a side of the view is at most 32 dp, the frame is empty. Drawing
        // then skips the mask, and cropping uses the bitmap-centred fallback.
        if (availableW <= 0 || availableH <= 0) {
            mFrame.setEmpty();
        } else {
            float w = availableW;
            // Tries the full width first. For example, a 1080x1920 view at density 3 leaves
            // 984x1824, so ratio 1 gives a 984x984 frame at (48, 468). Ratio 0.5 would need 1968
            // high, so it becomes 912x1824.
            float h = w / mAspectRatio;
            if (h > availableH) {
                h = availableH;
                w = h * mAspectRatio;
            }
            float left = (getWidth() - w) / 2f;
            float top = (getHeight() - h) / 2f;
            mFrame.set(left, top, left + w, top + h);
        }
        mBaseMatrix.reset();
        if (mBitmap != null && !mFrame.isEmpty()) {
            // The larger scale makes the picture cover the frame on both axes. For example, a
            // 2000x1000 bitmap on that 984 frame scales by 0.984 to 1968x984, with an x offset of
            // -444.
            float scale = Math.max(mFrame.width() / mBitmap.getWidth(), mFrame.height() / mBitmap.getHeight());
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate(mFrame.centerX() - mBitmap.getWidth() * scale / 2f,
                    mFrame.centerY() - mBitmap.getHeight() * scale / 2f);
            // Re-applies the user's zoom and move against the new fit, so they cannot leave a gap.
            keepFrameCovered();
        }
        invalidate();
    }

    private Matrix drawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // postConcat applies the user's matrix after the base one, in view coordinates, so pinch
        // focus points and drag deltas are in screen pixels.
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    private float currentZoom() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        // The x scale alone is the zoom, since both axes scale equally and nothing rotates.
        return values[Matrix.MSCALE_X];
    }

    /** Moves the picture back so that no part of the frame is left uncovered. */
    private void keepFrameCovered() {
        if (mBitmap == null || mFrame.isEmpty()) {
            return;
        }
        RectF shown = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        drawMatrix().mapRect(shown);
        float dx = 0;
        float dy = 0;
        // With zoom at least 1, the picture is never smaller than the frame, so at most one side
        // per axis is uncovered. For example, shown.left 30 against frame.left 48 gives dx -18.
        if (shown.left > mFrame.left) {
            dx = mFrame.left - shown.left;
        } else if (shown.right < mFrame.right) {
            dx = mFrame.right - shown.right;
        }
        if (shown.top > mFrame.top) {
            dy = mFrame.top - shown.top;
        } else if (shown.bottom < mFrame.bottom) {
            dy = mFrame.bottom - shown.bottom;
        }
        mSuppMatrix.postTranslate(dx, dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, drawMatrix(), mBitmapPaint);
        if (!mFrame.isEmpty()) {
            Path outside = new Path();
            // EVEN_ODD with the view rectangle and the frame fills only the ring between them,
            // leaving the frame clear.
            outside.setFillType(Path.FillType.EVEN_ODD);
            outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            outside.addRect(mFrame, Path.Direction.CW);
            canvas.drawPath(outside, mMaskPaint);
            canvas.drawRect(mFrame, mFramePaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, so it can track pinches alongside the drag
        // code.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning pauses during a pinch or with several fingers, but the last position
                // still updates, so no jump follows.
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    mSuppMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    keepFrameCovered();
                    invalidate();
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Takes the position of a finger that stays: pointer 1 if pointer 0 lifted, else
                // pointer 0. The next drag then starts where that finger is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(remaining);
                mLastY = event.getY(remaining);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The part of the picture inside the frame, in the picture's pixels. Before the view is laid out the
     * frame is taken as the largest centred area of the aspect ratio.
     */
    public Bitmap getCroppedImage() {
        if (mBitmap == null) {
            return null;
        }
        RectF area;
        if (mFrame.isEmpty()) {
            // For example, a 2000x1000 bitmap with ratio 1 gives a 1000x1000 area starting at
            // (500, 0).
            float w = mBitmap.getWidth();
            float h = w / mAspectRatio;
            if (h > mBitmap.getHeight()) {
                h = mBitmap.getHeight();
                w = h * mAspectRatio;
            }
            float left = (mBitmap.getWidth() - w) / 2f;
            float top = (mBitmap.getHeight() - h) / 2f;
            area = new RectF(left, top, left + w, top + h);
        } else {
            Matrix inverse = new Matrix();
            drawMatrix().invert(inverse);
            area = new RectF(mFrame);
            inverse.mapRect(area);
        }
        // Rounding clamps left and top at 0 and trims the width and height to the bitmap's edge,
        // keeping at least 1 pixel each way.
        int left = Math.max(0, Math.round(area.left));
        int top = Math.max(0, Math.round(area.top));
        int width = Math.max(1, Math.min(mBitmap.getWidth() - left, Math.round(area.width())));
        int height = Math.max(1, Math.min(mBitmap.getHeight() - top, Math.round(area.height())));
        return Bitmap.createBitmap(mBitmap, left, top, width, height);
    }
}
