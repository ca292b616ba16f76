/*
 * Lets the user mark an image with colored brush layers and a motion track, then hands a
 * black-and-white mask and the track points to a preview screen. initView reads the image and
 * aspect ratio, loads the image into the canvas view and wires every bottom-bar button.
 * changeViewState switches between a normal bar and a shared brush/track bar, rebuilding one brush
 * chip per stored action from UndoReDeo.instance; after the next layout pass it resizes the canvas
 * and initializes UndoReDeo with that size. Selection is shared through viewModel.selectIndex,
 * where -1 means none, and each guide animation is shown once, tracked by flags in the view model.
 */
package com.dorvilio.ai.ui.ptv

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.get
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.veltatix.base.utils.BarUtils
import com.veltatix.base.utils.ImageUtils
import com.veltatix.base.utils.ScreenUtils
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.databinding.ActivityPhotoToVideoBinding
import com.dorvilio.ai.ui.ptv.data.BrushActionData
import com.dorvilio.ai.ui.ptv.utils.UndoReDeo
import com.dorvilio.ai.ui.ptv.view.PhotoToVideoBrushView
import com.dorvilio.ai.util.start
import java.util.UUID

class PhotoToVideoActivity : BaseResultActivity<PhotoToVideoViewModel, ActivityPhotoToVideoBinding>() {
    companion object {
        const val TAG = "PhotoToVideoActivity"
        const val IMAGE_URL = "image_url"
        const val WH_RATIO_TYPE = "wh_ratio_type"

        /**
         * These values are stored in viewModel.mState and passed to the canvas through
         * changeState; only STATE_NORMAL shows the base bar, while the other two share the
         * brush/track bar.
         */
        const val STATE_NORMAL = 0
        const val STATE_BRUSH = 1
        const val STATE_TRACK = 2
    }

    private var imageUrl: String = ""
    private var whRatioType: String = ""
    /**
     * Stays -1 until initView reads the screen width; setP2vViewLayout depends on it being set
     * first.
     */
    private var screenWidth: Int = -1
    override val bindingInflater: ((LayoutInflater) -> ActivityPhotoToVideoBinding) get() {
        return ActivityPhotoToVideoBinding::inflate
    }

