/*
 * Shows one item of the wink play feed: a cover image sized to the item's width-to-height ratio, a
 * player view that fades in once video frames render, a progress line, and up to three template
 * buttons (pro, free, or a single default one). bindData resets per-item state, starts the
 * thumbnail load, lays out the buttons from the item's "mode" input values and wires their clicks.
 * Each click logs analytics, opens a trace session, lets the caller's beforeClick intercept, and
 * then runs the storage-permission check before handing a WinkPlayData to clickEvent. The owner
 * later drives the holder through notifyVideoRendered, setProgress and show/hideLoadingAnimation.
 * isVideoRendered is shared between the thumbnail callback and notifyVideoRendered, so a late
 * image load cannot resize or re-show the cover over a playing video.
 */
package com.dorvilio.ai.ui.player.wink.viewholders

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.annotation.OptIn
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.veltatix.third.selectorhelper.ShapeHelper
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.databinding.ItemPlayWinkBinding
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.StrategyItemDetail
import com.dorvilio.ai.ui.player.wink.model.WinkPlayData
import com.dorvilio.ai.ui.player.wink.mvi_viewmodel.WinkPlayIntent
import com.dorvilio.ai.ui.player.wink.mvi_viewmodel.WinkPlayUiState
import com.dorvilio.ai.ui.player.wink.mvi_viewmodel.WinkPlayViewModel
import com.dorvilio.ai.util.CommonDialogCallback
import com.dorvilio.ai.util.CommonDialogData
import com.dorvilio.ai.util.Utils
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.fLoadThumbExt
import com.dorvilio.ai.util.getDpf
import com.dorvilio.ai.util.permission.PermissionCallback
import com.dorvilio.ai.util.permission.PermissionConfig
import com.dorvilio.ai.util.permission.PermissionManager
import com.dorvilio.ai.util.showShapeBlurDialog
import com.dorvilio.ai.util.trace.AiGenerationChainTracker
import com.dorvilio.ai.util.trace.EventUploadUtil
import org.json.JSONObject

/**
 * navBarHeight only sizes the bottom progress line, and fromForReport is sent as the "from" value
 * of the effect_detail_use_click report.
 */
