/*
 * Drives a vertical home feed in which each entry is either a banner or a named group of templates
 * shown in its own horizontal list, followed by one footer cell once the feed has data. Each time
 * a group row binds, it gets a fresh inner item adapter. That adapter loads a static cover for
 * every asset and, for video assets, an animated WebP through Glide. Both adapters keep lists of
 * their attached holders so animation can be paused and resumed: the outer adapter decides per
 * group from on-screen position, and the inner adapter starts or stops each item's
 * AnimatedImageDrawable. Clicks and the near-end load trigger leave through nullable callback
 * properties set by the owner.
 */
package com.dorvilio.ai.ui.main.adapter

import android.content.Context
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.veltatix.base.utils.VivaLog
import com.veltatix.base.utils.orZero
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.databinding.ItemHomeTemplateListBinding
import com.dorvilio.ai.databinding.ItemRvBottomRechedBinding
import com.dorvilio.ai.databinding.ItemRvHomeTemplateBannerBinding
import com.dorvilio.ai.network.bean.AiAssetsVo
import com.dorvilio.ai.network.bean.TagTemplate
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.fLoad
import com.dorvilio.ai.util.mp4ToWebp
import com.dorvilio.ai.util.trace.EventUploadUtil
import com.dorvilio.ai.view.BaseSkeletonShimmerView
import com.dorvilio.ai.widget.HSpaceWithoutLastItemDecoration
import java.io.FileNotFoundException
import kotlin.math.max

/**
 * list is read directly for counts and positions, so the owner has to call the RecyclerView notify
 * methods after changing it.
 */