    override val viewModelCreator: () -> PhotoToVideoViewModel get() {
        return { ViewModelProvider(this, defaultViewModelProviderFactory).get(PhotoToVideoViewModel::class.java) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val bundle = intent.getBundleExtra("bundle")
        if (bundle != null) {
            imageUrl = bundle.getString(IMAGE_URL) ?: ""
            // toString on a missing value yields the text "null", which matches neither ratio in
            // setP2vViewLayout, so the canvas falls back to ratio 1.
            whRatioType = bundle.getString(WH_RATIO_TYPE).toString()
        }
        // Without an image there is nothing to edit, so the screen closes before any listener is
        // wired.
        if (TextUtils.isEmpty(imageUrl)) {
            Log.e(TAG, "initView: imageUrl is null")
            finish()
            return
        }
        screenWidth = ScreenUtils.getScreenWidth()
        val hasShowGif = viewModel.getGifState(this)
        val layoutParams = mBinding.vP2vTitle.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.height = BarUtils.getStatusBarHeight()
        // The canvas listener is installed only when getGifState returns true; it hides the guide
        // whenever the canvas invokes it.
        if (hasShowGif) {
            mBinding.vP2vView.listener = {
                mBinding.vP2vGuide.hideGif()
            }
        }
        // Posted so the guide and the image load run after the canvas has been attached and laid
        // out.
        mBinding.vP2vView.post {
            if (!viewModel.hasShowHandBrush) {
                viewModel.hasShowHandBrush = true
                mBinding.vP2vGuide.showGif("SHOW_TYPE_HAND_BRUSH")
            }
            mBinding.vP2vView.loadImage(imageUrl)
        }
        mBinding.vP2vBottomBrushAdd.setOnClickListener {
            // The new chip carries color and UUID tags, which are read back here to register a
            // matching action with UndoReDeo.
            val childView = addChildView()
            UndoReDeo.instance.addNew(
                childView.getTag(R.id.tag_key_ptv_button_color) as Int,
                childView.getTag(R.id.tag_key_ptv_button_id) as UUID
            )
        }
        mBinding.vP2vBottomBrushDel.setOnClickListener {
            // Does nothing when no chip is selected. Afterwards the last remaining chip is
            // selected; setSelect disables this button when only one chip exists, so a chip is
            // still left after removal.
            if (viewModel.selectIndex != -1) {
                val c = mBinding.vP2vBottomBrushParent[viewModel.selectIndex] as PhotoToVideoBrushView
                mBinding.vP2vBottomBrushParent.removeView(c)
                UndoReDeo.instance.remove(c.getTag(R.id.tag_key_ptv_button_id) as UUID)
                val childView = mBinding.vP2vBottomBrushParent[
                    mBinding.vP2vBottomBrushParent.childCount - 1
                ] as PhotoToVideoBrushView
                val selectIndex = viewModel.selectIndex
                Log.e(TAG, "initView: $childView  $selectIndex")
                // Cleared before performClick so the chip's click handler skips
                // unSelectNowBrushView, which would otherwise look up the index of the view just
                // removed.
                viewModel.selectIndex = -1
                childView.performClick()
            }
        }
        mBinding.vP2vBottomUndo.setOnClickListener {
            // The selected index is passed so undo and redo act on that brush; the listener set
            // below then refreshes the canvas and the button states.
            UndoReDeo.instance.undo(viewModel.selectIndex)
        }
        mBinding.vP2vBottomRedo.setOnClickListener {
            UndoReDeo.instance.redo(viewModel.selectIndex)
        }
        mBinding.vP2vBottomClose.setOnClickListener {
            // Close discards the edits of this session through useTmpData before returning to the
            // normal bar.
            UndoReDeo.instance.useTmpData()
            changeViewState(STATE_NORMAL)
            if (!viewModel.hasShowHandTrack) {
                viewModel.hasShowHandTrack = true
                mBinding.vP2vGuide.showGif("SHOW_TYPE_HAND_TRACK")
            }
        }
        mBinding.vP2vBottomSuccess.setOnClickListener {
            // Commits the session according to the bar that is open; in STATE_NORMAL neither call
            // runs.
            if (viewModel.mState == STATE_BRUSH) {
                UndoReDeo.instance.onOnceSuccess()
            } else if (viewModel.mState == STATE_TRACK) {
                UndoReDeo.instance.onTrackSuccess()
            }

            val successData = UndoReDeo.instance.getSuccessData()
            var hasBrush = false
            // Done becomes usable only if some brush action's latest canvas entry has a non-empty
            // path, so an action whose last entry is empty counts as having no brush even if
            // earlier entries held strokes.
            successData?.brushActionDataMutableList?.forEach {
                if (it.canvasDataMutableList.isNotEmpty()
                    && !it.canvasDataMutableList[it.canvasDataMutableList.size - 1].brushPathData.isEmpty()) {
                    hasBrush = true
                }
            }
            doneButtonState(mBinding, hasBrush)
            changeViewState(STATE_NORMAL)
            if (!viewModel.hasShowHandTrack) {
                viewModel.hasShowHandTrack = true
                mBinding.vP2vGuide.showGif("SHOW_TYPE_HAND_TRACK")
            }
        }
        mBinding.vP2vBottomParentBaseBrush.setOnClickListener {
            changeViewState(STATE_BRUSH)
            if (!viewModel.hasShowBrush) {
                viewModel.hasShowBrush = true
                mBinding.vP2vGuide.showGif("SHOW_TYPE_BRUSH")
            }
        }
        mBinding.vP2vBottomParentBaseTrack.setOnClickListener {
            changeViewState(STATE_TRACK)
            if (!viewModel.hasShowTrack) {
                viewModel.hasShowTrack = true
                mBinding.vP2vGuide.showGif("SHOW_TYPE_TRACK")
            }
        }
        mBinding.vP2vBottomBrushReset.setOnClickListener {
            mBinding.vP2vView.reset()
        }
        // Done starts disabled until a committed brush contains a stroke.
        doneButtonState(mBinding, false)
        mBinding.vP2vBack.setOnClickListener {
            finish()
        }
        mBinding.vP2vDone.setOnClickListener {
            val blackWhiteImg = mBinding.vP2vView.buildBlackWhiteImg()
            // If saving the mask returns null, the click is ignored and no preview opens.
            val saveFile = ImageUtils.save2Album(blackWhiteImg, Bitmap.CompressFormat.PNG) ?: return@setOnClickListener
            val w = blackWhiteImg.width
            val h = blackWhiteImg.height
            Log.e(TAG, "vP2vDone: $w  $h  ${saveFile.absolutePath}")

            // The track points are serialized with Gson so they travel as a string in the bundle,
            // alongside the saved mask path.
            val trackPoint = viewModel.buildIntentTrackPoint(whRatioType)
            val bundle = Bundle()
            bundle.putString(IMAGE_URL, imageUrl)
            bundle.putString(WH_RATIO_TYPE, whRatioType)
            bundle.putString("brush_img", saveFile.absolutePath)
            bundle.putString("track_point", Gson().toJson(trackPoint))
            this.start(PhotoToVideoPreviewActivity::class.java, bundle)
        }
        // Returning false leaves the touch unconsumed, so a down event hides the guide and still
        // reaches the views below.
        mBinding.vP2vParent.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                mBinding.vP2vGuide.hideGif()
            }
            false
        }
        UndoReDeo.instance.setListener(object : UndoReDeo.DoChangeListener {
            override fun onDataChange(undoEnabled: Boolean, redoEnabled: Boolean) {
                mBinding.vP2vView.refreshCanvas()
                Log.e(TAG, "initView: $undoEnabled  $redoEnabled")
                // Disabled undo and redo buttons stay visible but fade to 0.4 alpha and stop
                // taking clicks.
                mBinding.vP2vBottomUndo.isClickable = undoEnabled
                mBinding.vP2vBottomRedo.isClickable = redoEnabled
                if (undoEnabled) {
                    mBinding.vP2vBottomUndo.alpha = 1f
                } else {
                    mBinding.vP2vBottomUndo.alpha = 0.4f
                }
                if (redoEnabled) {
                    mBinding.vP2vBottomRedo.alpha = 1f
                } else {
                    mBinding.vP2vBottomRedo.alpha = 0.4f
                }
            }
        })

    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun addChildView(br: BrushActionData? = null): PhotoToVideoBrushView {
        // The current child count is passed as the new chip's position, and the callback scrolls
        // the chip strip horizontally to the x value it receives.
        val childCount = mBinding.vP2vBottomBrushParent.childCount
        val view = viewModel.addChildView(applicationContext, childCount, br) { x ->
            mBinding.vP2vBottomBrushScroll.scrollTo(x.toInt(), 0)
        }
        mBinding.vP2vBottomBrushParent.addView(view)
        view.setOnClickListener { v ->
            var newIndex = 0
            val childCount = mBinding.vP2vBottomBrushParent.childCount
            // Finds the clicked chip's current position by scanning, since positions shift after
            // deletions; newIndex stays 0 if the view is not found.
            for (i in 0 until childCount) {
                if (mBinding.vP2vBottomBrushParent[i] == v) {
                    newIndex = i
                    break
                }
            }
            val color = v.getTag(R.id.tag_key_ptv_button_color) as Int
            if (viewModel.selectIndex != -1) {
                unSelectNowBrushView()
            }
            setSelect(newIndex)
            Log.e(TAG, "setOnClickListener: $newIndex  颜色：$color")
        }
        return view
    }

