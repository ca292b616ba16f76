/*
 * Shows a list of strings as small centred white tag chips, each built in code as a text view with
 * a light font, horizontal padding and a stroked background.
 */
package com.dorvilio.ai.ui.template

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.R

class TemplateGenerateLinkTagAdapter(val tags: List<String>) : RecyclerView.Adapter<TemplateGenerateLinkTagAdapter.TagViewHolder>() {

    override fun getItemCount(): Int = tags.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val view = AppCompatTextView(parent.context).apply {
            setTextColor(parent.context.getColor(R.color.white))
            textSize = 10F
            typeface = ResourcesCompat.getFont(parent.context, R.font.outfit_light)
            gravity = Gravity.CENTER
            val h = resources.getDimensionPixelSize(R.dimen.dimen_8dp)
            setPadding(h,0,h,0)
            setBackgroundResource(R.drawable.bg_r_6_stroke_0_2_white3_c_white1)
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so a chip is as wide as its text plus
            // padding and 22dp high.
            layoutParams =
                ViewGroup.MarginLayoutParams(
                    -2,
                    parent.context.resources.getDimensionPixelSize(R.dimen.dimen_22dp),
                )
        }
        return TagViewHolder(view)
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        (holder.itemView as AppCompatTextView).text = tags[position]
    }

    class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