class HomeTemplateGroupAdapter(
    val context: Context, val list: List<TagTemplate>, val viewModelProvider: () -> BaseEventModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives a click that carries no asset, which comes from an inner load-more cell, together
     * with that cell's index and the owning group.
     */
    var onOverScrollTriggerListener: ((Int, TagTemplate) -> Unit)? = null
    /**
     * Fired from onBindViewHolder when the bound row sits at the near-end threshold computed
     * there.
     */
    var onLoadMoreGroupListener: (() -> Unit)? = null
    /**
     * Receives the group's tag id (0 when null), the group's copied asset list, the clicked asset
     * and its index within the inner list.
     */
    var onAiAssetsDataClick: ((templateId: Int, allTemplate: List<AiAssetsVo>, AiAssetsVo, Int) -> Unit)? =
        null
    private val DATA_TYPE_TEMPLATE_GROUP = 0
    private val DATA_TYPE_BANNER = 1
    private val DATA_TYPE_BOTTOM_REACHED = 2
    var onAllBtnClick: ((TagTemplate, Int) -> Unit)? = null
    var onBannerClick: ((TagTemplate, Int) -> Unit)? = null

    private val TAG = "HomeTemplateGroupAdapter"

    /**
     * Group holders currently attached to the window; filled in onViewAttachedToWindow and emptied
     * in onViewDetachedFromWindow, so visibility sweeps only touch rows that are in layout.
     */
    private val templateGroupHolders = mutableListOf<TemplateGroupVH>()

    /**
     * If the inner list has no HomeTemplateItemAdapter yet, the cast yields null and nothing
     * happens.
     */
    private fun notifyTemplateGroupResumeAnimation(holder: TemplateGroupVH) {
        // 恢复该组下的可见动画（跳过plus item）
        val adapter = holder.binding.rvTemplateList.adapter as? HomeTemplateItemAdapter
        adapter?.resumeAllAnimations()
    }

    private fun notifyTemplateGroupStopAnimation(holder: TemplateGroupVH) {
        // 停止该组下所有动画
        val adapter = holder.binding.rvTemplateList.adapter as? HomeTemplateItemAdapter
        adapter?.pauseAllAnimations()
    }

    /**
     * Uses partial rather than full visibility, so a group half scrolled off the screen keeps
     * playing while one wholly off screen is paused.
     */
    fun checkVisibilityAndUpdateAnimations() {
        templateGroupHolders.forEach { holder ->
            if (holder.isPartiallyVisible()) {
                notifyTemplateGroupResumeAnimation(holder)
            } else {
                notifyTemplateGroupStopAnimation(holder)
            }
        }
    }

    override fun getItemCount(): Int {
        // One extra position is the bottom-reached footer; an empty list shows nothing, not even
        // the footer. For example, 12 groups give 13 items with the footer at position 12.
        return if(list.isEmpty()) 0 else list.size +1
    }

    override fun getItemViewType(position: Int): Int {
        // The footer position equals list.size, so it is checked before list is indexed.
        return if(position == list.size){
            DATA_TYPE_BOTTOM_REACHED
        }else if(list[position].tag.type == "template_banner"){
            DATA_TYPE_BANNER
        }else{
            DATA_TYPE_TEMPLATE_GROUP
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BottomReachedVH -> {
             // do nothing
            }
            is BannerVH -> {
                holder.binding.run {
                    // Load more fires when the bound position equals list.size - 10, clamped at 0:
                    // with 25 entries that is position 15, with 6 entries position 0. Only that
                    // exact position triggers, and rebinding it fires again.
                    if(position== max(0,list.size - 10)){
                        onLoadMoreGroupListener?.invoke()
                    }
                    val templateGroupData = list[position]
                    // A missing banner id passes an empty string to fLoad.
                    fLoad(this.ivBanner, templateGroupData.tag?.banner?.bannerUUID ?: "")
                }
            }
            is TemplateGroupVH -> {
                if(position== max(0,list.size - 10)){
                    onLoadMoreGroupListener?.invoke()
                }
                val currentTemplateGroupData = list[position]
                holder.bindData(position, currentTemplateGroupData)
                // The group's data is copied, so the inner adapter and the click callback hold a
                // list that later changes to the group cannot alter.
                val currentTemplateList = if(currentTemplateGroupData.data.isEmpty()) emptyList() else ArrayList(
                    currentTemplateGroupData.data)
                // A new inner adapter is built on every bind, replacing the previous one along
                // with its tracked holders and click handler.
                HomeTemplateItemAdapter(
                    list = currentTemplateList
                ).apply {
                        // A null asset comes from the load-more cell; otherwise the click is
                        // passed on with the group's tag id, defaulting to 0.
                        onItemClick = { vo, index ->
                            if(vo == null){
                                onOverScrollTriggerListener?.invoke(index, currentTemplateGroupData )
                            }else{
                                onAiAssetsDataClick?.invoke(currentTemplateGroupData.tag.id.orZero(),currentTemplateList,vo,index)
                            }
                        }
                        holder.binding.rvTemplateList.adapter = this
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val from = LayoutInflater.from(parent.context)
        // Click listeners are attached once here, not in bind, and read bindingAdapterPosition at
        // click time so they follow the row's current position.
        if (viewType == DATA_TYPE_BOTTOM_REACHED){
            val binding = ItemRvBottomRechedBinding.inflate(from, parent, false)
            return BottomReachedVH(binding)
        }else if(viewType == DATA_TYPE_BANNER){
            val superBannerBinding = ItemRvHomeTemplateBannerBinding.inflate(from, parent, false)
            return BannerVH(superBannerBinding).apply {
                this.binding.ivBanner.clickWithTrigger {
                    // NO_POSITION is skipped because a row being removed or rebound has no valid
                    // index into list.
                    if (this@apply.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                        onBannerClick?.invoke(list[bindingAdapterPosition], bindingAdapterPosition)
                    }
                }
            }
        }else {
            val binding = ItemHomeTemplateListBinding.inflate(from, parent, false)
            return TemplateGroupVH(binding).apply {
                binding.tvShowAll.clickWithTrigger {
                    if(this.bindingAdapterPosition != RecyclerView.NO_POSITION){
                        onAllBtnClick?.invoke(list[bindingAdapterPosition],bindingAdapterPosition)
                    }
                    // getOrNull lets the event report run even at NO_POSITION, sending an empty
                    // group name.
                    val showName = list.getOrNull(bindingAdapterPosition)?.tag?.showName
                    // Each tap on the show-all button sends one registered event and two reported
                    // events, all tagged with the group name.
                    EventUploadUtil.registerEvent("effect_list_show", "template_list", mutableMapOf("group" to (showName?:"")))
                    EventUploadUtil.reportEvent("template_list_show",  mapOf("group" to (showName?:"")))
                    EventUploadUtil.reportEvent("effect_list_show",  mapOf("group" to (showName?:"")))
                    VivaLog.w { "$TAG: template_list_show  $showName" }
                }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val name = list.getOrNull(holder.bindingAdapterPosition)?.tag?.showName
        VivaLog.w { "$TAG: onViewAttachedToWindow: ${name} index= ${holder.bindingAdapterPosition}" }
        if (holder is TemplateGroupVH) {
            // 将ViewHolder添加到管理列表
            if (!templateGroupHolders.contains(holder)) {
                templateGroupHolders.add(holder)
            }
            // Resuming on attach makes a group start animating as soon as it enters layout, before
            // any visibility sweep.
            notifyTemplateGroupResumeAnimation(holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        VivaLog.w { "$TAG: onViewDetachedFromWindow: ${list.getOrNull(holder.bindingAdapterPosition)?.tag?.showName} index= ${holder.bindingAdapterPosition}" }
        if(holder is TemplateGroupVH){
            // Removing before pausing keeps a detached row out of later visibility sweeps while
            // its items stop at once.
            templateGroupHolders.remove(holder)
            notifyTemplateGroupStopAnimation(holder)
        }
    }

    class TemplateGroupVH(val binding: ItemHomeTemplateListBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val context: Context get() = binding.root.context

        init {
            // 初始化适配器
            binding.rvTemplateList.apply {
                // Layout manager and spacing are set once per holder, and each bind only swaps the
                // adapter, so the decoration is never stacked.
                layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
                addItemDecoration(HSpaceWithoutLastItemDecoration(this.context.resources.getDimensionPixelSize(R.dimen.dimen_10dp)))
            }
        }

        /**
         * Compares the row's screen top and bottom with the display height: on a 2400 px screen, a
         * 500 px row whose top is at 2000 ends at 2500 and is not completely visible. Only
         * vertical position is checked.
         */
        fun isCompletelyVisible(): Boolean {
            return itemView.isShown && itemView.windowToken != null && run {
                val location = IntArray(2)
                itemView.getLocationOnScreen(location)
                val screenHeight = itemView.context.resources.displayMetrics.heightPixels
                location[1] >= 0 && location[1] + itemView.height <= screenHeight
            }
        }

        /**
         * 检查item是否存在可见部分（哪怕只有1像素在屏幕内）
         * 这个方法更准确地判断动画状态，避免在完全不可见时恢复动画
         */
        fun isPartiallyVisible(): Boolean {
            // Same screen math as isCompletelyVisible, but true when the spans overlap: the row
            // from 2000 to 2500 on a 2400 px screen counts, while one whose top is at 2400 does
            // not.
            return itemView.isShown && itemView.windowToken != null && run {
                val location = IntArray(2)
                itemView.getLocationOnScreen(location)
                val screenHeight = itemView.context.resources.displayMetrics.heightPixels
                // 只要item的任何部分在屏幕内就返回true
                location[1] + itemView.height > 0 && location[1] < screenHeight
            }
        }

        fun bindData(position: Int, data: TagTemplate) {
            binding.apply {
                tvTemplateGroupName.text = data.tag.showName ?: ""

                // 设置标签文本和分割线显示逻辑
                val hasLimitTimeFreeLabel = data.tag.labels?.contains("limit_time_free") == true
                // labels may be null; only the exact label limit_time_free shows the limited-time
                // text.
                val tagText = if (hasLimitTimeFreeLabel) {
                    context.getString(R.string.wink_play_limited_time_free)
                } else {
                    ""
                }

                // 根据 tagText 是否有值决定视图可见性
                val visibility = if (tagText.isBlank()) View.GONE else View.VISIBLE
                this.tagText.text = if (tagText.isNotBlank()) tagText else ""
                // One visibility value drives the text, divider and icon together, so all three
                // appear or hide as a set.
                this.tagDivider.visibility = visibility
                this.tagText.visibility = visibility
                this.tagIcon.visibility = visibility
            }
        }
    }

    companion object {
        /**
         * Adapter for one group's horizontal list; a null list gives zero items.
         */
        class HomeTemplateItemAdapter(val list: List<AiAssetsVo>?) :
            RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            private val TAG = "HomeTemplateItemAdapter"

            private val VIEW_TYPE_DATA = 0
            private val VIEW_TYPE_LOAD_MORE = 1

            /**
             * Receives the tapped asset and its adapter position, or null with the position for
             * the load-more cell.
             */
            var onItemClick: ((data: AiAssetsVo?, pos: Int) -> Unit)? = null

            // 存储当前活跃的TemplateItemVH实例
            private val viewHolders = mutableListOf<TemplateItemVH>()

            override fun getItemCount(): Int {
                return list?.size ?: 0
            }

            override fun getItemViewType(position: Int): Int {
                // Positions inside the list are data cells; any position at or past its size maps
                // to the load-more cell.
                return if (position < (list?.size ?: 0)) VIEW_TYPE_DATA else VIEW_TYPE_LOAD_MORE
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is TemplateItemVH) {
                    // A null list or null entry leaves the holder unbound.
                    val data = list?.get(position)
                    data?.let {
                        holder.bind(it)
                    }
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                if (viewType == VIEW_TYPE_DATA) {
                    val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_home_complate_group_item, parent, false)

                    return TemplateItemVH(itemView).also { holder ->
                        itemView.clickWithTrigger {
                            if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                                onItemClick?.invoke(list?.get(holder.bindingAdapterPosition), holder.bindingAdapterPosition)
                            }
                        }
                    }
                } else {
                    val plusItemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_home_template_group_item_swipe_load_more, parent, false)
                    return LoadMoreViewHolder(plusItemView).apply {
                        // This cell reports a null asset, which the outer adapter routes to
                        // onOverScrollTriggerListener instead of the asset click.
                        itemView.setOnClickListener {
                            if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                                onItemClick?.invoke(null, bindingAdapterPosition)
                            }
                        }
                    }
                }
            }

            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                super.onViewAttachedToWindow(holder)
                if (holder is TemplateItemVH) {
                    // 将ViewHolder添加到管理列表
                    if (!viewHolders.contains(holder)) {
                        viewHolders.add(holder)
                    }

                    // 延迟启动动画，确保view已经准备好
                    holder.itemView.post {
                        holder.startOrResumeAnimationIfNeeded()
                    }
                }
            }

            override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
                super.onViewDetachedFromWindow(holder)
                if (holder is TemplateItemVH) {
                    // 从管理列表中移除ViewHolder
                    viewHolders.remove(holder)
                    // Pausing keeps the drawable, so reattaching resumes it without a new Glide
                    // request.
                    holder.pauseAnimationOnly()
                }
            }

            fun pauseAllAnimations() {
                viewHolders.forEach { holder ->
                    holder.pauseAnimationOnly()
                }
            }

            /**
             * 恢复所有动画（如果动画没有失败）
             */
            fun resumeAllAnimations() {
                viewHolders.forEach { holder ->
                    if (holder.itemView.isAttachedToWindow) {
                        holder.startOrResumeAnimationIfNeeded()
                    }
                }
            }

            /**
             * 仅恢复当前可见的动画（双重保险）
             */
            fun resumeVisibleAnimations() {
                viewHolders.forEach { holder ->
                    if (holder.itemView.isAttachedToWindow && holder.isVisibleInRecyclerView()) {
                        holder.startOrResumeAnimationIfNeeded()
                    }
                }
            }

            class LoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
                init {
                    val screenWidth = itemView.context.resources.displayMetrics.widthPixels
                    // A square scaled from a 375-wide design: on a 1080 px screen it is 460 px on
                    // each side.
                    val width = (screenWidth * 160f / 375f).toInt()
                    itemView.layoutParams = ViewGroup.LayoutParams(width, width)
                }
            }

            class TemplateItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
                val imageView: ImageView = itemView.findViewById(R.id.iv_cover)
                val tvName: TextView = itemView.findViewById(R.id.tv_name)
                val ivTemplateVideo: ImageView = itemView.findViewById(R.id.iv_template_video)
                val skeletonView: BaseSkeletonShimmerView = itemView.findViewById(R.id.skeleton_view)


                /**
                 * The URL fields are reset by bind; animationUrl prefers the compressed copy and
                 * falls back to the main one.
                 */
                private var coverUrl: String = ""
                private var mainUrl: String = ""
                private var compressedUrl : String = ""
                private var animationUrl: String = ""
                /**
                 * Only video assets ever load an animation; others show the cover alone.
                 */
                private var isVideoComponent = false
                /**
                 * Set once a Glide load for the current animationUrl fails, which blocks further
                 * attempts until the next bind.
                 */
                private var hasAnimationFailed = false
                /**
                 * The pending Glide request, cleared before a new one is made so only one
                 * animation load per holder is in flight.
                 */
                private var animationTarget: FutureTarget<Drawable>? = null

                private var shouldResumeAnimation = false
                private var isAnimationRunning = false
                private var aiAssetsVo: AiAssetsVo? = null

                init {
                    val screenWidth = itemView.context.resources.displayMetrics.widthPixels
                    // Item width is 108/375 of the screen width, so 1080 px gives 311 px; height
                    // wraps content.
                    val width = (screenWidth * 108f / 375f).toInt()
                    itemView.layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                }

                private fun reportFormatUnsupportedIfNeeded(throwable: Throwable?) {
                    // Reports at most once per bind, since bind clears the flag.
                    if (hasReportedFormatUnsupported)
                        return
                    hasReportedFormatUnsupported = true

                    // A FileNotFoundException or a message containing 404 is treated as a missing
                    // file and reported as webp_no_exist; any other failure, including a null
                    // throwable, becomes webp_no_support.
                    val is404Error = throwable is FileNotFoundException || throwable?.message?.contains("404", ignoreCase = true) == true
                    // Device model and Android release, joined by a dash.
                    val refer = Build.MODEL + "-" +(Build.VERSION.RELEASE ?: "")

                    val eventName = if (is404Error) "webp_no_exist" else "webp_no_support"
                    val referMap = mapOf("refer" to refer)

                    // Any exception from the event upload is swallowed, so a failed report cannot
                    // break the image-load failure path.
                    try {
                        EventUploadUtil.registerEvent(eventName,itemView.context.packageName,referMap, aiAssetsVo?.uuid?: "")
                    } catch (e: Exception) {
                        // 忽略
                    }
                }

                fun bind(data: AiAssetsVo) {
                    // The placeholder color is set first so a reused holder does not keep showing
                    // the previous asset while the cover loads.
                    imageView.setImageResource(R.color.color_1b1b1b)
                    aiAssetsVo = data
                    hasAnimationFailed = false // 每次bind时重置失败状态
                    hasReportedFormatUnsupported = false // 重置动画格式不支持标志
                    coverUrl = data.media?.coverUrl ?: ""
                    mainUrl =  data.media?.mainUrl.mp4ToWebp() ?: ""
                    compressedUrl = data.media?.compressedUrl?.mp4ToWebp() ?: ""
                    // When a compressed URL is present it wins even if the main URL is set; when
                    // both are empty, startOrResumeAnimationIfNeeded returns early.
                    animationUrl = if (compressedUrl.isNotEmpty()) compressedUrl else mainUrl

                    // 判断是否是视频组件：使用media.mediaType == "video" 来判断
                    isVideoComponent = data.media?.mediaType == "video"

                    tvName.text = data.media?.title
                    ivTemplateVideo.visibility = if (isVideoComponent) View.VISIBLE else View.GONE
                    // imageView.tag holds the URL whose animation is displayed, so a holder
                    // rebound to the same asset keeps its animation and skips the skeleton.
                    skeletonView.visibility =   if (imageView.tag == animationUrl) View.GONE else View.VISIBLE

                    // 优先加载封面，避免空白区域
                    loadCover()
                }

                fun startOrResumeAnimationIfNeeded() {
                    // Non-video assets, an empty URL and an earlier failure all exit before any
                    // Glide work is started.
                    if (isVideoComponent) {
                        if(animationUrl.isEmpty()){
                            return
                        }
                        if (hasAnimationFailed){
                            return
                        }

                        // 如果已经有同一视频的AnimatedImageDrawable，直接resume
                        if (imageView.tag == animationUrl && imageView.drawable is AnimatedImageDrawable) {
                            val drawable = imageView.drawable as AnimatedImageDrawable
                            if (!drawable.isRunning) {
                                drawable.start()
                                isAnimationRunning = true
                                skeletonView.visibility = View.GONE
                            }
                        } else {
                            // 第一次或者新数据，才加载AnimatedWebP
                            if (itemView.isAttachedToWindow) {
                                // Starts a fresh load only while attached, which
                                // loadAnimatedWebPWithFallback checks again itself.
                                loadAnimatedWebPWithFallback()
                            }
                        }
                    }
                }

                /**
                 * 仅暂停动画但保留Drawable
                 */
                fun pauseAnimationOnly() {
                    val drawable = imageView.drawable
                    // Only a running AnimatedImageDrawable is stopped; covers and idle drawables
                    // are left alone.
                    if (drawable is AnimatedImageDrawable && drawable.isRunning) {
                        drawable.stop()
                        isAnimationRunning = false
                    }
                }

                /**
                 * 检查item是否可见
                 */
                fun isVisibleInRecyclerView(): Boolean {
                    if (!itemView.isAttachedToWindow) return false

                    val recyclerView = itemView.parent as? androidx.recyclerview.widget.RecyclerView
                        ?: return false

                    val layoutManager = recyclerView.layoutManager ?: return false

                    // With completelyVisible true, isViewPartiallyVisible accepts the view only
                    // when all of it lies within the RecyclerView's bounds; the last flag lets an
                    // edge touching a bound count as inside.
                    val completeVisible = layoutManager.isViewPartiallyVisible(itemView, true, true)
                    if (!completeVisible) return false

                    return true
                }


                /**
                 * Cleared by bind and set by the first report, so repeated failures within one
                 * binding send a single event.
                 */
                private var hasReportedFormatUnsupported: Boolean = false
                private fun loadAnimatedWebPWithFallback() {
                    if (!itemView.isAttachedToWindow) return

                    // 直接尝试加载AnimatedWebP，如果失败会自动调用onLoadFailed
                    val requestUrl = animationUrl
                    animationTarget?.let { Glide.with(itemView.context).clear(it) }
                    // submit() loads into a FutureTarget rather than into the ImageView, so the
                    // listener places the drawable itself.
                    animationTarget = Glide.with(itemView.context)
                        .asDrawable()
                        .load(animationUrl)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                                // A stale failure returns without touching state, so it cannot
                                // mark the newly bound asset as failed.
                                if (requestUrl != animationUrl) return true
                                hasAnimationFailed = true

                                // 上报设备不支持动画格式事件
                                reportFormatUnsupportedIfNeeded(e)

                                // 不需要额外处理封面，因为已经单独加载了
                                return true // 返回true，表示Exception已处理
                            }

                            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                // View changes are posted to the UI thread queue, and the URL is
                                // checked again there because the holder may be rebound before the
                                // post runs.
                                itemView.post {
                                    if (resource is AnimatedImageDrawable && requestUrl == animationUrl) {
                                        // 直接使用加载好的AnimatedImageDrawable
                                        imageView.tag = animationUrl
                                        imageView.setImageDrawable(resource)
                                        resource.start()
                                        isAnimationRunning = true
                                        skeletonView.visibility = View.GONE
                                    }
                                }
                                return false // 返回false，让Glide正常显示drawable
                            }
                        })
                        .submit()
                }

                /**
                 * 加载封面图片
                 */
                private fun loadCover() {
                    // With no cover URL nothing is loaded, and the skeleton stays until an
                    // animation arrives.
                    if (coverUrl.isNotEmpty()) {
                        fLoad(imageView, coverUrl,
                            onResourceReady = { resource ->
                                // 封面加载完成后，若tag不是动画地址则清空tag
                                if (imageView.isAttachedToWindow && imageView.tag != animationUrl) {
                                    // The tag survives only when it matches the current animation,
                                    // so a URL left from an earlier asset cannot hide the skeleton
                                    // at the next bind.
                                    imageView.tag = null
                                }
                                skeletonView.visibility = View.GONE
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Footer row after the last group; it binds nothing.
     */
    class BottomReachedVH(val binding: ItemRvBottomRechedBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Banner row; its click listener is attached in onCreateViewHolder and its image is loaded in
     * onBindViewHolder.
     */
    class BannerVH(val binding: ItemRvHomeTemplateBannerBinding) : RecyclerView.ViewHolder(binding.root)
}
