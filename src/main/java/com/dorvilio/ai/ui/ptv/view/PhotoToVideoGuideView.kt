/*
 * Custom ConstraintLayout holding four guide image views: brush, track, and a hand image for each.
 * showGif first hides every guide, then shows the one matching the given type string. It loads
 * that guide's image through ImageLoader and stores a true preference flag under the same string
 * via SPManager.viva. hideGif can also be called on its own to clear all four guides.
 */
package com.dorvilio.ai.ui.ptv.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.veltatix.base.utils.ImageLoader
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ViewPtvGuideBinding
import com.dorvilio.ai.util.SPManager

class PhotoToVideoGuideView : ConstraintLayout {


    companion object {
        const val TAG = "PhotoToVideoBrushView"
    }

    /**
     * Inflated with this view as root, so the four guide views are its children from construction.
     */
    private val mBinding = ViewPtvGuideBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.view_ptv_guide, this)
    )

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)


    private fun showBrushGuide() {
        mBinding.vViewPtvGuideBrush.visibility = VISIBLE
        ImageLoader.loadUrl(
            context,
            R.mipmap.ic_ptv_guide_brush,
            mBinding.vViewPtvGuideBrush
        )
    }

    /**
     * Both hand guides load the same ic_ptv_guide_hand image and differ only in which view shows
     * it.
     */
    private fun showBrushHandGuide() {
        mBinding.vViewPtvGuideHandBrush.visibility = VISIBLE
        ImageLoader.loadUrl(
            context,
            R.mipmap.ic_ptv_guide_hand,
            mBinding.vViewPtvGuideHandBrush
        )
    }

    private fun showTrackGuide() {
        mBinding.vViewPtvGuideTrack.visibility = VISIBLE
        ImageLoader.loadUrl(
            context,
            R.mipmap.ic_ptv_guide_track,
            mBinding.vViewPtvGuideTrack
        )
    }

    private fun showTrackHandGuide() {
        mBinding.vViewPtvGuideHandTrack.visibility = VISIBLE
        ImageLoader.loadUrl(
            context,
            R.mipmap.ic_ptv_guide_hand,
            mBinding.vViewPtvGuideHandTrack
        )
    }

    /**
     * Sets all four guide views to GONE, so none of them takes up space in the layout.
     */
    fun hideGif() {
        mBinding.vViewPtvGuideBrush.visibility = GONE
        mBinding.vViewPtvGuideHandBrush.visibility = GONE
        mBinding.vViewPtvGuideHandTrack.visibility = GONE
        mBinding.vViewPtvGuideTrack.visibility = GONE
    }

    fun showGif(type: String) {
        hideGif() // 先隐藏所有
        // Any other type string matches no branch, which leaves every guide hidden and writes no
        // flag; each flag key is identical to the type that set it.
        when (type) {
            "SHOW_TYPE_BRUSH" -> {
                SPManager.viva.putBoolean("SHOW_TYPE_BRUSH", true)
                showBrushGuide()
            }

            "SHOW_TYPE_TRACK" -> {
                SPManager.viva.putBoolean("SHOW_TYPE_TRACK", true)
                showTrackGuide()
            }

            "SHOW_TYPE_HAND_BRUSH" -> {
                SPManager.viva.putBoolean("SHOW_TYPE_HAND_BRUSH", true)
                showBrushHandGuide()
            }

            "SHOW_TYPE_HAND_TRACK" -> {
                SPManager.viva.putBoolean("SHOW_TYPE_HAND_TRACK", true)
                showTrackHandGuide()
            }
        }
    }
}
