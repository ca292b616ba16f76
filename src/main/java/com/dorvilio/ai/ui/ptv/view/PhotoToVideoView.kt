/*
 * Shows a photo under two transparent overlays, one for freehand brush strokes and one for
 * straight track arrows, and lets the user draw on them by touch. Stroke and track data live in
 * the UndoReDeo singleton. A touch-up stores a finished path or a track's endpoints there, and
 * showLastCanvas rebuilds the overlays from it, merging saved and edited actions by colour.
 * initFirst must run before any drawing, because it creates the bitmaps, canvases and paints;
 * setSelectIndex and changeState then enable touch. buildBlackWhiteImg reuses the same redraw to
 * export a white-on-black mask scaled to the loaded photo's size.
 */
package com.dorvilio.ai.ui.ptv.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.imageview.ShapeableImageView
import com.google.gson.Gson
import com.veltatix.base.utils.ImageUtils
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ViewPtvTouchBinding
import com.dorvilio.ai.ui.ptv.data.BrushCanvasData
import com.dorvilio.ai.ui.ptv.data.BrushData
import com.dorvilio.ai.ui.ptv.data.BrushPathData
import com.dorvilio.ai.ui.ptv.data.TmpDrawData
import com.dorvilio.ai.ui.ptv.data.checkTrackPointIsNull
import com.dorvilio.ai.ui.ptv.utils.CanvasUtils
import com.dorvilio.ai.ui.ptv.utils.UndoReDeo

class PhotoToVideoView : ConstraintLayout {
    //图片
    private val mBinding: ViewPtvTouchBinding
    /**
     * Shows brushBitmap; the track view below shows trackBitmap. Both sit over the photo view and
     * are invalidated after their bitmaps are drawn into.
     */
    private val brushImageview: ShapeableImageView
    private val trackImageview: ShapeableImageView

    //bitmap
    private lateinit var brushBitmap: Bitmap
    /**
     * Both bitmaps are created only in initFirst, at UndoReDeo's stored size. Reading them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var trackBitmap: Bitmap

    //进入模式
    private var mState = STATE_NONE

    //画笔 ，画布
    private var mCurrentBrushPaint: Paint = Paint()
    private var mCurrentTrackPaint: Paint = Paint()

    /**
     * Until initFirst replaces them, these canvases have no bitmap behind them. refreshCanvas
     * catches any exception a redraw throws at that stage.
     */
    private var mCurrentBrushCanvas: Canvas = Canvas()
    private var mCurrentTrackCanvas: Canvas = Canvas()

    //当前路径
    private var mPath: Path = Path()

    //触摸点,绘制点,上一次点
    private var startX = 0f
    /**
     * In brush mode startX/startY hold the previous move point. In track mode they stay at the
     * touch-down point, because only the brush branch updates them on move.
     */
    private var startY = 0f
    private var endX = 0f
    private var endY = 0f

