/*
 * Draws and edits a speed curve inside a padded plot: a framed grid, a vertical playhead line, and
 * a chain of points joined by cubic Bezier segments that leave and enter every point flat.
 * onSizeChanged sizes the plot, builds the points from the stored string or as evenly spaced
 * defaults, and sets the duration-per-pixel ratio that links pixels to time. Touch input moves the
 * playhead and drags points, and reports seek positions to the listener as it goes. When a drag
 * ends, or a point is added, deleted or reset, the points are turned back into a string of value
 * pairs and handed to the listener.
 */
package com.veltatix.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.veltatix.base.R;
import com.veltatix.base.utils.CommonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Points live in view pixels; time runs along x from the left edge of the plot, and speed runs
 * along y with the top meaning the highest value.
 */
public class NvPlugBezierView extends View {
    private static final String TAG = "NvBezierSpeedView";

    /**
     * The three speed constants set the value range the y axis maps to: mSpeedStart at the bottom
     * edge, mSpeedMiddle at the vertical centre, mSpeedEnd at the top.
     */
    private static double mSpeedMiddle = 0.0d;
    private static double mSpeedEnd = 1.0d;
    private static double mSpeedStart = -1.0d;
    private int mBezierViewWidth;
    private int mBezierViewHeight;
    private int mRectLineWidth = 2;
    private int mDottedLineWidth = 2;
    /**
     * Curve points in pixel coordinates, kept in ascending x order: the end points stay on the
     * plot edges and dragging never lets an interior point reach a neighbour.
     */
    private List<BzPoint> list = null;
    private Paint mPaintRect = null;
    private Paint mDottedLinePaint = null;
    private Path mDottedPath;
    private Paint mBaseLinePaint;
    private Paint mSpeedPaint = null;
    /**
     * Used only as the text of the top and bottom labels.
     */
    private float mMaxSpeed = 1.0f;
    private float mMinSpeed = -1.0f;
    private int mTabRowNum = 4;
    private int mTabRowHeight = 0;
    private int mDefaultPointNum = 3;
    private int mCircleRadius = 20;
    private int mRectPadding = 30;
    /**
     * X position in view pixels of the vertical playhead line.
     */
    private float mBaseLineX;
    /**
     * The point being dragged and its index, set on ACTION_DOWN and cleared on ACTION_UP; -1 means
     * no point is held.
     */
    private BzPoint mCurrDownBzPoint = null;
    private int mCurrDownBzPosition = -1;
    private Paint mCircleStrockPaint;
    private Paint mCircleFillPaint;
    private int mCircleStrockWidth = 5;
    private Paint mBzPaint;
    private Path mBzPath;
    private float mDownX;
    private float mDownY;
    private float mMoveX;
    private float mMoveY;
    private OnBezierListener mOnBezierListener = null;
    /**
     * Total duration the plot width stands for; -1 until set, and onSizeChanged then falls back to
     * the plot width in pixels.
     */
    private long mDuring = -1;

    private Paint mCircleStrockInnerPaint;
    /**
     * Duration units per pixel, e.g. mDuring 12000 over a 600 px plot gives 20.
     */
    private double xRatio;

    //初始化显示贝塞尔曲线的字符串
    private String mSpeedPoint = null;
    //保存沒有變化之前的字符串
    private String speedOriginal = null;

    public NvPlugBezierView(Context context) {
        this(context, null);
    }