class WinkPlayVideoViewHolder(
    val navBarHeight: Int,
    val binding: ItemPlayWinkBinding,
    val fromForReport: String
) : RecyclerView.ViewHolder(binding.root) {

    private val context = binding.root.context

    /**
     * Cleared at the start of every bindData and set by notifyVideoRendered; the thumbnail success
     * callback does nothing while it is true.
     */
    private var isVideoRendered = false
    /**
     * These hold the button labels chosen in bindData, so hideLoadingAnimation can restore them
     * after showLoadingAnimation has blanked the text.
     */
    private var proText = ""
    private var freeText = ""

    init {
        // Storing the holder as the root view's tag lets code that only holds the item view get
        // back to this holder.
        binding.root.tag = this
        val check_back_draw =
            ShapeHelper.getInstance().shape(GradientDrawable.RECTANGLE).cornerRadius(41.getDpf())
                .solidColor("#D4FF00").create()
        binding.tvHighTemplate.background = check_back_draw
        val uncheck_back_draw =
            ShapeHelper.getInstance().shape(GradientDrawable.RECTANGLE).cornerRadius(41.getDpf())
                .solidColor("#212121").create()
        binding.tvLowTemplate.background = uncheck_back_draw


        val layoutParams = binding.bottomLine.layoutParams
        // The line's height is the navigation bar height plus getDpf of 1, truncated to Int; with
        // navBarHeight 48 and getDpf(1) = 3.0 the height is 51 px.
        layoutParams.height = navBarHeight + 1.getDpf().toInt()
        binding.bottomLine.layoutParams = layoutParams


        // All buttons start hidden; bindData decides which ones show for each item.
        binding.tvUseTemplate.visibility = View.GONE
        binding.tvHighTemplate.visibility = View.GONE
        binding.tvLowTemplateTagBackgroundGroup.visibility = View.GONE
        binding.tvLowTemplate.visibility = View.GONE
    }

    /**
     * The cast of uiState.value to WinkPlayUiState throws if the view model holds another state
     * type. beforeClick returns true to take over a click, and it must then call the onContinue it
     * was given, or the permission check and clickEvent never run.
     */
    @OptIn(UnstableApi::class)
    fun bindData(
        winkPlayViewModel: WinkPlayViewModel,
        tagName: String,
        data: AiAssetsData,
        position: Int,
        eventModel: BaseEventModel?,
        skuDetailList: List<StrategyItemDetail>?,
        clickEvent: (WinkPlayData) -> Unit,
        beforeClick: (WinkPlayData, onContinue: () -> Unit) -> Boolean
    ): Unit = with(binding) {
        // The holder is reused across items, so the flag from the previous item must be cleared
        // before the new cover loads.
        isVideoRendered = false

        // 媒体集URL
        val coverUrl = data?.display?.media_set?.cover?.cover_url ?: ""
        var pictureUrl = data?.display?.media_set?.cover?.main_url ?: ""
        val wh_ratio = data?.display?.media_set?.cover?.wh_ratio ?: ""

        // For video content the picture comes from the detail cover rather than the main cover
        // URL.
        if (data.isVideoContent) {
            pictureUrl = data?.display?.media_set?.detail?.cover_url ?: ""
        }

        val title = data?.display?.config?.title ?: ""
        binding.apply {
            // A missing or malformed ratio falls back to 0.75; "9:16" gives 0.5625.
            val ratioFloat = wh_ratio.toWhRatioFloatOrDefault()
            cornerImageView.visibility = View.GONE
            playerView.visibility = if (data.isVideoContent) View.VISIBLE else View.GONE
            // The player stays in layout with alpha 0, so it can prepare behind the cover until
            // notifyVideoRendered fades it in.
            playerView.setAlpha(0f)

            // 在容器布局完成后再计算尺寸
            shimmerContainer.post {
                val containerWidth = thumbContainer.width
                // Before the first layout the width is 0, and the shimmer keeps its layout size
                // instead of being set to 0.
                if (containerWidth > 0) {  // ✅ 确保容器已测量
                    // The height follows the width and ratio: width 1080 and ratio 0.5625 give
                    // 1920.
                    val containerHeight = (containerWidth / ratioFloat).toInt()

                    // ✅ 设置骨架图尺寸
                    val shimmerParams = shimmerContainer.layoutParams
                    shimmerParams.width = containerWidth
                    shimmerParams.height = containerHeight
                    shimmerContainer.layoutParams = shimmerParams
                }
            }


            imgVideoFlag.visibility = View.GONE
            shimmerContainer.isVisible = true
            thumb.isVisible = true
            /// 直接拉取主图
            val onSuccess: (Drawable) -> Unit = { drawable ->
                // 若视频已渲染，跳过处理
                if (!isVideoRendered) {
                    // 计算图片尺寸
                    val ratio =
                        drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight.toFloat()
                    // The height that fills the root width is capped at the placeholder height.
                    // Root 1080 wide and a 720x1280 image (ratio 0.5625) give 1920; with a 1600
                    // high placeholder the height becomes 1600 and the width 1600 × 0.5625 = 900.
                    val targetHeight =
                        (binding.root.width / ratio).toInt().coerceAtMost(binding.placeholder.height)
                    val targetWidth = (targetHeight * ratio).toInt()

                    binding.thumb.layoutParams = binding.thumb.layoutParams.apply {
                        width = targetWidth
                        height = targetHeight
                    }

                    // 根据内容类型、播放状态与渠道设置角标可见性
                    val shouldShowPlayer =
                        (data.isImageContent || binding.playerView.player?.isPlaying == true) && Constant.isFlavorEvnevik()
                    // The corner badge shows for image items, or for video whose player is already
                    // playing, and only when the flavor check returns true.
                    binding.cornerImageView.isVisible = shouldShowPlayer
                    // Once the cover is sized and shown, the shimmer skeleton is no longer needed.
                    binding.shimmerContainer.isVisible = false
                }
            }


            // A detached view is not yet measured; posting defers the load until the view is
            // attached, so placeholder width and height can be read as the target size.
            if (binding.thumb.isAttachedToWindow) {
                binding.thumb.fLoadThumbExt(
                    pictureUrl,
                    coverUrl,
                    intArrayOf(binding.placeholder.width, binding.placeholder.height),
                    onSuccess
                )
            } else {
                binding.thumb.post {
                    binding.thumb.fLoadThumbExt(
                        pictureUrl,
                        coverUrl,
                        intArrayOf(binding.placeholder.width, binding.placeholder.height),
                        onSuccess
                    )
                }
            }
            // Null when the item has no "mode" input; both flags below are then false and only the
            // default button shows.
            val modes = data.gen_params?.inputs?.firstOrNull { it.key == "mode" }?.valueList
            val isProInModes = modes?.contains("pro") == true
            val isFreeInModes = modes?.contains("free") == true
            // Only one of these can be true: ["pro"] sets isOnlyPro, ["free"] sets isOnlyFree, and
            // ["pro","free"] leaves both false.
            val isOnlyPro = isProInModes && !isFreeInModes
            val isOnlyFree = !isProInModes && isFreeInModes

            // A lone button gets a 20 margin on its outer side; when both show, each gets 5,
            // giving a smaller gap between them.
            tvHighTemplate.visibility = if (isProInModes) View.VISIBLE else View.GONE
            tvLowTemplate.visibility = if (isFreeInModes) View.VISIBLE else View.GONE
            tvHighTemplate.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                marginEnd = if (isOnlyPro) 20.getDpf().toInt() else 5.getDpf().toInt()
            }
            tvHighTemplateProgress.requestLayout()
            tvLowTemplate.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                marginStart = if (isOnlyFree) 20.getDpf().toInt() else 5.getDpf().toInt()
            }
            tvLowTemplateProgress.requestLayout()

            // When free is the only option, the tag background is limited to getDpf(150) instead
            // of matching its parent.
            tvLowTemplateTagBackground.updateLayoutParams {
                width = if (isOnlyFree) 150.getDpf().toInt() else ViewGroup.LayoutParams.MATCH_PARENT
            }

            // 获取 strategyid 并查找对应的 StrategyItemDetail
            val strategyId = data.commerce?.strategyid ?: ""
            // With no strategy id the lookup uses "", so only a SKU whose strategy_id is also
            // empty matches.
            val strategyItemDetail = skuDetailList?.find { it.strategy_id == strategyId }
            val freeStrategyInfo =
                strategyItemDetail?.strategy_info?.find { it.value.equals("free", true) }
            // The tag shows only when the free strategy's discount is exactly 0.0; a missing
            // strategy or a null discount hides it.
            binding.tvLowTemplateTagBackgroundGroup.visibility = if (freeStrategyInfo?.discount == 0.0) View.VISIBLE else View.GONE
            // The flag lives in the view model, so once it is dispatched as true, later binds show
            // the tag without animating it again.
            if (!(winkPlayViewModel.uiState.value as WinkPlayUiState).isStartLimitedTimeAnimation && freeStrategyInfo?.discount == 0.0) {
                riseTagByTranslation(
                    binding = binding
                )
                winkPlayViewModel.dispatch(WinkPlayIntent.SetStartLimitedTimeAnimation(true))
            }
            // High button path: trace session, two analytics calls, then the optional intercept,
            // then the permission check.
            binding.tvHighTemplate.clickWithTrigger {
                val traceSession = createTemplateTraceSession(
                    title,
                    "high"
                )
                // registerEvent and reportEffectDetailUseClick are two separate analytics calls
                // for the same click, with different fields.
                EventUploadUtil.registerEvent(
                    "effect_detail_use_click",
                    "template_detail",
                    mutableMapOf(
                        "group" to tagName,
                        "effect_name" to title,
                        "effect_type" to if (data.isImageContent) "image" else "video",
                        "from" to "feed_slide"
                    )
                )
                // Report analytics event for effect detail use click
                reportEffectDetailUseClick(
                    data = data,
                    effectName = title,
                    group = tagName,
                    holder = this@WinkPlayVideoViewHolder,
                    resolution = "high"
                )
                // This value is only for beforeClick; proceedWithTemplateAction builds its own
                // WinkPlayData with the same fields.
                val playData = WinkPlayData(
                    mode = "pro",
                    data = data,
                    position = position,
                    clickType = getClickTypeForMode("pro"),
                    traceSession = traceSession
                )
                val onContinue: () -> Unit = {
                    checkStoragePermissionAndProceed(
                        context = itemView.context,
                        data = data,
                        position = position,
                        mode = "pro",
                        algoType = data.gen_params?.algo_type ?: "",
                        strategyId = strategyId,
                        clickEvent = clickEvent,
                        traceSession = traceSession
                    )
                }
                // When beforeClick returns false, the flow continues at once in the same call.
                val intercepted = beforeClick(playData, onContinue)
                if (!intercepted) {
                    onContinue()
                }
            }


            // Mirrors the high button with mode "free", trace resolution "low" and clickType 2.
            binding.tvLowTemplate.clickWithTrigger {
                val traceSession = createTemplateTraceSession(
                    title,
                    "low"
                )
                EventUploadUtil.registerEvent(
                    "effect_detail_use_click",
                    "template_detail",
                    mutableMapOf(
                        "group" to tagName,
                        "effect_name" to title,
                        "effect_type" to if (data.isImageContent) "image" else "video",
                        "from" to "feed_slide"
                    )
                )
                // Report analytics event for effect detail use click
                reportEffectDetailUseClick(
                    data = data,
                    effectName = title,
                    group = tagName,
                    holder = this@WinkPlayVideoViewHolder,
                    resolution = "low"
                )
                val playData = WinkPlayData(
                    mode = "free",
                    data = data,
                    position = position,
                    clickType = getClickTypeForMode("free"),
                    traceSession = traceSession
                )
                val onContinue: () -> Unit = {
                    checkStoragePermissionAndProceed(
                        context = itemView.context,
                        data = data,
                        position = position,
                        mode = "free",
                        algoType = data.gen_params?.algo_type ?: "",
                        strategyId = strategyId,
                        clickEvent = clickEvent,
                        traceSession = traceSession
                    )
                }
                val intercepted = beforeClick(playData, onContinue)
                if (!intercepted) {
                    onContinue()
                }
            }

            // A lone option reads as try-now; with both shown, each names its resolution.
            proText = context.getString(if (isOnlyPro) R.string.try_now else R.string.wink_play_heigh_resolution)
            binding.tvHighTemplate.text = proText
            freeText = context.getString(if (isOnlyFree) R.string.try_now else R.string.wink_play_low_resolution)
            binding.tvLowTemplate.text = freeText
            // 创建选中/未选中状态的背景
            val check_back_draw =
                ShapeHelper.getInstance().shape(GradientDrawable.RECTANGLE)
                    .cornerRadius(41.getDpf())
                    .solidColor(if (isOnlyFree) "#D4FF00" else "#212121").create()
            // Only the low button's background changes per item; the high button keeps the
            // background set in init.
            binding.tvLowTemplate.background = check_back_draw
            binding.tvLowTemplate.setTextColor(if (isOnlyFree) Color.BLACK else Color.WHITE)
            // The loading icon is paired with the text color: the black variant goes with the
            // filled lone-free button.
            binding.tvLowTemplateProgress.setLoadingIcon(
                if (isOnlyFree) R.mipmap.ic_refresh_black_loading else R.mipmap.ic_refresh_loading
            )

            // The default button appears only when the item lists neither pro nor free.
            binding.tvUseTemplate.visibility =
                if (!isProInModes && !isFreeInModes) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // The default path traces with resolution "high" but passes mode "", which gives
            // clickType 0.
            binding.tvUseTemplate.clickWithTrigger {
                val traceSession = createTemplateTraceSession(
                    title,
                    "high"
                )
                EventUploadUtil.registerEvent(
                    "effect_detail_use_click",
                    "template_detail",
                    mutableMapOf(
                        "group" to tagName,
                        "effect_name" to title,
                        "effect_type" to if (data.isImageContent) "image" else "video",
                        "from" to "feed_slide"
                    )
                )
                reportEffectDetailUseClick(
                    data = data,
                    effectName = title,
                    group = tagName,
                    holder = this@WinkPlayVideoViewHolder,
                    resolution = "high"
                )
                val playData = WinkPlayData(
                    mode = "",
                    data = data,
                    position = position,
                    clickType = getClickTypeForMode(""),
                    traceSession = traceSession
                )
                val onContinue: () -> Unit = {
                    checkStoragePermissionAndProceed(
                        context = itemView.context,
                        data = data,
                        position = position,
                        mode = "",
                        algoType = data.gen_params?.algo_type ?: "",
                        strategyId = strategyId,
                        clickEvent = clickEvent,
                        traceSession = traceSession
                    )
                }
                val intercepted = beforeClick(playData, onContinue)
                if (!intercepted) {
                    onContinue()
                }
            }

        }
    }

    /**
     * 上报 effect_detail_use_click 事件，resolution 为 "high"/"low"
     */
    private fun reportEffectDetailUseClick(
        data: AiAssetsData,
        effectName: String,
        group: String,
        holder: WinkPlayVideoViewHolder,
        resolution: String
    ) {
        // Video is checked before image, so an item flagged as both reports "video"; neither gives
        // "".
        val effectType = when {
            data.isVideoContent -> "video"
            data.isImageContent -> "image"
            else -> ""
        }
        val effectId = data.metadata?.uuid ?: ""
        // Gson serializes tagCategory and the result is parsed back into a JSONObject; when the
        // category is null, an empty object is sent.
        val categoryJson = data.tagCategory?.let {
            JSONObject(Gson().toJson(it))
        } ?: JSONObject()
        val reportData = mutableMapOf<String, Any?>(
            "effect_name" to effectName,
            "effect_type" to effectType,
            "effect_id" to effectId,
            "group" to group,
            "from" to holder.fromForReport,
            "category" to categoryJson
        )
        reportData["resolution"] = resolution
        EventUploadUtil.reportEvent("effect_detail_use_click", reportData)
    }

    /**
     * Proceeds directly when the context is not an AppCompatActivity or storage access already
     * exists. If access was denied forever, it shows a settings dialog and stops; otherwise it
     * requests access, and only a full or partial grant reaches proceedWithTemplateAction.
     */
    private fun checkStoragePermissionAndProceed(
        context: Context,
        data: AiAssetsData,
        position: Int,
        mode: String,
        algoType: String,
        strategyId: String,
        clickEvent: (WinkPlayData) -> Unit,
        traceSession: AiGenerationChainTracker.Session
    ) {

        val permissionType =  "photo"
        // This first report has no status; each exit path below sends a second report with status
        // "1" or "0".
        EventUploadUtil.reportEvent("permission_check", mapOf("type" to permissionType))
        val clickType = getClickTypeForMode(mode)
        
        // A request needs an AppCompatActivity, so any other context skips the check and proceeds.
        if (context !is AppCompatActivity) {
            proceedWithTemplateAction(
                data, position, mode, algoType, strategyId, clickEvent, clickType, traceSession
            )
            return
        }

        // Partial media access counts as enough to continue.
        val isGranted = PermissionManager.isStorageGranted() ||
                PermissionManager.hasPartialStorageAccess(context)

        if (!isGranted) {
            // When access was denied forever, no request is made; the dialog can only open app
            // settings, and the user must tap the button again afterwards.
            if (PermissionManager.isStoragePermanentlyDenied(context)) {
                EventUploadUtil.reportEvent("permission_check", mapOf("type" to permissionType, "status" to "0"))
                AiGenerationChainTracker.reportEntryResult(
                    traceSession,
                    false,
                    "client",
                    "permission",
                    "permission_denied_forever",
                    "storage permission denied forever"
                )
                val infoText = context.getString(R.string.photo_access_info)
                val contentText = Utils.replaceDorvilioBrandIfNeeded(context, infoText)

                context.showShapeBlurDialog(
                    CommonDialogData(
                        subTitle = contentText,
                        leftButtonText = context.getString(R.string.refuse),
                        rightButtonText = context.getString(R.string.give_access),
                        resId = R.mipmap.ic_photo_permission_log
                    ),
                    object : CommonDialogCallback {
                        override fun onLeftButtonClick() {}
                        override fun onRightButtonClick() {
                            PermissionManager.openAppSettings(context)
                        }
                    }
                )
                return
            }
            // Whether a rationale dialog comes before the system prompt follows the flavor check.
            val config = PermissionConfig(
                showRationaleDialog = Constant.isFlavorEvnevik(),
            )
            PermissionManager.requestStorage(context, object : PermissionCallback {
                // Both denial callbacks only report and end the trace entry; nothing reaches
                // clickEvent.
                override fun onDeniedForever(permissions: List<String>) {
                    EventUploadUtil.reportEvent("permission_check", mapOf("type" to permissionType, "status" to "0"))
                    AiGenerationChainTracker.reportEntryResult(
                        traceSession,
                        false,
                        "client",
                        "permission",
                        "permission_denied_forever",
                        "storage permission denied forever"
                    )
                }

                override fun onDeniedTemporary(permissions: List<String>) {
                    EventUploadUtil.reportEvent("permission_check", mapOf("type" to permissionType, "status" to "0"))
                    AiGenerationChainTracker.reportEntryResult(
                        traceSession,
                        false,
                        "client",
                        "permission",
                        "permission_denied_temporary",
                        "storage permission denied temporary"
                    )
                }

                override fun onGranted() {
                    EventUploadUtil.reportEvent("permission_check", mapOf("type" to permissionType, "status" to "1"))
                    proceedWithTemplateAction(
                        data, position, mode, algoType, strategyId, clickEvent, clickType, traceSession
                    )
                }

                // A partial grant reports status "0" but still proceeds, matching the
                // partial-access case above.
                override fun onPartialGranted(accessibleUris: List<Uri>) {
                    EventUploadUtil.reportEvent("permission_check", mapOf("type" to permissionType, "status" to "0"))
                    proceedWithTemplateAction(
                        data, position, mode, algoType, strategyId, clickEvent, clickType, traceSession
                    )
                }
            }, config)
            return
        }
        // This path is reached only when access was already granted.
        EventUploadUtil.reportEvent("permission_check", mapOf("type" to permissionType, "status" to "1"))

        proceedWithTemplateAction(
            data, position, mode, algoType, strategyId, clickEvent, clickType, traceSession
        )
    }

    private fun createTemplateTraceSession(
        templateName: String,
        resolution: String
    ): AiGenerationChainTracker.Session {
        // Resolutions other than "low" and "high" map to the default entry name.
        val entryName = when (resolution) {
            "low" -> "effect_template_low"
            "high" -> "effect_template_high"
            else -> "effect_template_default"
        }
        // Template flows select nothing and send no prompt, so both counts are fixed at 0.
        return AiGenerationChainTracker.startSession(
            bizType = "effect_template",
            generateType = entryName,
            selectedCount = 0,
            promptLength = 0,
            moduleName = templateName,
            resolution = resolution
        )
    }

    /**
     * pro maps to 1, free to 2, and any other mode, including "", maps to 0.
     */
    private fun getClickTypeForMode(mode: String): Int {
        return when {
            mode == "pro" -> 1
            mode == "free" -> 2
            else -> 0
        }
    }

    @OptIn(UnstableApi::class)
    private fun proceedWithTemplateAction(
        data: AiAssetsData,
        position: Int,
        mode: String,
        algoType: String,
        strategyId: String,
        clickEvent: (WinkPlayData) -> Unit,
        clickType: Int,
        traceSession: AiGenerationChainTracker.Session
    ) {
        // This is the single point where a click reaches the caller's clickEvent.
        val playData = WinkPlayData(
            mode = mode,
            data = data,
            position = position,
            clickType = clickType,
            traceSession = traceSession
        )
        clickEvent(playData)
    }

    private fun riseTagByTranslation(
        binding: ItemPlayWinkBinding
    ) {
        // Cancelling any running animation first lets a rebind restart the rise from the bottom.
        val tag = binding.tvLowTemplateTagBackgroundGroup
        tag.animate().cancel()
        tag.clearAnimation()
        tag.isVisible = true

        // The height is read before the first draw, once layout is done, so the tag starts just
        // below its own position: a 60 px tall tag with getDpf(10) = 30 starts 90 px down and
        // rises to 0 over 300 ms.
        OneShotPreDrawListener.add(tag) {
            val startOffset = tag.height + 10.getDpf()
            tag.translationY = startOffset
            tag.animate()
                .translationY(0f)
                .setDuration(300L)
                .setInterpolator(DecelerateInterpolator(1.5f))
                .start()
        }
    }


    /**
     * The label is blanked while the spinner shows; modes other than "pro" and "free" change
     * nothing.
     */
    fun showLoadingAnimation(mode: String) = with(binding) {
        if (mode == "pro") {
            binding.tvHighTemplate.text = ""
            binding.tvHighTemplateProgress.visibility = View.VISIBLE
        } else if (mode == "free") {
            binding.tvLowTemplate.text = ""
            binding.tvLowTemplateProgress.visibility = View.VISIBLE
        }
    }

    /**
     * The label comes back from proText or freeText as set by the last bindData.
     */
    fun hideLoadingAnimation(mode: String) = with(binding) {
        if (mode == "pro") {
            binding.tvHighTemplate.text = proText
            binding.tvHighTemplateProgress.visibility = View.GONE
        } else if (mode == "free") {
            binding.tvLowTemplate.text = freeText
            binding.tvLowTemplateProgress.visibility = View.GONE
        }
    }

    /**
     * Shows the playback progress, 0 to 100, as the share of the bottom line that is drawn.
     */
    fun setProgress(progress: Int) {
        // A pivot of 0 makes the line grow from the left edge. Progress 40 gives scale 0.4; values
        // outside 0 to 100 are not clamped.
        binding.bottomLine.pivotX = 0f
        binding.bottomLine.scaleX = progress / 100f
    }

    fun notifyVideoRendered() {
        // Runs once per bind, because bindData clears the flag.
        if (isVideoRendered) return

        isVideoRendered = true

        val ref = this

        // After 100 ms the player becomes opaque and the cover, shimmer and thumbnail are hidden,
        // so the first frame shows without a flash.
        binding.playerView.postDelayed({
            ref.binding.playerView.alpha = 1f
            ref.binding.thumb.isVisible = false
            ref.binding.shimmerContainer.isVisible = false
            // The corner badge and video flag now show for the video; the badge still depends on
            // the flavor check.
            ref.binding.cornerImageView.isVisible = Constant.isFlavorEvnevik()
            ref.binding.imgVideoFlag.isVisible = true
        }, 100)

    }



    /**
     * Parses "w:h" into w / h: " 3 : 4 " gives 0.75.
     */
    fun String?.toWhRatioFloatOrDefault(default: Float = 0.75f): Float {
        val s = this?.trim().orEmpty()
        if (s.isEmpty()) return default
        return runCatching {
            val parts = s.split(":")
            // Any text that does not split into exactly two parts on ":" falls back to the
            // default.
            require(parts.size == 2)
            val w = parts[0].trim().toFloat()
            val h = parts[1].trim().toFloat()
            // A zero height would give an infinite ratio, so it is rejected and the default is
            // used.
            require(h != 0f)
            w / h
        }.getOrElse {
            default
        }
    }
}