    /**
     * Releases the UndoReDeo singleton state when this screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        UndoReDeo.instance.release()
    }

    /**
     * Runs after the brush bar is rebuilt; when no stored action produced a chip, it clicks Add so
     * there is always one brush to draw with.
     */
    private fun afterInit(mState: Int) {
        if (mState == STATE_BRUSH) {
            if (mBinding.vP2vBottomBrushParent.childCount == 0) mBinding.vP2vBottomBrushAdd.performClick()
            Log.e(TAG, "afterInit: ${mBinding.vP2vBottomBrushParent.childCount}")
        }
    }

    /**
     * Anchors both the canvas and its holder above whichever bottom bar is visible, so the holder
     * height measured afterwards reflects the space that is actually free.
     */
    private fun changeLayout(mState: Int) {
        val p2vViewParams = mBinding.vP2vView.layoutParams as ConstraintLayout.LayoutParams
        val p2vViewHolderParams = mBinding.vP2vViewHolder.layoutParams as ConstraintLayout.LayoutParams
        if (mState == STATE_NORMAL) {
            p2vViewParams.bottomToTop = R.id.v_p2v_bottom_parent_base
            p2vViewHolderParams.bottomToTop = R.id.v_p2v_bottom_parent_base
        } else {
            p2vViewParams.bottomToTop = R.id.v_p2v_bottom_parent_brush_track
            p2vViewHolderParams.bottomToTop = R.id.v_p2v_bottom_parent_brush_track
        }
    }

