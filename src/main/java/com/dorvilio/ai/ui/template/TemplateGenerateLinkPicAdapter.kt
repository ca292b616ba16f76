/*
 * Shows one image per entry of a JSON array, with each row's root view a SimpleDraweeView loaded
 * through fLoad; the row count is the array length.
 */
package com.dorvilio.ai.ui.template

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorvilio.ai.R
import com.dorvilio.ai.util.fLoad
import org.json.JSONArray

class TemplateGenerateLinkPicAdapter(val images: JSONArray) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    override fun getItemCount(): Int {
        return images.length()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (images.opt(position) as? String)?.let {
            (holder.itemView as SimpleDraweeView).fLoad(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_simple_pic, parent, false)
        return PicViewHolder(view)
    }

    class PicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
