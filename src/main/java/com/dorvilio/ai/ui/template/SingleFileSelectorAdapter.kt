/*
 * RecyclerView adapter that binds each Uri in fileList to a square cover image and sends taps back
 * through two callbacks. A tap on the whole cell calls onSelected and a tap on the preview icon
 * calls onPreView, each with the Uri and its position.
 */
package com.dorvilio.ai.ui.template

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dorvilio.ai.R
import com.dorvilio.ai.util.clickWithTrigger

class SingleFileSelectorAdapter(val fileList: List<Uri>,
                         val itemSize: Int,
                         private val onPreView: (fileUri: Uri, position: Int) -> Unit,
                         private val onSelected: (fileUri: Uri, position: Int) -> Unit) :
    RecyclerView.Adapter<SingleFileSelectorAdapter.ViewHolder>() {
    /**
     * Looks up the item views once per holder and hides the type label, duration icon, selection
     * number, touch layer and mask, none of which this adapter makes visible again.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivCover: ImageView = itemView.findViewById(R.id.iv_material_cover)!!
        val ivPreview: ImageView = itemView.findViewById(R.id.iv_preview)!!
        val tvMaterialType: View = itemView.findViewById<View?>(R.id.tv_material_type)!!.apply {
            this.visibility = View.GONE
        }
        val ivDuration: View = itemView.findViewById<View?>(R.id.iv_duration)!!.apply {
            this.visibility = View.GONE
        }
        val tvSelectedNum: View = itemView.findViewById<View?>(R.id.tv_selected_num)!!.apply {
            this.visibility = View.GONE
        }
        val vTouch: View = itemView.findViewById<View?>(R.id.v_touch)!!.apply {
            this.visibility = View.GONE
        }
        val mask: View = itemView.findViewById<View?>(R.id.mask)!!.apply {
            this.visibility = View.GONE
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val fileUri = fileList[position]
        // Each cover is loaded with Glide using an override of 2048, the same value as the
        // activity's MAX_IMAGE_DIMENSION.
        Glide.with(holder.ivCover.context).load(fileUri).override(2048).into(holder.ivCover)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_material_select_preview, parent, false)
        val holder = ViewHolder(view)
        // A height of zero with a 1:1 dimension ratio makes ConstraintLayout derive the cover's
        // height from its width, so every cell is square.
        holder.ivCover.let {
            val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.height = 0
            layoutParams.dimensionRatio = "1:1"
            it.layoutParams = layoutParams
        }
        // Listeners are attached once per holder and read bindingAdapterPosition at click time, so
        // a recycled holder reports the item it currently shows.
        holder.itemView.clickWithTrigger {
            onSelected.invoke(fileList[holder.bindingAdapterPosition], holder.bindingAdapterPosition)
        }
        holder.ivPreview.clickWithTrigger {
            onPreView.invoke(fileList[holder.bindingAdapterPosition], holder.bindingAdapterPosition)
        }
        return holder

    }

    override fun getItemCount(): Int {
        return fileList.size
    }


}