    private fun changeViewState(mState: Int) {
        mBinding.vP2vGuide.hideGif()
        viewModel.mState = mState
        // Returning to normal clears all chips and the selection; they are rebuilt from UndoReDeo
        // the next time the brush or track bar opens.
        if (mState == STATE_NORMAL) {
            mBinding.vP2vHead.visibility = View.VISIBLE
            mBinding.vP2vBottomParentBase.visibility = View.VISIBLE
            mBinding.vP2vBottomParentBrushTrack.visibility = View.GONE
            mBinding.vP2vBottomBrushParent.removeAllViews()
            viewModel.selectIndex = -1
        } else {
            mBinding.vP2vHead.visibility = View.GONE
            mBinding.vP2vBottomParentBase.visibility = View.GONE
            mBinding.vP2vBottomParentBrushTrack.visibility = View.VISIBLE

            // One chip per stored action, in stored order, so chip i corresponds to stored action
            // i when first built.
            val successData = UndoReDeo.instance.get()
            Log.e(TAG, "初始化个数: ${successData.brushActionDataMutableList.size}")
            for (i in successData.brushActionDataMutableList) {
                addChildView(i)
            }
        }
        // Track mode makes the edit buttons INVISIBLE rather than GONE, so the bar keeps its
        // layout.
        when (mState) {
            STATE_BRUSH -> {
                mBinding.vP2vBottomBrushAdd.visibility = View.VISIBLE
                mBinding.vP2vBottomBrushDel.visibility = View.VISIBLE
                mBinding.vP2vBottomUndo.visibility = View.VISIBLE
                mBinding.vP2vBottomRedo.visibility = View.VISIBLE
                mBinding.vP2vBottomBrushReset.visibility = View.VISIBLE
            }
            STATE_TRACK -> {
                mBinding.vP2vBottomBrushAdd.visibility = View.INVISIBLE
                mBinding.vP2vBottomBrushDel.visibility = View.INVISIBLE
                mBinding.vP2vBottomUndo.visibility = View.INVISIBLE
                mBinding.vP2vBottomRedo.visibility = View.INVISIBLE
                mBinding.vP2vBottomBrushReset.visibility = View.INVISIBLE
            }
        }
        changeLayout(mState)
        // Posted because the holder's new height is known only after the layout pass triggered by
        // changeLayout. The canvas is sized first, then UndoReDeo is initialized with that size
        // before the canvas state changes and afterInit runs.
        mBinding.vP2vView.post {
            Log.e(TAG, "vP2vView post: ${mBinding.vP2vView.height} ${mBinding.vP2vViewHolder.height}")
            val p = setP2vViewLayout(mBinding, mBinding.vP2vViewHolder.height)
            UndoReDeo.instance.init(p.x, p.y)
            mBinding.vP2vView.initFirst()
            mBinding.vP2vView.changeState(mState)
            afterInit(mState)
        }
    }

