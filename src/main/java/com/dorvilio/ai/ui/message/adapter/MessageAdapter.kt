/*
 * Shows two kinds of message rows in one RecyclerView list of untyped items. getItemViewType picks
 * the row type from the item's class: MessageData gives an announcement row and NotifyMessage
 * gives an interactive row. onCreateViewHolder inflates the matching binding, and onBindViewHolder
 * casts the item to fit the holder. Both holders pass the tapped item to the shared onItemClick
 * lambda. MessageDiffCallback decides row moves by matching ids within the same class, and decides
 * rebinds with equals.
 */
package com.dorvilio.ai.ui.message.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.veltatix.base.utils.ImageLoader
import com.dorvilio.ai.R
import com.dorvilio.ai.VivaApplication
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.databinding.ItemMessageBinding
import com.dorvilio.ai.databinding.ItemMessageReactiveBinding
import com.dorvilio.ai.network.bean.MessageData
import com.dorvilio.ai.network.bean.NotifyMessage
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.formatCommentTime
import com.dorvilio.ai.util.mp4ToJpg
import com.dorvilio.ai.util.toImageUrl
import com.dorvilio.ai.util.toVideoSnapshotUrl

/**
 * 消息列表适配器
 * 支持多种消息类型的展示
 */
class MessageAdapter(private var currentTabType: Int = 0,private val onItemClick: (Any) -> Unit) : ListAdapter<Any, RecyclerView.ViewHolder>(MessageDiffCallback()) {

    /**
     * View-type ids returned by getItemViewType; they come from the item class, not from the
     * selected tab.
     */
    companion object {
        const val TYPE_ANNOUNCEMENT = 0
        const val TYPE_INTERACTIVE = 1
    }

    /**
     * Items of any other class fall back to the announcement layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is MessageData -> TYPE_ANNOUNCEMENT
            is NotifyMessage -> TYPE_INTERACTIVE
            else -> TYPE_ANNOUNCEMENT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_INTERACTIVE -> {
                val binding = ItemMessageReactiveBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                InteractiveViewHolder(binding, onItemClick)
            }
            else -> {
                val binding = ItemMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                AnnouncementViewHolder(binding, onItemClick)
            }
        }
    }

    /**
     * The cast matches the holder because the holder was created from this item's own view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is AnnouncementViewHolder -> holder.bind(item as MessageData)
            is InteractiveViewHolder -> holder.bind(item as NotifyMessage)
        }
    }

    /**
     * 公告消息ViewHolder
     */
    class AnnouncementViewHolder(
        private val binding: ItemMessageBinding,
        private val onItemClick: (Any) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(messageData: MessageData) {
            // Both texts are fixed values; messageData is used only as the click payload.
            binding.contentText.setText(VivaApplication.get().getResources().getString(R.string.message_weclcome))
            binding.timeText.setText("7/22")
            binding.root.clickWithTrigger {
                onItemClick(messageData)
            }
        }
    }

    /**
     * 交互消息ViewHolder
     */
    class InteractiveViewHolder(
        private val binding: ItemMessageReactiveBinding,
        private val onItemClick: (Any) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        
        fun bind(notifyMessage: NotifyMessage) {
            binding.userName.text = notifyMessage.relateUserName
            binding.actionDescription.text = notifyMessage.getRelateTypeDesc()
            binding.timeText.text = notifyMessage.convertToTimestamp().formatCommentTime(itemView.context)
            
            // 加载用户头像
            if (!notifyMessage.relateUserAvatar.isNullOrEmpty()) {
                ImageLoader.loadUrl(itemView.context,notifyMessage.relateUserAvatar,binding.userAvatar)
            } else {
                // A recycled holder still shows the previous row's avatar, so Glide clears it when
                // there is no URL.
                Glide.with(itemView.context).clear(binding.userAvatar)
            }
            
            // For relateType 251 the content image is set to INVISIBLE, so it keeps its space in
            // the layout; further down, the click handling for such rows is also removed.
            if (notifyMessage.relateType== 251) {
                binding.contentImage.visibility = View.INVISIBLE
            } else {
                binding.contentImage.visibility = View.VISIBLE
            }
            
            // 加载内容图片
            if (notifyMessage.contentId.isNullOrEmpty()) Glide.with(itemView.context).clear(binding.contentImage)
            // A null or empty contentId clears the image on the line above. Otherwise the URL
            // depends on the extension: an .mp4 goes through toVideoSnapshotUrl or mp4ToJpg
            // according to the flavor check. Every other id, including .jpg and .png, goes through
            // toImageUrl.
            notifyMessage.contentId?.takeIf { it.isNotEmpty() }?.let { contentId ->
                val url = when {
                    contentId.endsWith(".mp4", ignoreCase = true) -> {
                        if (Constant.isFlavorEvnevik())contentId.toVideoSnapshotUrl() else contentId.mp4ToJpg()
                    }
                    contentId.endsWith(".jpg", ignoreCase = true) || contentId.endsWith(".png", ignoreCase = true) -> contentId.toImageUrl()
                    else -> contentId.toImageUrl()
                }
                ImageLoader.loadUrl(itemView.context,url,binding.contentImage)
            }
            
            if (notifyMessage.relateType== 251){
                // Both the listener and the clickable state are reset because this holder may have
                // been bound earlier to a clickable row.
                binding.root.setOnClickListener(null)
                binding.root.setClickable(false)
            } else {
                binding.root.clickWithTrigger {
                    onItemClick(notifyMessage)
                }
            }
        }
    }

    /**
     * DiffUtil回调，用于高效更新列表
     */
    class MessageDiffCallback : DiffUtil.ItemCallback<Any>() {
        /**
         * Items of different classes never count as the same; within a class, MessageData is
         * matched by id and NotifyMessage by messageId.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            return when {
                oldItem is MessageData && newItem is MessageData -> oldItem.id == newItem.id
                oldItem is NotifyMessage && newItem is NotifyMessage -> oldItem.messageId == newItem.messageId
                else -> false
            }
        }

        /**
         * Contents are compared with the items' equals, so a row is rebound only when equals
         * reports a difference.
         */
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return oldItem == newItem
        }
    }

    fun updateTabType(tabType: Int) {
        this.currentTabType = tabType
    }
}
