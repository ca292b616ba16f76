/*
 * Shows one page per entry of the given media list. Each bind turns the entry's path into a Glide
 * model and loads it into that page's photoView, with a dark colour placeholder behind it. The
 * adapter only reads the list and never changes it, so the page count is the list size at the time
 * the adapter asks.
 */
package com.dorvilio.ai.ui.template.dialog.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.veltatix.base.bean.CropMediaData
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ItemPreviewImageBinding

/**
 * input: 媒体列表。
 * output: 每页在 photoView 中加载一张图片。
 * pos: 素材预览 ViewPager 的适配器，左右翻页浏览单图。
 */
class PreviewImagePagerAdapter(private val mediaList: List<CropMediaData>) : RecyclerView.Adapter<PreviewImagePagerAdapter.PreviewViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewViewHolder {
        val binding = ItemPreviewImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PreviewViewHolder(binding)
    }

    /**
     * Glide is keyed to the photoView's context, so the request is tied to the lifecycle of the
     * screen that hosts the pager.
     */
    override fun onBindViewHolder(holder: PreviewViewHolder, position: Int) {
        val media = mediaList[position]
        val sourcePath = resolveSource(media.path)
        Glide.with(holder.binding.photoView.context)
            .load(sourcePath)
            .placeholder(R.color.color_1b1b1b)
            .into(holder.binding.photoView)
    }

    override fun getItemCount(): Int = mediaList.size

    private fun resolveSource(path: String?): Any? {
        return when {
            path.isNullOrEmpty() -> null
            path.startsWith("content://") -> Uri.parse(path)
            else -> path
        }
    }

    inner class PreviewViewHolder(val binding: ItemPreviewImageBinding) : RecyclerView.ViewHolder(binding.root)
}