    //当前笔刷的选色id
    private var selectIndex: Int = -1
    /**
     * Size of the photo decoded by loadImage. It is the target size of the exported mask and stays
     * 0 until loadImage runs.
     */
    private var bitmapWidth: Int = 0
    private var bitmapHeight: Int = 0
    /**
     * Follows the slider, but it is copied into a paint only on the next ACTION_DOWN, so a change
     * during a gesture affects the next stroke.
     */
    private var nowStrokeWidth = PAINT_STROKE_WIDTH
    private var hasInit = false
    /**
     * Called on each ACTION_DOWN that passes the selection and state check in setTouch.
     */
    var listener:(()->Unit)?=null
    /**
     * All four constructors do the same set-up: inflate the layout, bind the overlay views, follow
     * the slider's value and install the touch handler.
     */
    constructor(context: Context) : super(context) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_ptv_touch, this)
        mBinding = ViewPtvTouchBinding.bind(view)
        brushImageview = mBinding.vViewPtvBrush
        trackImageview = mBinding.vViewPtvTrack
        mBinding.vViewPtvSlider.addOnChangeListener { slider, value, fromUser ->
            nowStrokeWidth = value
        }
        setTouch()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_ptv_touch, this)
        mBinding = ViewPtvTouchBinding.bind(view)
        brushImageview = mBinding.vViewPtvBrush
        trackImageview = mBinding.vViewPtvTrack
        mBinding.vViewPtvSlider.addOnChangeListener { slider, value, fromUser ->
            nowStrokeWidth = value
        }
        setTouch()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_ptv_touch, this)
        mBinding = ViewPtvTouchBinding.bind(view)
        brushImageview = mBinding.vViewPtvBrush
        trackImageview = mBinding.vViewPtvTrack
        mBinding.vViewPtvSlider.addOnChangeListener { slider, value, fromUser ->
            nowStrokeWidth = value
        }
        setTouch()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_ptv_touch, this)
        mBinding = ViewPtvTouchBinding.bind(view)
        brushImageview = mBinding.vViewPtvBrush
        trackImageview = mBinding.vViewPtvTrack
        mBinding.vViewPtvSlider.addOnChangeListener { slider, value, fromUser ->
            nowStrokeWidth = value
        }
        setTouch()
    }

    /**
     * Draws one colour group of brush paths onto canvas. When canChangePaintColor is false the
     * caller's paint colour is kept and tracks are skipped, which is how the white export mask is
     * made.
     */
    private fun drawPathToCanvas(
        canChangePaintColor: Boolean,
        paint: Paint,
        selectColor: Int,
        sele: TmpDrawData?,
        canvas: Canvas
    ) {
        if (canChangePaintColor) {
            paint.color = context.resources.getColor(selectColor, null)
            // Arrows are drawn only for groups whose four track coordinates are set; they are
            // ordered startX, startY, endX, endY.
            if (sele != null && !checkTrackPointIsNull(sele.trackPoint)) {
                mCurrentTrackPaint.color =
                    context.resources.getColor(selectColor, null)
                drawTrackLine(
                    sele.trackPoint[0].toFloat(),
                    sele.trackPoint[1].toFloat(),
                    sele.trackPoint[2].toFloat(),
                    sele.trackPoint[3].toFloat()
                )
            }
        }
        // A null group draws no paths, but in colour mode the paint colour has already been
        // changed. Each path is drawn at its own saved width, so the caller restores the paint
        // width afterwards.
        sele?.run {
            this.brushPathData?.forEach {
                paint.strokeWidth = it.brushPaintWidth
                canvas.drawPath(it.brushPath, paint)
            }
        }
    }

    /**
     * Draws the track shaft and then, through CanvasUtils.drawTrangle, its arrowhead from start
     * towards end, both with mCurrentTrackPaint's current colour and width.
     */
    private fun drawTrackLine(nowStartX: Float, nowStartY: Float, nowEndX: Float, nowEndY: Float) {
        mCurrentTrackCanvas.drawLine(
            nowStartX,
            nowStartY, nowEndX, nowEndY, mCurrentTrackPaint
        )

        CanvasUtils.drawTrangle(
            mCurrentTrackCanvas,
            mCurrentTrackPaint,
            nowStartX,
            nowStartY,
            nowEndX,
            nowEndY,
            30,
            10
        )
    }

    /**
     * ARGB_8888 keeps an alpha channel, so a fresh overlay is fully transparent over the photo.
     */
    private fun initBitmap(viewWidth: Int, viewHeight: Int): Bitmap {
        var bitmap =
            Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
        return bitmap
    }

    private fun initCanvas(bitmap: Bitmap): Canvas {
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.TRANSPARENT)
        canvas.drawBitmap(bitmap, Matrix(), mCurrentBrushPaint)
        return canvas
    }

    /**
     * Brush paints use round joins for smooth freehand curves; track paints use miter joins. Both
     * start at PAINT_STROKE_WIDTH until a touch applies the slider value.
     */
    private fun initPaint(isBrush: Boolean): Paint {
        val paint = Paint()
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        paint.strokeCap = Paint.Cap.ROUND
        if (isBrush) {
            paint.strokeJoin = Paint.Join.ROUND
        } else {
            paint.strokeJoin = Paint.Join.MITER
        }
        paint.strokeWidth = PAINT_STROKE_WIDTH
        return paint
    }



    /**
     * Groups one BrushData into brushPathDataList keyed by colour resource id. Actions flagged
     * isTmpRemove are skipped. From each remaining action, only the paths of its newest canvas
     * state that is not undone are taken.
     */
    private fun mapBrushData(
        brushMoreData: BrushData,
        brushPathDataList: MutableMap<Int, TmpDrawData>
    ) {
        brushMoreData.brushActionDataMutableList.forEach {
            if (it.isTmpRemove) {
                return@forEach
            }
            var tmpCanvasData: BrushCanvasData = BrushCanvasData()
            // Walks the canvas states from newest to oldest and keeps the first one not marked
            // undone. If every state is undone, the empty BrushCanvasData stays and adds no paths.
            run breaking@{
                it.canvasDataMutableList.reversed().forEach { canvasData ->
                    if (!canvasData.isUndo) {
                        tmpCanvasData = canvasData
                        return@breaking
                    }
                }
            }
            val paintColor = it.paintColor
            // Two actions with the same colour, for example one from the saved data and one from
            // the edited data, share one entry, and the later action's paths are appended to it.
            if (brushPathDataList.containsKey(paintColor)) {
                brushPathDataList[paintColor]?.brushPathData?.addAll(tmpCanvasData.brushPathData)
            } else {
                brushPathDataList[paintColor] =
                    TmpDrawData(paintColor, it.uuid, it.trackPoint, tmpCanvasData.brushPathData)
            }
            // The first action of a colour that has track points supplies them; later ones do not
            // overwrite them.
            if (checkTrackPointIsNull(brushPathDataList[paintColor]?.trackPoint)) {
                brushPathDataList[paintColor]?.trackPoint = it.trackPoint
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setTouch() {
        // Returning false while no brush is selected or the state is STATE_NONE lets the events
        // reach other handlers. Returning true at the end keeps the rest of the gesture coming
        // here.
        mBinding.vViewPtvParent.setOnTouchListener { view, event ->
            if (selectIndex == -1 || mState == STATE_NONE) {
                return@setOnTouchListener false
            }
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    listener?.invoke()
                    //笔刷开始点，所有模式都需要用到
                    startX = event.x
                    startY = event.y
                    // A new Path per gesture, so the path stored on touch-up holds only this
                    // stroke.
                    mPath = Path()
                    mPath.moveTo(event.x, event.y)
                    when (mState) {
                        STATE_BRUSH -> {
                            //判断设置宽度
                            mCurrentBrushPaint.strokeWidth = nowStrokeWidth
                            //设置颜色
                            val brushActionData = UndoReDeo.getInstance().get(selectIndex)
                            // paintColor is a colour resource id and is resolved through resources
                            // each time, both here and in the redraw code.
                            mCurrentBrushPaint.color =
                                context.resources.getColor(brushActionData.paintColor, null)
                        }
                        STATE_TRACK -> {
                            //设置宽度
                            mCurrentTrackPaint.strokeWidth = nowStrokeWidth
                            //设置颜色
                            val brushActionData = UndoReDeo.getInstance().get(selectIndex)
                            mCurrentTrackPaint.color =
                                context.resources.getColor(brushActionData.paintColor, null)
                        }
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    when (mState) {
                        // The finished path and its width become a new undoable entry for the
                        // selected action. The pixels are already on the brush canvas from the
                        // move events.
                        STATE_BRUSH -> {
                            //保存结果
                            Log.e(TAG, "setTouch: 保存一次undo ${this.selectIndex}")
                            UndoReDeo.getInstance().add(
                                selectIndex, BrushPathData(
                                    mPath, mCurrentBrushPaint.strokeWidth
                                )
                            )
                        }
                        // Only the endpoints are stored: start is the touch-down point and end is
                        // the lift point, so a track is always a single straight arrow.
                        STATE_TRACK -> {
                            //保存结果
                            UndoReDeo.getInstance().setTrackPoint(
                                this.selectIndex, startX, startY, event.x, event.y
                            )
                        }
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    //移动所有点，绘制笔刷线，返回
                    endX = event.x
                    endY = event.y
                    when (mState) {
                        // Each move adds a quadratic segment whose control point is the previous
                        // point. From (10,10) to (20,15), for example, the segment ends at (20,15)
                        // and then (20,15) becomes the next control point.
                        STATE_BRUSH -> {
                            //移动
                            mPath.quadTo(
                                startX, startY, event.x, event.y
                            )
                            // The whole path so far is drawn again on top of the canvas at every
                            // move, not just the new segment.
                            mCurrentBrushCanvas.drawPath(mPath, mCurrentBrushPaint)
                            startX = event.x
                            startY = event.y
                        }
                        STATE_TRACK -> {
                            // The track layer is wiped and every action's arrow is redrawn. The
                            // selected one follows the finger from the down point and the others
                            // use their stored coordinates.
                            mCurrentTrackCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                            //绘制当前其他点的线
                            var index = 0
                            for (now in UndoReDeo.getInstance().get().brushActionDataMutableList) {
                                //只绘制移动的那条,其他点直接取数据
                                var nowStartX = startX
                                var nowStartY = startY
                                var nowEndX = event.x
                                var nowEndY = event.y
                                if (index != selectIndex) {
                                    nowStartX = now.trackPoint[0].toFloat()
                                    nowStartY = now.trackPoint[1].toFloat()
                                    nowEndX = now.trackPoint[2].toFloat()
                                    nowEndY = now.trackPoint[3].toFloat()
                                }
                                mCurrentTrackPaint.color =
                                    context.resources.getColor(now.paintColor, null)
                                drawTrackLine(nowStartX, nowStartY, nowEndX, nowEndY)
                                index++
                            }
                            trackImageview.setImageBitmap(trackBitmap)
                        }
                    }
                }
            }
            // Only the brush view is invalidated here; the track branch refreshes its view by
            // setting the bitmap again.
            if (mState == STATE_BRUSH) {
                brushImageview.invalidate()
            }
            return@setOnTouchListener true
        }
    }

    @SuppressLint("ResourceType")
    private fun showLastCanvas(
        paint: Paint,
        canvas: Canvas,
        canChangePaintColor: Boolean = true
    ) {
        Log.e(TAG, "showLastCanvas: 清空画布 ")
        // The target canvas is wiped first, so each call rebuilds its image from UndoReDeo alone
        // and calling it again gives the same result.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        // The track layer is cleared only when canChangePaintColor is true, since only then are
        // tracks redrawn.
        if (canChangePaintColor) {
            mCurrentTrackCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        }
        //保存笔刷属性 paint
        val paintWidth = paint.strokeWidth
        //canvas 和 paint都是为了 绘制笔触用的，ondraw不要调用这个方法。
        val successData = UndoReDeo.getInstance().getSuccessData()
        // Saved data is mapped before edited data, so within a colour the saved paths come first
        // and therefore draw underneath.
        val data = UndoReDeo.getInstance().get()
        val brushPathDataList: MutableMap<Int, TmpDrawData> = mutableMapOf()
        //先展示除去当前之外的数据
        val nowSelectColor =
            UndoReDeo.getInstance().get(selectIndex).paintColor
        Log.e(TAG, "showLastCanvas: 默认的 $successData")
        Log.e(TAG, "showLastCanvas: 编辑的 $data")
        mapBrushData(successData, brushPathDataList)
        mapBrushData(data, brushPathDataList)
        val size = brushPathDataList.size
        var index = 0
        // Every other colour is drawn in map order, and the selected colour is drawn when the last
        // entry is reached, so it ends up on top. With colours A, B, C and B selected, the drawing
        // order is A, C, B. An empty map draws nothing.
        for (entry in brushPathDataList) {
            val selectColor = entry.key
            //选中的画笔 最后绘制
            if (selectColor != nowSelectColor) {
                drawPathToCanvas(canChangePaintColor, paint, selectColor, entry.value, canvas)
            }
            index++
            if (size == index) {
                drawPathToCanvas(
                    canChangePaintColor,
                    paint,
                    nowSelectColor,
                    brushPathDataList[nowSelectColor],
                    canvas
                )
            }
        }
        // drawPathToCanvas sets each path's own width on the paint, so the caller's width is put
        // back here.
        paint.strokeWidth = paintWidth
        brushImageview.invalidate()
        trackImageview.invalidate()
    }


    /**
     * 构造黑白图
     */
    fun buildBlackWhiteImg(): Bitmap {
        // Builds the mask at the size stored in UndoReDeo and then scales it to the loaded photo's
        // size, so loadImage must have run first.
        val brushMoreData = UndoReDeo.getInstance().get()
        val paint = initPaint(true)
        val viewWidth = brushMoreData.bitmapWidth
        val viewHeight = brushMoreData.bitmapHeight
        var bitmap = initBitmap(viewWidth, viewHeight)
        val canvas = Canvas(bitmap)
        //画布背景
        canvas.drawColor(Color.BLACK)
        canvas.drawBitmap(bitmap, Matrix(), paint)
        paint.color = Color.WHITE
        Log.e(TAG, "buildBlackWhiteImg 11: ${brushMoreData.brushActionDataMutableList.size}")
        // Each showLastCanvas call clears the canvas, black included, and redraws every stroke in
        // white. The later DST_OVER fill then puts black only behind the strokes, where pixels are
        // still transparent.
        brushMoreData.brushActionDataMutableList.forEach {
            Log.e(TAG, "buildBlackWhiteImg 22: ${it.canvasDataMutableList.size}" )
            showLastCanvas(paint, canvas, false)
        }
        //画布背景，绘制在已有笔刷之下
        canvas.drawColor(Color.BLACK, PorterDuff.Mode.DST_OVER)
        Log.e(TAG, "buildBlackWhiteImg: $bitmap", )
        val matrix = Matrix()
        // Example: data stored at 1080x1920 and a photo at 540x960 give a scale of 0.5 on both
        // axes, so the result is 540x960.
        var scaleX = bitmapWidth* 1.0f / brushMoreData.bitmapWidth
        var scaleY = bitmapHeight * 1.0f/ brushMoreData.bitmapHeight
        matrix.postScale(scaleX, scaleY)
        var targetBitmap =Bitmap.createBitmap(bitmap,0,0,brushMoreData.bitmapWidth,brushMoreData.bitmapHeight,matrix,true)
        Log.e(TAG, "buildBlackWhiteImg: ${targetBitmap.width}   ${targetBitmap.height}")
        return targetBitmap
    }

    /**
     * 更改状态
     */
    fun changeState(state: Int) {
        // Switching mode also redraws the overlays from UndoReDeo, which discards any half-drawn
        // state on screen.
        mState = state
        if (state == STATE_NONE) {
            mBinding.vViewPtvSlider.visibility = View.GONE
        } else {
            mBinding.vViewPtvSlider.visibility = View.VISIBLE
        }
        refreshCanvas()
    }

    /**
     * 初始化所有资源
     */
    fun initFirst() {
        // Runs only once per view, so later calls keep the first bitmap size even if UndoReDeo's
        // size changes.
        if (hasInit) {
            return
        }
        hasInit = true
        //初始化画笔
        mCurrentBrushPaint = initPaint(true)
        mCurrentTrackPaint = initPaint(false)
        //构造画布，为了获取Bitmap宽高，
        val bitmapWidthAndHeight = UndoReDeo.getInstance().getBitmapWidthAndHeight()
        //初始化笔刷
        brushBitmap = initBitmap(bitmapWidthAndHeight.x, bitmapWidthAndHeight.y)
        // Each overlay view shows its bitmap directly, so drawing through the bound canvas changes
        // what the view displays once it is invalidated.
        brushImageview.setImageBitmap(brushBitmap)
        mCurrentBrushCanvas = initCanvas(brushBitmap)
        //初始化轨迹
        trackBitmap = initBitmap(bitmapWidthAndHeight.x, bitmapWidthAndHeight.y)
        trackImageview.setImageBitmap(trackBitmap)
        mCurrentTrackCanvas = initCanvas(trackBitmap)
    }

    /**
     * 加载图片并记录Bitmap的宽高
     */
    fun loadImage(imageUrl: String) {
        //构造bitmap
        val bitmap = ImageUtils.decodeBitmap(imageUrl, BitmapFactory.Options(), context)!!
        // If decodeBitmap returns null, the !! throws NullPointerException before any size is
        // recorded.
        bitmapWidth = bitmap.width
        bitmapHeight = bitmap.height
        val width = bitmap.width
        val height = bitmap.height
        Log.e(
            TAG,
            "loadImage: $imageUrl bitmap: $bitmap width $width height: $height"
        )
        mBinding.vViewPtvImg.setImageBitmap(bitmap)
    }


    /**
     * 刷新画布效果
     */
    fun refreshCanvas() {
        // Does nothing without a selected brush. If the redraw throws, only the brush layer is
        // cleared and the track layer is left as it was.
        if (selectIndex != -1) {
            try {
                showLastCanvas(mCurrentBrushPaint, mCurrentBrushCanvas)
            } catch (e: Exception) {
                mCurrentBrushCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            }
        }
    }

    //重置
    fun reset() {
        if (selectIndex != -1) {
            // UndoReDeo resets the selected action's data, and the overlays are then rebuilt from
            // what remains.
            UndoReDeo.getInstance().resetByIndex(selectIndex)
            refreshCanvas()
        }
    }


    /**
     * 设置当前选择的笔刷
     */
    fun setSelectIndex(index: Int) {
        selectIndex = index
        val brushActionData =
            UndoReDeo.getInstance().get(index)
        Log.e(TAG, "setSelectIndex brushActionData: ${Gson().toJson(brushActionData)}")
        // Lets UndoReDeo re-evaluate undo and redo for the newly selected action before the
        // overlays are redrawn.
        UndoReDeo.getInstance().checkCanUndoRedo(brushActionData)
        mBinding.vViewPtvSlider.visibility = View.VISIBLE
        // The redraw runs once per action and each pass clears and rebuilds everything. With no
        // actions, the canvas is not redrawn at all.
        UndoReDeo.getInstance().get().brushActionDataMutableList.forEach {
            showLastCanvas(mCurrentBrushPaint, mCurrentBrushCanvas)
        }
    }

    companion object {
        /**
         * Touch input is ignored in STATE_NONE. The two drawing states choose which overlay the
         * touch handler draws into.
         */
        const val STATE_NONE = 0

        //笔刷模式 可以开启undo反操作
        const val STATE_BRUSH = 1

        //轨迹模式 可以开启undo反操作
        const val STATE_TRACK = 2
        const val TAG = "PhotoToVideoView"
        const val PAINT_STROKE_WIDTH = 50f
    }
}
