/*
 * Custom ConstraintLayout that inflates view_ptv_brush into itself when it is constructed. Callers
 * can switch its parent background between a selected and an unselected drawable, and set its
 * label text and dot color.
 */
package com.dorvilio.ai.ui.ptv.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ViewPtvBrushBinding

class PhotoToVideoBrushView : ConstraintLayout {


    companion object {
        const val TAG = "PhotoToVideoBrushView"
    }

    /**
     * Because the layout is inflated with this view as root, its children belong to this view, and
     * the binding wraps children it already holds.
     */
    private val mBinding = ViewPtvBrushBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.view_ptv_brush, this)
    )

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes)

    fun setSelect(){
        mBinding.vViewPtvParent.setBackgroundResource(R.drawable.d_photo_video_brush_background_select)
    }

    fun setUnSelect(){
        mBinding.vViewPtvParent.setBackgroundResource(R.drawable.d_photo_video_brush_background)
    }

    fun setTextAndColor(text: String, colorId: Int){
        mBinding.vViewPtvBrushTxt.text = text
        // colorId must be a color resource id, not a color int; it is resolved against the current
        // resources with no theme.
        mBinding.vViewPtvBrushPoint.setBackgroundColor(ResourcesCompat.getColor(resources, colorId, null))
    }
}