    public NvPlugBezierView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NvPlugBezierView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        // The playhead starts on the left edge of the plot, which is time zero.
        mBaseLineX = mRectPadding;
    }

    private void drawTab(Canvas canvas) {
        drawBezierRect(canvas);
        drawDottedLine(canvas);

        drawSpeedText(canvas);
    }


    public void drawBezierRect(Canvas canvas) {
        canvas.drawRect(mRectPadding, mRectPadding, mBezierViewWidth + mRectPadding, mBezierViewHeight + mRectPadding, mPaintRect);
    }

    private void drawDottedLine(Canvas canvas) {
        // Starts at 1 so only the inner row boundaries get a dashed line: four rows give three
        // lines. The shared path is reset so earlier lines are not redrawn.
        for (int i = 1; i < mTabRowNum; i++) {
            mDottedPath.reset();
            int rowTmpHeight = mTabRowHeight * i;
            mDottedPath.moveTo(mRectPadding + mRectLineWidth, rowTmpHeight + mRectPadding);
            mDottedPath.lineTo(mBezierViewWidth + mRectPadding, rowTmpHeight + mRectPadding);
            canvas.drawPath(mDottedPath, mDottedLinePaint);
        }
    }

    private void drawSpeedText(Canvas canvas) {
        String maxStr = "" + mMaxSpeed;
        // The maximum label sits near the top-left corner and the minimum label near the
        // bottom-left, both offset by fractions of a row height.
        canvas.drawText(maxStr, (mTabRowHeight / 5) + mRectPadding, (mTabRowHeight / 3) + mRectPadding, mSpeedPaint);
        String minStr = "" + mMinSpeed;
        canvas.drawText(minStr, (mTabRowHeight / 5) + mRectPadding, (mBezierViewHeight - mTabRowHeight / 5) + mRectPadding, mSpeedPaint);
    }

    private void drawBaseLine(Canvas canvas) {
        canvas.drawLine(mBaseLineX, mRectPadding, mBaseLineX, mRectPadding + mBezierViewHeight, mBaseLinePaint);
    }

    @SuppressLint("ResourceType")
    private void init() {
        // Resource dimensions replace the field defaults, so every size below comes from
        // resources, not from the initial values.
        mRectLineWidth = (int) getResources().getDimension(R.dimen.dp0p5);
        mDottedLineWidth = (int) getResources().getDimension(R.dimen.dp0p5);
        mCircleRadius = (int) getResources().getDimension(R.dimen.dp_px_27);
        mCircleStrockWidth = (int) getResources().getDimension(R.dimen.dp_px_3);
        mRectPadding = (int) getResources().getDimension(R.dimen.dp_px_30);
        list = new ArrayList<>();
        mPaintRect = new Paint();
        mPaintRect.setColor(getResources().getColor(R.color.bezier_rect));
        mPaintRect.setStrokeWidth(mRectLineWidth);
        mPaintRect.setStyle(Paint.Style.STROKE);
        mPaintRect.setAntiAlias(true);

        mDottedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDottedLinePaint.setStrokeWidth(mDottedLineWidth);
        mDottedLinePaint.setColor(getResources().getColor(R.color.bezier_rect));
        mDottedLinePaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        mDottedLinePaint.setStyle(Paint.Style.STROKE);
        mDottedLinePaint.setAntiAlias(true);
        mDottedPath = new Path();

        mSpeedPaint = new Paint();
        mSpeedPaint.setColor(getResources().getColor(R.color.bezier_speed));
        mSpeedPaint.setStrokeWidth(mRectLineWidth);
        mSpeedPaint.setTextSize(getResources().getDimension(R.dimen.sp9));
        mSpeedPaint.setAntiAlias(true);

        mBaseLinePaint = new Paint();
        mBaseLinePaint.setColor(getResources().getColor(R.color.bezier_baseline));
        mBaseLinePaint.setStrokeWidth(getResources().getDimension(R.dimen.dp1p5));
        mBaseLinePaint.setAntiAlias(true);

        mCircleStrockPaint = new Paint();
        mCircleStrockPaint.setColor(getResources().getColor(R.color.white));
        mCircleStrockPaint.setStrokeWidth(mCircleStrockWidth);
        mCircleStrockPaint.setAntiAlias(true);
        mCircleStrockPaint.setStyle(Paint.Style.STROKE);

        mCircleStrockInnerPaint = new Paint();
        mCircleStrockInnerPaint.setColor(getResources().getColor(R.color.bezier_bg));
        mCircleStrockInnerPaint.setAntiAlias(true);
        mCircleStrockInnerPaint.setStyle(Paint.Style.FILL);

        mCircleFillPaint = new Paint();
        mCircleFillPaint.setColor(getResources().getColor(R.color.bezier_fill_point));
        mCircleFillPaint.setAntiAlias(true);
        mCircleFillPaint.setStyle(Paint.Style.FILL);

        mBzPaint = new Paint();
        mBzPaint.setColor(getResources().getColor(R.color.bezier_line));
        mBzPaint.setStrokeWidth(getResources().getDimension(R.dimen.dp_px_3));
        mBzPaint.setAntiAlias(true);
        mBzPaint.setStyle(Paint.Style.STROKE);
        mBzPath = new Path();
    }

    /**
     * 在相邻两点之间绘制三次贝塞尔曲线
     */
    private void drawBezier(Canvas canvas) {
        // Each segment puts its first control point a third of the way across at the start point's
        // height and its second two thirds across at the end point's height, so the curve is flat
        // at every point. From (30,100) to (330,200) the controls are (130,100) and (230,200).
        mBzPath.reset();
        for (int i = 0; i < list.size() - 1; i++) {
            BzPoint point1 = list.get(i);
            BzPoint point2 = list.get(i + 1);
            float nextPoint2X = point2.x;
            float nextPoint1X = point1.x;
            mBzPath.moveTo(nextPoint1X, point1.y);
            float x1 = point1.x + (nextPoint2X - nextPoint1X) / 3;
            float y1 = point1.y;
            float x2 = point1.x + ((nextPoint2X - nextPoint1X) / 3 * 2);
            float y2 = point2.y;
            mBzPath.cubicTo(x1, y1, x2, y2, point2.x, point2.y);
            canvas.drawPath(mBzPath, mBzPaint);
        }
    }


    /**
     * 根据曲线点的个数来绘制圆点
     */
    private void drawCircle(Canvas canvas) {
        // Stays -1 when no point lies under the playhead; when several do, the last one checked is
        // reported.
        int position = -1;
        for (int i = 0; i < list.size(); i++) {
            BzPoint point = list.get(i);
            // A point counts as under the playhead when its x is within one circle radius of it;
            // that point is drawn filled and the others as rings.
            if (mBaseLineX >= point.x - mCircleRadius && mBaseLineX <= point.x + mCircleRadius) {
                position = i;
                canvas.drawCircle(point.x, point.y, mCircleRadius, mCircleFillPaint);
            } else {
                canvas.drawCircle(point.x, point.y, mCircleRadius, mCircleStrockInnerPaint);
                canvas.drawCircle(point.x, point.y, mCircleRadius - 1, mCircleStrockPaint);
            }
        }

        if (mOnBezierListener != null) {
            // Called on every draw, so the listener hears the selection again whenever the view
            // redraws.
            mOnBezierListener.onSelectedPoint(position);
        }
    }

    /**
     * 判断是否點擊了貝塞爾曲線的點
     */
    private int findPressPoint() {
        // Hit test uses a square of twice the radius around each point, and the first match in
        // list order wins.
        for (int i = 0; i < list.size(); i++) {
            BzPoint point = list.get(i);
            if (mDownX >= point.x - mCircleRadius && mDownX <= point.x + mCircleRadius
                    && mDownY >= point.y - mCircleRadius && mDownY <= point.y + mCircleRadius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: grid first, then playhead, curve, and circles last so the circles cover
        // the line ends.
        drawTab(canvas);
        drawBaseLine(canvas);
        drawBezier(canvas);
        drawCircle(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The playhead jumps to the finger; pressing the first or last point snaps it to
                // that plot edge instead.
                mBaseLineX = event.getX();
                mDownX = event.getX();
                mDownY = event.getY();
                mMoveX = 0.0f;
                mMoveY = 0.0f;
                mCurrDownBzPosition = findPressPoint();
                if (mCurrDownBzPosition == 0) {
                    mBaseLineX = mRectPadding;
                } else if (mCurrDownBzPosition == list.size() - 1) {
                    mBaseLineX = mRectPadding + mBezierViewWidth;
                }
                //判断是否在两个边界点的范围内
                if (mBaseLineX < mRectPadding || mBaseLineX > mRectPadding + mBezierViewWidth) {
                    // Returning false for ACTION_DOWN means this gesture's later events are not
                    // sent to this view.
                    return false;
                }
                if (mOnBezierListener != null) {
                    // Maps playhead pixels to duration: with a 600 px plot, mDuring 12000 and the
                    // playhead 150 px in, the seek position is 3000.
                    long destPosition = (long) ((mBaseLineX - mRectPadding) / mBezierViewWidth * mDuring);
                    mOnBezierListener.seekPosition(destPosition);
                }
                if (mCurrDownBzPosition != -1) {
                    mCurrDownBzPoint = list.get(mCurrDownBzPosition);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                mBaseLineX = event.getX();
                mMoveX = event.getX();
                mMoveY = event.getY();
                if (mCurrDownBzPosition == 0) {
                    mBaseLineX = (int) (mRectPadding);
                } else if (mCurrDownBzPosition == list.size() - 1) {
                    mBaseLineX = (int) (mRectPadding + mBezierViewWidth);
                }
                //判断是否在两个边界点的范围内
                if (mMoveX < mRectPadding || mMoveX > mRectPadding + mBezierViewWidth
                        || mMoveY < mRectPadding || mMoveY > mRectPadding + mBezierViewHeight) {
                    return false;
                }
                if (mCurrDownBzPoint != null) {
                    //限制移动曲线点，在两个边界时只让y方向移动，不让x方向移动
                    if (mCurrDownBzPosition == 0 || mCurrDownBzPosition == list.size() - 1) {
                        mCurrDownBzPoint.y = mMoveY;
                    } else {
                        if (!CommonUtils.isIndexAvailable(mCurrDownBzPosition, list)) {
                            return true;
                        }
                        BzPoint preCurrDownBzPoint = list.get(mCurrDownBzPosition - 1);
                        BzPoint laterCurrDownBzPoint = list.get(mCurrDownBzPosition + 1);
                        //若靠近了前一个及后一个点，则线圈不再移动只改变 y
                        if (mMoveX - preCurrDownBzPoint.x <= mCircleRadius) {
                            mCurrDownBzPoint.y = mMoveY;
                            mBaseLineX = mCurrDownBzPoint.x;
                        } else if (laterCurrDownBzPoint.x - mMoveX <= mCircleRadius) {
                            mCurrDownBzPoint.y = mMoveY;
                            mBaseLineX = mCurrDownBzPoint.x;
                        } else {
                            mCurrDownBzPoint.x = mMoveX;
                            mCurrDownBzPoint.y = mMoveY;
                        }
                    }
                }

                //判断是否在两个边界点的范围内
                if (mBaseLineX < mRectPadding || mBaseLineX > mRectPadding + mBezierViewWidth) {
                    return false;
                }

                if (mOnBezierListener != null) {
                    long destPosition = (long) ((mBaseLineX - mRectPadding) / mBezierViewWidth * mDuring);
                    mOnBezierListener.seekPosition(destPosition);
                }

                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (mCurrDownBzPosition != -1) {
                    // mMoveX and mMoveY are zeroed on ACTION_DOWN, so a non-zero value means a
                    // move happened; the result is sent only if the finger travelled more than 5
                    // px in x or y.
                    if (mMoveX != 0.0f && Math.abs(mMoveX - mDownX) > 5f) {
                        startPlay();
                    } else if (mMoveY != 0.0f && (Math.abs(mMoveY - mDownY) > 5f)) {
                        startPlay();
                    }
                }
                // Drag state is cleared after each gesture so the next ACTION_MOVE cannot edit a
                // stale point.
                mCurrDownBzPosition = -1;
                mCurrDownBzPoint = null;
                break;
            default:
                break;
        }
        return true;
    }

    private void startPlay() {
        if (mOnBezierListener != null) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                BzPoint point = list.get(i);
                double nextPointDuration = 0.0d;
                if (i != list.size() - 1) {
                    BzPoint nextPoint = list.get(i + 1);
                    // Gaps to the neighbours, in duration units, set how far this point's two
                    // handles reach: a third of each gap, matching the control points drawBezier
                    // uses.
                    nextPointDuration = (nextPoint.x - point.x) * xRatio;
                }

                double preDuration = 0.0d;
                if (i != 0) {
                    BzPoint prePoint = list.get(i - 1);
                    preDuration = (point.x - prePoint.x) * xRatio;
                }

                // Time of the point: its pixel distance from the left edge times xRatio.
                double xDuration = (point.x - mRectPadding) * xRatio * 1.0d;

                double yValue = 1.0d;
                double middleLine = mBezierViewHeight / 2.0f;
                // The top half maps linearly from mSpeedMiddle to mSpeedEnd and the bottom half
                // from mSpeedStart to mSpeedMiddle. With a 400 px plot, 100 px down gives 0.5 and
                // 300 px down gives -0.5.
                if (point.y - mRectPadding <= middleLine) {
                    double ratio = ((middleLine - (point.y - mRectPadding)) / middleLine);
                    yValue = mSpeedMiddle + ratio * (mSpeedEnd - mSpeedMiddle);
                } else if (point.y - mRectPadding > middleLine) {
                    double ratio = (middleLine - (point.y - mRectPadding - middleLine)) / middleLine;
                    yValue = mSpeedStart + ratio * (mSpeedMiddle - mSpeedStart);
                }
                StringBuilder tempBuilder = BezierUtil.append(builder, xDuration, yValue);
                // Each point writes three pairs: the point, then a left and a right handle at its
                // own value. The first point uses the next gap for both handles and the last point
                // uses the previous gap for both.
                if (i == 0) {
                    builder = BezierUtil.append(BezierUtil.append(tempBuilder, xDuration - nextPointDuration / 3, yValue), xDuration + nextPointDuration / 3, yValue);
                } else if (i == list.size() - 1) {
                    builder = BezierUtil.append(BezierUtil.append(tempBuilder, xDuration - preDuration / 3, yValue), xDuration + preDuration / 3, yValue);
                } else {
                    builder = BezierUtil.append(BezierUtil.append(tempBuilder, xDuration - preDuration / 3, yValue), xDuration + nextPointDuration / 3, yValue);
                }
            }
            // Every pair ends with a comma, so the last character is dropped.
            String outStr = builder.toString().substring(0, builder.length() - 1);
            mOnBezierListener.startPlay(outStr);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The drawable plot is the view minus the padding on both sides.
        mBezierViewWidth = w - mRectPadding * 2;
        mBezierViewHeight = h - mRectPadding * 2;
        mTabRowHeight = mBezierViewHeight / mTabRowNum;
        // Points are rebuilt on every size change from mSpeedPoint, so setSpeedPoint only takes
        // effect at the next layout.
        initPoint(mSpeedPoint);
        if (mDuring == -1) {
            mDuring = mBezierViewWidth;
        }
        xRatio = (mDuring * 1.0f) / (mBezierViewWidth * 1.0f);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 根据字符串初始化曲线点，字符串为空时计算等分点
     */
    private void initPoint(String dataStr) {
        if (list != null) {
            list.clear();
        }
        if (TextUtils.isEmpty(dataStr)) {
            // Integer division: a 600 px plot with three points gives points at 0, 300 and 600 px
            // from the left edge, all at mid-height.
            float dividePointX = mBezierViewWidth / (mDefaultPointNum - 1);
            for (int i = 0; i < mDefaultPointNum; i++) {
                BzPoint bzPoint = new BzPoint();
                bzPoint.x = dividePointX * i + mRectPadding;
                bzPoint.y = mBezierViewHeight / 2 + mRectPadding;
                list.add(bzPoint);
            }
        } else {
            // Splitting on "),", keeps each pair's opening parenthesis; taking every third entry
            // keeps only the points of the triples that startPlay writes and skips the two
            // handles.
            String[] oriStrs = dataStr.split("\\),");
            for (int i = 0; i < oriStrs.length; i += 3) {
                String[] subStrs = oriStrs[i].replace("(", "").replace(")", "").split(",");
                float originalX = Float.parseFloat(subStrs[0]);
                float originalY = Float.parseFloat(subStrs[1]);
                BzPoint bzPoint = new BzPoint();
                bzPoint.x = originalX;
                bzPoint.y = originalY;
                list.add(bzPoint);
            }
            double d = mBezierViewHeight / 2.0f;
            BzPoint lastPoint = list.get(list.size() - 1);
            float preXOffset = list.get(0).x;
            float newDuring = lastPoint.x - preXOffset;
            for (int i = 0; i < list.size(); i++) {
                BzPoint subPoint = list.get(i);
                // X is rescaled so the first point lands on the left edge and the last on the
                // right, whatever time units the string used.
                subPoint.x = (subPoint.x - preXOffset) / (newDuring) * mBezierViewWidth + mRectPadding;
                if (subPoint.y > mSpeedMiddle) {
                    // Reverses the mapping in startPlay: with d = 200, value 0.5 gives 100 px
                    // below the top of the plot and -0.5 gives 300 px.
                    subPoint.y = (float) (d - (subPoint.y - mSpeedMiddle) / (mSpeedEnd - mSpeedMiddle) * d + mRectPadding);
                } else if (subPoint.y < mSpeedMiddle) {
                    subPoint.y = (float) (d - (subPoint.y - mSpeedStart) / (mSpeedMiddle - mSpeedStart) * d + d + mRectPadding);
                } else {
                    subPoint.y = (float) (d + mRectPadding);
                }
            }
        }
    }

    /**
     * Returns the list the view draws from, so changes made by the caller show up on the next
     * redraw.
     */
    public List<BzPoint> getList() {
        return list;
    }

    public void setSpeedPoint(String pointStr) {
        mSpeedPoint = pointStr;
    }

    public void setOnBezierListener(OnBezierListener bezierListener) {
        mOnBezierListener = bezierListener;
    }

    public void setUpdeteBaseLine(long pos) {
        // Reverses the seek mapping: a position of 3000 out of 12000 on a 600 px plot puts the
        // playhead 150 px in. The listener is not called.
        float d = pos * 1.0f / mDuring;
        mBaseLineX = mRectPadding + d * mBezierViewWidth;
        invalidate();
    }

    public void setDuring(long viewWidth) {
        mDuring = viewWidth;
        // Before layout only mDuring is stored; onSizeChanged keeps it because it is no longer -1
        // and works out xRatio there.
        if (mBezierViewWidth == 0) {
            return;
        }
        xRatio = (mDuring * 1.0f) / (mBezierViewWidth * 1.0f);
        invalidate();
    }

    public void setSpeedOriginal(String speedOriginal) {
        this.speedOriginal = speedOriginal;
    }

    public void reset() {
        // An empty original string gives the three default points.
        initPoint(speedOriginal);
        mBaseLineX = mRectPadding;
        invalidate();
        startPlay();
    }

    public void addOrDeletePoint(int pos) {
        // -1 inserts a point at the playhead between the two points that strictly bracket it, with
        // its height taken from that segment's curve, so the curve keeps its shape. A playhead on
        // a point or outside the plot adds nothing.
        if (pos == -1) {
            for (int i = 0; i < list.size() - 1; i++) {
                BzPoint BzPoint1 = list.get(i);
                BzPoint BzPoint2 = list.get(i + 1);
                if (mBaseLineX > BzPoint1.x && mBaseLineX < BzPoint2.x) {
                    BzPoint BzPoint = new BzPoint();
                    BzPoint.x = mBaseLineX;
                    double calcBezierPointY = BezierUtil.calcBezierPointY(BzPoint.x, list.get(i), list.get(i + 1));
                    BzPoint.y = BezierUtil.doubleToFloat(calcBezierPointY);
                    list.add(i + 1, BzPoint);
                    break;
                }
            }
        } else {
            // Any other value is taken as an index of a point to remove.
            if (CommonUtils.isIndexAvailable(pos, list)) {
                list.remove(pos);
            }
        }
        invalidate();
        startPlay();
    }

    /**
     * Mutable coordinate pair; in initPoint it briefly holds parsed string values before they are
     * scaled to pixels.
     */
    public static class BzPoint {
        public float x;
        public float y;

        public BzPoint(float x1, float y1) {
            this.x = x1;
            this.y = y1;
        }

        public BzPoint() {
        }

        @Override
        public String toString() {
            return "BzPoint{" +
                    "x=" + x +
                    ", y=" + y +
                    '}';
        }
    }

    public static class BezierUtil {
        /**
         * Cubic Bernstein form with p1 as start, p2 as end and p3, p4 as controls, minus targetX,
         * so a root of it is the parameter t at that x.
         */
        public static double bezierPointXFunc(double t, float targetX, BzPoint p1, BzPoint p2, BzPoint p3, BzPoint p4) {
            return p1.x * pow((1.0 - t), 3.0) + 3 * p3.x * t * pow((1.0 - t), 2.0) + 3 * p4.x * (1.0 - t) * pow(t, 2.0) + p2.x * pow(t, 3.0) - targetX;
        }

        public static double bezierPointYFunc(double t, BzPoint p1, BzPoint p2, BzPoint p3, BzPoint p4) {
            return p1.y * pow((1.0 - t), 3.0) + 3 * p3.y * t * pow((1.0 - t), 2.0) + 3 * p4.y * (1.0 - t) * pow(t, 2.0) + p2.y * pow(t, 3.0);
        }

        /**
         * Backward-difference slope of the x function with a step of 1e-8, used as the derivative
         * in the Newton step.
         */
        public static double bezierDeltaFunc(double t, float targetX, BzPoint p1, BzPoint p2, BzPoint p3, BzPoint p4) {
            double delta = 0.00000001d;
            double p1X = bezierPointXFunc(t, targetX, p1, p2, p3, p4);
            double p2X = bezierPointXFunc(t - delta, targetX, p1, p2, p3, p4);
            return (p1X - p2X) / delta;
        }

        public static double pow(double d, double e) {
            return Math.pow(d, e);
        }

        public static double calcBezierPointY(float targetX, BzPoint p1, BzPoint p2) {
            double rat = 0.5d;
            float dx = (p2.x - p1.x) / 3f;
            BzPoint p3 = new BzPoint();
            // Rebuilds the same control points drawBezier uses for the segment from p1 to p2.
            p3.x = p1.x + dx;
            p3.y = p1.y;
            BzPoint p4 = new BzPoint();
            p4.x = p1.x + dx * 2;
            p4.y = p2.y;
            // 牛顿迭代求曲线上横坐标为 targetX 的参数 t
            for (int i = 0; i < 1000; i++) {
                // Newton iteration starts at t = 0.5 and runs at most 1000 times; it stops early
                // only when the x error is exactly zero.
                double x = bezierPointXFunc(rat, targetX, p1, p2, p3, p4);
                rat -= x / bezierDeltaFunc(rat, targetX, p1, p2, p3, p4);
                if (x == 0) {
                    break;
                }
            }
            return bezierPointYFunc(rat, p1, p2, p3, p4);
        }

        public static float doubleToFloat(double data) {
            BigDecimal bigDecimal = new BigDecimal(data);
            // Rounds half up to two decimals, e.g. 1.236 becomes 1.24.
            BigDecimal roundValue = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return roundValue.floatValue();
        }

        /**
         * Writes one "(x,y)," pair, both values rounded to two decimals.
         */
        public static StringBuilder append(StringBuilder builder, double xDuration, double yValue) {
            builder.append("(");
            builder.append(BezierUtil.doubleToFloat(xDuration)).append(",");
            builder.append(BezierUtil.doubleToFloat(yValue));
            builder.append(")").append(",");
            return builder;
        }

    }

    public interface OnBezierListener {

        /**
         * Receives the comma-separated list of point and handle pairs built by startPlay.
         */
        void startPlay(String beizerStr);

        /**
         * Position in the same units as mDuring.
         */
        void seekPosition(long pos);

        /**
         * Index of the point under the playhead, or -1.
         */
        void onSelectedPoint(int position);
    }

}