    /**
     * Sets both clickable and enabled, and swaps the background between the enabled and disabled
     * drawables.
     */
    private fun doneButtonState(binding: ActivityPhotoToVideoBinding, able: Boolean) {
        binding.vP2vDone.isClickable = able
        binding.vP2vDone.isEnabled = able
        if (able) {
            binding.vP2vDone.background = resources.getDrawable(R.mipmap.ic_p2v_done_able)
        } else {
            binding.vP2vDone.background = resources.getDrawable(R.mipmap.ic_p2v_done)
        }
    }

    /**
     * Fits the canvas inside the width less 20dp on each side and the holder height, keeping the
     * ratio from whRatioType. "9:16" gives 0.5625, "16:9" gives about 1.778, and anything else
     * gives 1. The height is kept whenever the width it gives fits. Example: maxWidth 1000
     * and height 1200 with "9:16" gives 675 x 1200. With "16:9" the width stays 1000 and the
     * height becomes 562.
     */
    private fun setP2vViewLayout(binding: ActivityPhotoToVideoBinding, height: Int): Point {
        var ratio = 1f
        when (whRatioType) {
            "9:16" -> ratio = 0.5625f
            "16:9" -> ratio = 1.7777778f
        }
        // Subtracts a 20dp margin on each side; for example, a 1080-pixel screen at 3x density
        // loses 60 px per side, leaving a width cap of 960.
        val maxWidth = screenWidth - resources.getDimension(R.dimen.dimen_20dp).toInt() * 2
        val maxHeight = height
        var w = maxWidth
        var h = maxHeight
        Log.e(TAG, "setP2vViewLayout之前: $maxWidth  $maxHeight")
        val tmpW = (h * 1f * ratio).toInt()
        if (tmpW <= maxWidth) {
            w = tmpW
        } else {
            h = (w * 1f / ratio).toInt()
        }
        Log.e(TAG, "setP2vViewLayout之后: $w  $h")
        val p2vViewParams = binding.vP2vView.layoutParams as ConstraintLayout.LayoutParams
        p2vViewParams.width = w
        p2vViewParams.height = h
        binding.vP2vView.layoutParams = p2vViewParams

        // The returned size is what changeViewState passes to UndoReDeo.init.
        return Point(w, h)
    }

    /**
     * Expects newIndex to be a current child position. The selection is stored before the canvas
     * is told, and Delete is disabled and dimmed to 0.5 whenever only one chip exists, so the last
     * brush cannot be removed.
     */
    private fun setSelect(newIndex: Int) {
        viewModel.selectIndex = newIndex
        Log.e(TAG, "setSelect: $newIndex")
        mBinding.vP2vView.setSelectIndex(viewModel.selectIndex)
        val childView = mBinding.vP2vBottomBrushParent[viewModel.selectIndex] as PhotoToVideoBrushView
        childView.setSelect()
        if (viewModel.mState == STATE_BRUSH) {
            mBinding.vP2vBottomBrushDel.visibility = View.VISIBLE
            mBinding.vP2vBottomBrushReset.visibility = View.VISIBLE
        }
        if (mBinding.vP2vBottomBrushParent.childCount == 1) {
            mBinding.vP2vBottomBrushDel.isEnabled = false
            mBinding.vP2vBottomBrushDel.alpha = 0.5f
        } else {
            mBinding.vP2vBottomBrushDel.isEnabled = true
            mBinding.vP2vBottomBrushDel.alpha = 1f
        }
    }

    /**
     * Requires selectIndex to still point at an existing child; callers check for -1 before
     * calling.
     */
    private fun unSelectNowBrushView() {
        val childView = mBinding.vP2vBottomBrushParent[viewModel.selectIndex] as PhotoToVideoBrushView
        childView.setUnSelect()
    }
}
