/*
 * Backs a vertically paged feed in which each page shows one generated media item, video or image,
 * with like, comment and menu controls and an optional strip of uploaded images and prompt text. A
 * full bind runs through onBindViewHolder into bindData, which resets the page to a thumbnail-only
 * state, while PlayVideoHolder.notifyVideoRendered later fades the player in once the first frame
 * arrives. Partial binds with payloads refresh only the like, comment count or bottom padding
 * without touching the player. The adapter also queues and removes preload tasks in PreloadManager
 * as pages are bound and detached. It requests comment counts when a page becomes attached.
 */
package com.dorvilio.ai.ui.player

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.OptIn
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.databinding.ItemPlayBinding
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.PlayTypeData
import com.dorvilio.ai.ui.comment.CommentViewModel
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.fLoadThumbExt
import com.dorvilio.ai.util.format2ViewCount
import com.dorvilio.ai.util.getDp
import com.dorvilio.ai.view.videoplayer.cache.PreloadManager
import kotlin.math.abs
import kotlin.math.min
import kotlin.random.Random

/**
 * Every entry in dataList must be an AiAssetsData, since getItemViewType throws for anything else.
 * The event callback receives every user action as a PlayTypeData tagged with an action string.
 */
open class BasePlayAdapter(var commentViewModel: CommentViewModel?, val dataList: List<Any>, val event:(PlayTypeData)->Unit, val eventModel: BaseEventModel? = null): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read only during a full bind to choose the prompt strip's bottom padding; notifyAdShow
     * changes it without rebinding any page.
     */
    private var isAdShowing = false

    var fromSource: String = "feed_slide"

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {

        // Nothing happens at all for other holder or item types, not even a full bind, because the
        // whole body sits inside this check.
        if (holder is PlayVideoHolder && dataList[position] is AiAssetsData) {
            // An empty payload list means a full rebind; RecyclerView's default three-argument
            // overload forwards to the two-argument onBindViewHolder below.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                // The branches form an else-if chain, so when one dispatch carries several
                // payloads only the first match in this order runs. The Int 0 is the like-state
                // payload, checked before the string payloads.
                if (payloads.contains(0)) {
                    if (holder is PlayVideoHolder) {
                        val itemData = dataList[position] as? AiAssetsData ?: return
                        holder.binding.tvPlayLikeCount.text =
                            itemData.display?.stat?.favoriteCnt?.let {
                                it.format2ViewCount()
                            } ?: "0"
                        holder.binding.imgPlayLike.setImageResource(
                            if (itemData.display?.stat?.isFavorited == true) R.drawable.ic_like_new_red else R.drawable.ic_like_new
                        )
                    }
                } else if (payloads.contains(PAYLOAD_UPDATE_COMMENT)) {
                    updateCommentCont(
                        dataList[position] as AiAssetsData,
                        holder.binding.tvPlayCommentCount
                    )
                }
                else if (payloads.contains(PAYLOAD_UPDATE_BOTTOM_PADDING_WHEN_SHOW_AD)) {
                    // Always applies the dp8 padding whatever isAdShowing holds; going back to
                    // dp48 takes a full rebind.
                    holder.binding.llUploadImagesPrompt.setPadding(
                        holder.binding.llUploadImagesPrompt.paddingStart,
                        holder.binding.llUploadImagesPrompt.paddingTop,
                        holder.binding.llUploadImagesPrompt.paddingEnd,
                        holder.binding.root.resources.getDimensionPixelSize(R.dimen.dp8)
                    )
                }
                else {
                    // Unknown payloads fall back to a full bind so the page is never left stale.
                    super.onBindViewHolder(holder, position, payloads)
                }
            }
        }
    }


    @OptIn(UnstableApi::class)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = dataList[position]
        val context = holder.itemView.context
        when (item) {
            is AiAssetsData -> {
                if (holder is PlayVideoHolder) {
                    // Bottom padding is dp8 while an ad is showing and dp48 otherwise, so the
                    // strip sits higher when no ad occupies the bottom.
                    holder.binding.llUploadImagesPrompt.setPadding(
                        holder.binding.llUploadImagesPrompt.paddingStart,
                        holder.binding.llUploadImagesPrompt.paddingTop,
                        holder.binding.llUploadImagesPrompt.paddingEnd,
                        if (isAdShowing) holder.binding.llUploadImagesPrompt.resources.getDimensionPixelSize(R.dimen.dp8) else holder.binding.llUploadImagesPrompt.resources.getDimensionPixelSize(R.dimen.dp48)
                    )

                    bindData(item, position, holder)
                    val url = item.display?.media_set?.detail?.main_url ?:""

                    // The preload task is keyed by the bound position. onViewDetachedFromWindow
                    // removes it again by URL.
                    PreloadManager.getInstance(context).addPreloadTask(url, position)
                    // Click and touch listeners are set again on every bind, replacing the
                    // closures left by the item the recycled holder showed before.
                    addDoubleClickLike(holder, item)
                    holder.binding.llPlayLike.clickWithTrigger {
                        // Position is the one captured at bind time, unlike the single-tap path,
                        // which reads bindingAdapterPosition when it fires.
                        event.invoke(PlayTypeData("action_type_like", item, position))
                        eventModel?.run {

                            val sessionId = item.metadata?.uuid ?:""
                            val messageId = item.display?.config?.author?.id ?:""
                            // The notification is sent only when both the item uuid and the author
                            // id are non-empty; the event callback above fires either way.
                            if (sessionId.isNotEmpty() && messageId.isNotEmpty()) {
                                sendNotify(sessionId, messageId, 101)
                            }
                        }
                    }
                    holder.binding.llPlayMenu.clickWithTrigger {
                        // For video, the menu opens only after the thumbnail has been hidden,
                        // which happens in notifyVideoRendered after the first frame; before that
                        // the tap does nothing except the notify below.
                        if (item.isVideoContent()) {
                            if (holder.binding.thumb.visibility != View.VISIBLE) {
                                event.invoke(PlayTypeData("action_type_setting", item, position))

                            }
                        } else {
                            event.invoke(PlayTypeData("action_type_setting", item, position))
                        }
                        eventModel?.run {
                            val sessionId = item.metadata?.uuid ?:""
                            val messageId = item.display?.config?.author?.id ?:""
                            if (sessionId.isNotEmpty() && messageId.isNotEmpty()) {
                                sendNotify(sessionId, messageId, 401)
                            }
                        }
                    }
                    holder.binding.llPlayComment.clickWithTrigger {
                        event.invoke(PlayTypeData("action_type_comment_click", item, position))
                    }
                    holder.binding.llUploadImagesPrompt.clickWithTrigger {
                        event.invoke(PlayTypeData("ACTION_TYPE_UNFLOD", item, position))
                    }
                }
            }

            else -> {
            }
        }
    }

    /**
     * Tap state lives in locals captured by the touch listener, so each bind starts a fresh
     * sequence with lastClickTime at zero.
     */
    private fun addDoubleClickLike(holder: PlayVideoHolder, itemData: AiAssetsData) {
        var lastClickTime = 0L
        var downX = 0f
        var downY = 0f
        val touchSlop = ViewConfiguration.get(holder.itemView.context).scaledTouchSlop

        val singleClickRunnable = Runnable {
            // 这是确认的单击事件
            if (itemData.isVideoContent()) {
                // bindingAdapterPosition is read when the runnable runs 250 ms later, so it
                // reflects any moves since bind. Image items ignore single taps entirely.
                event.invoke(PlayTypeData("action_type_change_play_status", itemData, holder.bindingAdapterPosition))
            }
        }

        // Taps closer than 250 ms count as a double tap
        holder.itemView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    val clickTime = System.currentTimeMillis()
                    downX = event.x
                    downY = event.y
                    // lastClickTime is updated only when a new sequence starts. Taps at 0 and 200
                    // ms form a double tap, and so does a third at 240 ms; a tap at 300 ms starts
                    // over.
                    if (clickTime - lastClickTime > 250L) {
                        // 这是一次新的点击序列
                        lastClickTime = clickTime
                        holder.itemView.postDelayed(singleClickRunnable, 250L)
                    } else {
                        // 这是双击
                        holder.itemView.removeCallbacks(singleClickRunnable)

                        // A null isFavorited skips the like click, but the heart animation below
                        // still plays. An item already liked is never unliked by double tap.
                        if (itemData.display?.stat?.isFavorited == false) {
                            holder.binding.llPlayLike.performClick()
                        }
                        val context = holder.itemView.context
                        // An 80 by 80 pixel heart, offset by 40 so its centre lands on the touch
                        // point, is tilted randomly left or right by 45 degrees.
                        val likeIv = AppCompatImageView(context).apply {
                            val random = Random.nextBoolean()
                            rotation = if (random) -45f else 45f
                            layoutParams = ViewGroup.LayoutParams(80, 80)
                            setImageResource(R.drawable.ic_like_new_red)
                            x = event.x - 40
                            y = event.y - 40
                        }
                        holder.binding.root.addView(likeIv)

                        // Over 300 ms the heart grows to three times its size while fading out.
                        // The end listener then removes it, so repeated double taps do not pile up
                        // views.
                        likeIv.animate()
                            .scaleX(3f)
                            .scaleY(3f)
                            .alpha(0f)
                            .setDuration(300)
                            .setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    super.onAnimationEnd(animation)
                                    holder.binding.root.removeView(likeIv)
                                }
                            })
                            .start()

                    }
                    // Consuming DOWN keeps the following MOVE and CANCEL events coming to this
                    // listener; every other action returns false.
                    return@setOnTouchListener true
                }
                MotionEvent.ACTION_MOVE -> {
                    // Movement beyond the touch slop, such as a swipe to the next page, cancels the
                    // pending single tap so playback is not toggled. UP is not handled, so a single
                    // tap fires 250 ms after DOWN.
                    if (abs(event.x - downX) > touchSlop || abs(event.y - downY) > touchSlop) {
                        holder.itemView.removeCallbacks(singleClickRunnable)
                    }
                }
                // A cancelled gesture, such as a parent taking over the scroll, must not leave a
                // pending single tap that toggles playback.
                MotionEvent.ACTION_CANCEL -> {
                    holder.itemView.removeCallbacks(singleClickRunnable)
                }
            }
            return@setOnTouchListener false
        }
    }

    private fun updateCommentCont(
        item: AiAssetsData,
        tvPlayCommentCount: AppCompatTextView
    ) {
        // When stat is null the text is set to null and the count shows blank rather than "0".
        tvPlayCommentCount.text = item.display?.stat?.let {
            it.commentCount.format2ViewCount()
        }
    }

    @OptIn(UnstableApi::class)
    @SuppressLint("SetTextI18n")
    fun bindData(
        item: AiAssetsData,
        position: Int,
        holder: PlayVideoHolder
    ) {
        // Every bind resets the rendered flag and the corner view, and sets the player to
        // invisible alpha. The thumbnail stays visible until notifyVideoRendered shows the first
        // frame.
        with(holder.binding) {
            holder.isVideoRendered = false
            cornerImageView.visibility = View.GONE
            
            // 设置模板名称和标识
            tvTemplateName.text = item.master_template?.name
            ivWinkTag.visibility = if (item.isWink()) View.VISIBLE else View.GONE
            
            // Player View setup
            val isVideoContent = item.isVideoContent()
            playerView.visibility = if (isVideoContent) View.VISIBLE else View.GONE
            // 初始时将透明度设置为0，等第一帧渲染后再显示
            playerView.alpha = 0f
            
            // 在初始化阶段显示缩略图占位
            val image = item.display?.media_set?.cover?.cover_url ?: ""
            // Video items load the detail cover as thumbnail; image items load the main image
            // itself.
            val video = if (item.isVideoContent()) {
                item.display?.media_set?.detail?.cover_url
            }else {
                item.display?.media_set?.detail?.main_url
            } ?: ""
            
            thumb.visibility = View.VISIBLE
            
            tvPlayLikeCount.text = item.display?.stat?.favoriteCnt?.let {
                it.format2ViewCount()
            } ?: "0"
            // Runs once the thumbnail drawable is ready and sizes the thumb to fit inside the
            // placeholder at the drawable's aspect ratio. A 1080x1920 drawable in a 1080x1800
            // placeholder has a ratio of 0.5625, so the height is min(1920, 1800) = 1800 and the
            // width about 1012. A 1920x1080 drawable has a ratio of about 1.78, giving a height of
            // 607 and a width of 1079.
            var cornerState: (Drawable) -> Unit  = {
                var width =
                    (it.intrinsicWidth.toFloat() / it.intrinsicHeight.toFloat())
                var cornerWidth = min((placeholder.width / width).toInt(), placeholder.height).toFloat()

                val cornerParams = thumb.layoutParams
                cornerParams.width = (cornerWidth * width).toInt()
                cornerParams.height = (cornerWidth).toInt()
                thumb.layoutParams = cornerParams
                cornerImageView.visibility = if (item.isImageContent() || playerView.player?.isPlaying == true) {
                    // The corner view appears only for images or a playing video, and only in the
                    // Evnevik flavor.
                    if (Constant.isFlavorEvnevik()) View.VISIBLE else View.GONE
                } else {
                    View.GONE
                }
            }

            // 显示上传图片和提示文字
            val uploadedImages = item.gen_params?.images
            // Wink items describe themselves by template name; all others use the generation
            // prompt.
            val promptText= if (item.isWink()) {
                item.master_template?.name
            } else {
               item.gen_params?.prompt
            }

            // The strip is shown if there is at least one uploaded image or a non-blank prompt.
            // Otherwise it becomes INVISIBLE, keeping its space in the layout.
            if ((uploadedImages != null && uploadedImages.isNotEmpty()) || (promptText != null && promptText.isNotBlank())) {
                llUploadImagesPrompt.visibility = View.VISIBLE

                // 显示上传图片 - 只显示实际上传的图片，无占位子图
                if (uploadedImages != null && uploadedImages.isNotEmpty()) {
                    llUploadImagesContainer.visibility = View.VISIBLE
                    // Clearing first keeps a recycled holder from adding these images to those of
                    // the previous item.
                    llUploadImagesContainer.removeAllViews()

                    uploadedImages.forEachIndexed { index, imageUrl ->
                        val imageView = AppCompatImageView(llUploadImagesContainer.context).apply {
                            // 设置图片大小为20dp x 20dp
                            val size = llUploadImagesContainer.context.resources.getDimensionPixelSize(R.dimen.dimen_20dp)
                            // Each image is a square of dimen_20dp; images after the first get a
                            // dimen_5dp start margin as spacing.
                            val params = ViewGroup.MarginLayoutParams(size, size).apply {
                                if (index > 0) {
                                    marginStart = llUploadImagesContainer.context.resources.getDimensionPixelSize(R.dimen.dimen_5dp)
                                }
                            }
                            layoutParams = params
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            
                            // 设置圆角和背景色
                            val radius = llUploadImagesContainer.context.resources.getDimension(R.dimen.dimen_4dp)
                            
                            val drawable = android.graphics.drawable.GradientDrawable().apply {
                                shape = android.graphics.drawable.GradientDrawable.RECTANGLE
                                setColor(Color.parseColor("#FF898989"))
                                cornerRadius = radius
                            }
                            background = drawable
                            
                            // Clipping to the background outline makes the loaded bitmap follow
                            // the rounded corners of the drawable, not just the background colour.
                            clipToOutline = true
                            outlineProvider = android.view.ViewOutlineProvider.BACKGROUND
                        }
                        
                        llUploadImagesContainer.addView(imageView)
                        
                        loadRoundedPromptImage(imageView, imageUrl)
                    }
                } else {
                    llUploadImagesContainer.visibility = View.GONE
                }

                // 显示描述文字 - 优先显示提示词，为空时显示模板名称
                if (promptText != null && promptText.isNotBlank()) {
                    tvUploadPrompt.visibility = View.VISIBLE
                    tvUploadPrompt.text = promptText
                } else {
                    
                    // Reached only when images exist but the prompt is blank; for non-Wink items
                    // this falls back to the template name.
                    tvUploadPrompt.text = item.master_template?.name
                }
            } else {
                llUploadImagesPrompt.visibility = View.INVISIBLE
            }


            // Icons
            imgPlayLike.setImageResource(if (item.display?.stat?.isFavorited == true) R.drawable.ic_like_new_red else R.drawable.ic_like_new)

            tvPlayCommentCount.let { updateCommentCont(item, it) }
            // The load needs the placeholder's measured size. If the view is not yet attached,
            // posting defers the load until it is, by which time layout has usually given the
            // placeholder a real width and height.
            if (holder.binding.thumb.isAttachedToWindow) {
                holder.binding.thumb.fLoadThumbExt(
                    video,
                    image,
                    intArrayOf(holder.binding.placeholder.width, holder.binding.placeholder.height),
                    cornerState
                )
            } else {
                holder.binding.thumb.post {
                    holder.binding.thumb.fLoadThumbExt(
                        video,
                        image,
                        intArrayOf(holder.binding.placeholder.width, holder.binding.placeholder.height),
                        cornerState
                    )
                }
            }
        }
    }

    private fun loadRoundedPromptImage(imageView: ImageView, imageUrl: String?) {
        // A blank URL clears any earlier Glide request and drawable so the view shows nothing
        // rather than an old image.
        if (imageUrl.isNullOrBlank()) {
            runCatching { Glide.with(imageView).clear(imageView) }
            imageView.setImageDrawable(null)
            return
        }
        val context = imageView.context
        // Glide rejects loads for a destroyed Activity, so the request is skipped once the host is
        // finishing or gone.
        if (context is Activity && (context.isFinishing || context.isDestroyed)) {
            return
        }

        // Falls back to getDp(4) when the dimension resolves to zero pixels.
        val radiusPx = context.resources.getDimensionPixelSize(R.dimen.dimen_4dp).takeIf { it > 0 }
            ?: getDp(4)

        try {
            Glide.with(imageView)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .apply(
                    RequestOptions().transform(
                        CenterCrop(),
                        RoundedCorners(radiusPx)
                    )
                )
                .placeholder(R.color.color_1b1b1b)
                .error(R.color.color_1b1b1b)
                .dontAnimate()
                .into(imageView)
        } catch (e: Exception) {
            // Failures are logged only when VivaLog's level allows errors; otherwise they are
            // dropped silently.
            if (VivaLog.getLogLevel() <= Log.ERROR) {
                Log.e("BasePlayAdapter", "Failed to load image: ${e.message}")
            }
        }
    }

    companion object {

        /**
         * The only view type; onCreateViewHolder throws for any other value.
         */
        const val VIEW_TYPE_VIDEO = 1
        /**
         * Payload string whose only effect is refreshing the comment count text.
         */
        const val PAYLOAD_UPDATE_COMMENT = "PAYLOAD_UPDATE_COMMENT"
        const val PAYLOAD_UPDATE_BOTTOM_PADDING_WHEN_SHOW_AD = "PAYLOAD_UPDATE_BOTTOM_PADDING_WHEN_SHOW_AD"
    }

    /**
     * Only stores the flag. Pages already bound keep their padding until they are rebound or
     * receive PAYLOAD_UPDATE_BOTTOM_PADDING_WHEN_SHOW_AD.
     */
    fun notifyAdShow(show: Boolean) {
        this.isAdShowing = show
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    @OptIn(UnstableApi::class)
    override fun getItemViewType(position: Int): Int {
        return when (dataList[position]) {
            is AiAssetsData -> {
                VIEW_TYPE_VIDEO
            }
            else -> {
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }

    @OptIn(UnstableApi::class)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_VIDEO -> {
                // The item is inflated with attachToParent false, since RecyclerView adds the view
                // itself.
                val binding = ItemPlayBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PlayVideoHolder(binding)
            }
            else -> {
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }

    class PlayVideoHolder(val binding: ItemPlayBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // Storing the holder as the root view's tag lets code that only holds the item view
            // get back to its holder.
            binding.root.setTag(this)
        }
        
        // 标记是否已经渲染了第一帧
        var isVideoRendered = false
        /**
         * 在第一帧渲染时调用，显示playerView并隐藏缩略图
         */
        fun notifyVideoRendered() {
            // Repeated first-frame callbacks for the same bind do nothing beyond the first.
            if (isVideoRendered) return
            isVideoRendered = true
            
            // After a 100 ms delay the player becomes opaque and the thumbnail is hidden, which
            // also enables the video menu click in onBindViewHolder.
            binding.playerView.postDelayed({
                binding.playerView.alpha = 1f
                binding.thumb.visibility = View.GONE
                
                binding.cornerImageView.visibility = if (Constant.isFlavorEvnevik()) View.VISIBLE else View.GONE
        }, 100)
        }
    }
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is PlayVideoHolder) {
            // getOrNull returns null when the holder has no adapter position (-1), so nothing is
            // requested in that case.
            var item = dataList.getOrNull(holder.bindingAdapterPosition)
            when(item) {
                is AiAssetsData -> {
                    // The comment count is fetched each time a page attaches. The holder's
                    // position is passed along so the result can be routed back, likely via
                    // PAYLOAD_UPDATE_COMMENT.
                    commentViewModel?.getCommentCount(item, null, holder.bindingAdapterPosition)
                }
            }
        }
    }
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is PlayVideoHolder) {
            try {

                // Indexing with a position of -1 or one past a shrunken list throws; the catch
                // below then clears every preload task instead of just this one.
                when(dataList[holder.bindingAdapterPosition]) {
                    is AiAssetsData-> {
                        var item = (dataList[holder.bindingAdapterPosition] as? AiAssetsData)
                        val url = item?.display?.media_set?.detail?.main_url
                        PreloadManager.getInstance(holder.itemView.context).run {
                            // Uses the same main URL that onBindViewHolder queued, so the preload
                            // for a page that leaves the screen is cancelled.
                            removePreloadTask(url)
                        }
                    }

                    else -> {

                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                // Clearing all tasks is the fallback when this page's URL cannot be looked up.
                PreloadManager.getInstance(holder.itemView.context).removeAllPreloadTask()

            }
        }
    }
}
