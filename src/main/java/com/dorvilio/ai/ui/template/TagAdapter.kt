/*
 * Shows a list of Tag entries as tappable chips and highlights the one whose id equals
 * selectItemId. Selection is stored by id, not by position. A click handler set up in
 * onCreateViewHolder changes that id and asks RecyclerView to rebind two rows: the one recorded in
 * selectPosition during binding, and the clicked one. onBindViewHolder then repaints both rows,
 * and the caller's onClick gets the tag and its position.
 */
package com.dorvilio.ai.ui.template

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.R
import com.dorvilio.ai.network.bean.Tag
import com.dorvilio.ai.util.clickWithTrigger

class TagAdapter(
    val data: List<Tag>,
    private var selectItemId: Int? = null,
    private val onClick: (data: Tag, position: Int) -> Unit
) :
    RecyclerView.Adapter<TagAdapter.ViewHolder>() {

    /**
     * Position of the highlighted row as last seen by onBindViewHolder. It is -1 until a matching
     * row has been bound and is only updated when such a row is bound.
     */
    private var selectPosition = -1
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entity = data[position]
        holder.tvTag.text = entity.showName
        // Both branches set the tint and the text colour because holders are recycled. A reused
        // view would otherwise keep the look of the row it showed before.
        if (selectItemId == entity.id) {
            selectPosition = position
            holder.itemView.backgroundTintList =
                ColorStateList.valueOf(holder.itemView.context.getColor(R.color.color_26ff00_10))
            holder.tvTag.setTextColor(holder.itemView.context.getColor(R.color.color_26ff00))
        } else {
            holder.itemView.backgroundTintList =
                ColorStateList.valueOf(holder.itemView.context.getColor(R.color.color_1f1f1f))
            holder.tvTag.setTextColor(holder.itemView.context.getColor(R.color.color_b0b4bb))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_tag, parent, false)
        )
        // The shape is set once per holder. The per-row colour comes only from backgroundTintList
        // in onBindViewHolder.
        holder.itemView.setBackgroundResource(R.drawable.bg_r_6_c_black)
        // bindingAdapterPosition is read when the click happens, so the handler follows whatever
        // row the holder currently shows. selectItemId must change before the notify calls so the
        // rebinds see the new id. Example: row 2 is highlighted and row 5 is tapped; rows 2 and 5
        // rebind grey and green, and selectPosition becomes 5 once row 5 rebinds.
        holder.itemView.clickWithTrigger {
            val binding = data[holder.bindingAdapterPosition]
            selectItemId = binding.id
            notifyItemChanged(selectPosition)
            notifyItemChanged(holder.bindingAdapterPosition)
            onClick.invoke(binding, holder.bindingAdapterPosition)
        }
        return holder
    }

    override fun getItemCount(): Int {
        return data.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTag: TextView = itemView.findViewById<TextView>(R.id.tabText)
    }
}
