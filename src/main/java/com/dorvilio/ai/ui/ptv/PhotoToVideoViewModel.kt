/*
 * Holds state for the photo-to-video brush screen: whether the guide GIFs should still show, the
 * brush buttons, and the conversion of recorded strokes into request parameters. getGifState reads
 * four stored flags into the hasShow fields. buildIntentTrackPoint takes the successful actions
 * from the shared UndoReDeo instance and expands each stroke's endpoints into a path for
 * VideoDiffusionBrushParam. addChildView creates a brush button coloured from a fixed palette or
 * from an existing action, then after layout reports its offset and clicks it.
 */
package com.dorvilio.ai.ui.ptv

import android.content.Context
import android.util.Log
import android.widget.LinearLayout
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.network.bean.VideoDiffusionBrushParam
import com.dorvilio.ai.ui.ptv.data.BrushActionData
import com.dorvilio.ai.ui.ptv.data.checkTrackPointIsNull
import com.dorvilio.ai.ui.ptv.utils.UndoReDeo
import com.dorvilio.ai.ui.ptv.view.PhotoToVideoBrushView
import com.dorvilio.ai.util.SPManager
import java.util.UUID

class PhotoToVideoViewModel : BaseEventModel() {
    var mState = 0

    /**
     * Refreshes the four hasShow fields from preferences, each defaulting to false when unset, and
     * returns true while any of them is still false; for example, with only SHOW_TYPE_BRUSH stored
     * as true the result is still true.
     */
    fun getGifState(context: Context): Boolean {
        hasShowTrack = SPManager.viva.getBoolean("SHOW_TYPE_TRACK", false)
        hasShowBrush = SPManager.viva.getBoolean("SHOW_TYPE_BRUSH", false)
        hasShowHandTrack = SPManager.viva.getBoolean("SHOW_TYPE_HAND_TRACK", false)
        hasShowHandBrush = SPManager.viva.getBoolean("SHOW_TYPE_HAND_BRUSH", false)
        return !hasShowBrush || !hasShowHandBrush || !hasShowHandTrack || !hasShowTrack
    }

    var hasShowTrack = false
    var hasShowBrush = false
    var hasShowHandTrack = false
    var hasShowHandBrush = false


    /**
     * Turns each brush action's start and end point into a five-point path. For example, start
     * (30,60) and end (90,120) give (30,60), (50,80), (60,90), (70,100), (90,120).
     */
    fun buildIntentTrackPoint(whRatioType: String): VideoDiffusionBrushParam {
        // Only the successful actions kept by UndoReDeo are used; when there are none, the param
        // carries an empty track.
        val brushData = UndoReDeo.instance.getSuccessData()
        val track: MutableList<List<List<Int?>>> = ArrayList()
        if (brushData.brushActionDataMutableList.isNotEmpty()) {
            brushData.brushActionDataMutableList.forEach { brushActionData ->
                if (!checkTrackPointIsNull(brushActionData.trackPoint)) {
                    val mPath: MutableList<List<Int?>> = ArrayList()
                    val startPoint = arrayOfNulls<Int>(2)
                    val oneThirdPoint = arrayOfNulls<Int>(2)
                    val midPoint = arrayOfNulls<Int>(2)
                    val twoThirdsPoint = arrayOfNulls<Int>(2)
                    // Indices 0 to 3 of trackPoint are read as start X, start Y, end X and end Y.
                    val startX = brushActionData.trackPoint[0]
                    val startY = brushActionData.trackPoint[1]
                    val endX = brushActionData.trackPoint[2]
                    val endY = brushActionData.trackPoint[3]
                    startPoint[0] = startX
                    startPoint[1] = startY
                    mPath.add(listOf(*startPoint))
                    // Integer division truncates; a coordinate difference of 100 puts this point 33
                    // past the start and twoThirdsPoint 66 past it.
                    oneThirdPoint[0] = startX + (endX - startX) / 3
                    oneThirdPoint[1] = startY + (endY - startY) / 3
                    mPath.add(listOf(*oneThirdPoint))
                    midPoint[0] = (startX + endX) / 2
                    midPoint[1] = (startY + endY) / 2
                    mPath.add(listOf(*midPoint))
                    // oneThirdPoint was filled just above, so the fallback to 0 is never taken.
                    twoThirdsPoint[0] = (oneThirdPoint[0] ?: 0) * 2 - startX
                    twoThirdsPoint[1] = (oneThirdPoint[1] ?: 0) * 2 - startY
                    mPath.add(listOf(*twoThirdsPoint))
                    mPath.add(listOf(endX, endY))
                    track.add(mPath)
                }
            }
        }
        // Every point is filled before it is added to mPath, so the cast to lists of non-null Int
        // holds.
        @Suppress("UNCHECKED_CAST")
        return VideoDiffusionBrushParam(
            whRatioType,
            track as List<List<List<Int>>>,
        )
    }


    var selectIndex = -1

    /**
     * Ten entries; a new button takes colorList[count % 10], so count 12 gets the third colour,
     * R.color.color_0094FF_60.
     */
    private val colorList = listOf(
        R.color.color_9FE508_60,
        R.color.color_9747FF_60,
        R.color.color_0094FF_60,
        R.color.color_FC3E5A_60,
        R.color.color_FFD914_60,
        R.color.color_59FFCD_60,
        R.color.color_FF5C00_60,
        R.color.color_FF3BC8_60,
        R.color.color_FFFFFF_60,
        R.color.color_000000_60
    )

    fun addChildView(
        context: Context,
        count: Int,
        br: BrushActionData? = null,
        afterAdd: (x: Int) -> Unit,
    ): PhotoToVideoBrushView {
        val childView = PhotoToVideoBrushView(context)
        val width = context.resources.getDimension(R.dimen.dimen_74dp).toInt()
        val height = context.resources.getDimension(R.dimen.dimen_31dp).toInt()
        val margin = context.resources.getDimension(R.dimen.dimen_10_5dp).toInt()
        val params = LinearLayout.LayoutParams(width, height)
        val themeColor: Int
        val uuid: UUID
        // A button rebuilt for an existing action keeps that action's colour and uuid, so it stays
        // tied to the same brush; a new button gets a palette colour and a fresh uuid.
        if (br != null) {
            themeColor = br.paintColor
            uuid = br.uuid
        } else {
            themeColor = colorList[count % colorList.size]
            uuid = UUID.randomUUID()
        }
        params.marginStart = margin

        // Colour and uuid are stored as view tags under separate ids so they can be read back from
        // the view later.
        childView.setTag(R.id.tag_key_ptv_button_color, themeColor)
        childView.setTag(R.id.tag_key_ptv_button_id, uuid)
        childView.layoutParams = params
        childView.setBackgroundResource(R.drawable.d_photo_video_brush_background)
        // Labels count from 1, so count 0 shows "Brush 1".
        childView.setTextAndColor("Brush ${count + 1}", themeColor)
        // Posted so it runs after the view is attached. afterAdd gets this button's x offset from
        // the fixed width plus margin, not from measured layout; count 2 gives 2 × (width +
        // margin) pixels. The button is then clicked as if tapped.
        childView.post {
            Log.e(TAG, "addChildView: 添加控件")
            afterAdd.invoke(count * (width + margin))
            childView.performClick()
        }
        return childView
    }

    private val TAG = "PhotoToVideoViewModel"
}
