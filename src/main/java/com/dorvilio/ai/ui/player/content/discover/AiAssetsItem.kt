/*
 * Binds one AI asset, image or video, to a feed page inside a ViewPager2. onSetData fills the
 * avatar, cover thumbnail, blurred backdrop, counts, prompt and input image, and wires tap
 * handling. Later partial updates arrive as string payloads through onSetDataWithPayload and
 * handlePayload, which touch only the like and comment text, the play icon and spinner, or the
 * swap from thumbnail to player. Every user action goes to onClickListener as a type string
 * ("like", "share", "playBtn", "comment", "prompt") with the data and this item. blurJob is shared
 * by loadBlurredBackground and onViewHolderDetached so a pending blur load can be cancelled.
 */
package com.dorvilio.ai.ui.player.content.discover

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.RenderEffect
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ItemPlayAiassetsBinding
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.ui.player.content.VivaAssemblyRecyclerItem
import com.dorvilio.ai.ui.player.content.VivaAssemblyRecyclerItemFactory
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.fLoad
import com.dorvilio.ai.util.format2ViewCount
import com.dorvilio.ai.util.formatCommentTime
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AiAssetsItem(
  viewPage: ViewPager2,
  onPageChangedListener: VivaAssemblyRecyclerItemFactory.Companion.OnPageSelectedListener?,
  private val binding: ItemPlayAiassetsBinding,
  private val onClickListener: (type: String, data: AiAssetsData, item: AiAssetsItem) -> Unit,
) : VivaAssemblyRecyclerItem<AiAssetsData>(viewPage, onPageChangedListener, binding) {

  /**
   * Holds the coroutine that starts the backdrop load; it is replaced for each new thumbnail and
   * cancelled on detach so a recycled page does not get an old backdrop.
   */
  private var blurJob: Job? = null

  override fun onSetData(position: Int, data: AiAssetsData) {
    super.onSetData(position, data)
    val display = data.display
    // 设置头像
    display?.config?.author?.avatar?.let {
      binding.ivAvater.isVisible = true
      fLoad(binding.ivAvater, it)
    } ?: run {
      binding.ivAvater.isVisible = false
    }
    val isVideo = data.isVideoContent
    val videoView = binding.playerView
    if (isVideo) {
      videoView.isVisible = true
      // The player starts transparent so the thumb stays in view until the "renderFirstFrame"
      // payload sets alpha to 1.
      videoView.alpha = 0f
    } else {
      videoView.isVisible = false
    }
    // 视频或图片
    val coverUrl = if (isVideo) {
      display?.media_set?.detail?.cover_url
    } else {
      display?.media_set?.detail?.main_url
    }
    binding.thumb.isVisible = true
    binding.thumb.alpha = 1f
    // The drawable that is loaded also feeds loadBlurredBackground, so the backdrop is made from
    // the same picture as the thumb.
    fLoad(binding.thumb, coverUrl,
      onResourceReady = { drawable ->
        this.loadBlurredBackground(drawable)
      }
    )
    updateLikeStatus(data)
    // After this pair the play icon is hidden; for videos the spinner then shows until a
    // play-status payload arrives.
    updatePlayStatus(false)
    updateBufferingView(isVideo)
    // prompt
    val prompt = data.gen_params?.params?.prompt ?: ""
    val isWink = data.isWink
    // Wink items show the template name in place of the prompt.
    binding.tvUploadPrompt.setOriginalText(
      if (isWink) {
        data.master_template?.name
      } else {
        prompt
      }
    )
    // 输入图片
    val inputImage = data.gen_params?.params?.images?.getOrNull(0)
    // Reset to black before loading so a recycled view does not show the previous item's input
    // image.
    binding.ivInputImage.setImageResource(R.color.black)
    // Only the first image is used, and a blank string counts as no image; the wink tag shows only
    // next to an input image.
    if (inputImage != null && inputImage.isNotBlank()) { // 有输入图片
      binding.ivInputImage.isVisible = true
      fLoad(binding.ivInputImage, inputImage)
      binding.ivWinkTag.isVisible = isWink
    } else { // 无输入图片
      binding.ivInputImage.isVisible = false
      binding.ivWinkTag.isVisible = false
    }
    // 创建时间
    binding.tvCreateTime.text = data.metadata?.created_at?.let {
      it.formatCommentTime(itemView.context)
    }
    // 访问量
    binding.tvBrowseCount.text = display?.stat?.clickCnt?.format2ViewCount()
    binding.browseGroup.isVisible = true
    // 评论
    updateCommentCount(data)
    // Listeners are bound again on every bind because they capture this data object.
    addDoubleClickLike(data)
  }

  override fun onSetDataWithPayload(position: Int, data: AiAssetsData, payloads: List<Any?>?) {
    // A null or empty payload list means a full rebind.
    if (payloads.isNullOrEmpty()) {
      onSetData(position, data)
      return
    }
    // Payload elements may themselves be lists, and each inner item is dispatched. Strings that
    // handlePayload does not know do nothing.
    payloads.forEach {
      if (it is List<*>) {
        it.forEach { item ->
          handlePayload(item)
        }
      } else {
        handlePayload(it)
      }
    }
  }

  private fun addDoubleClickLike(data: AiAssetsData) {
    var x = 0f
    var y = 0f
    // Keeps the last ACTION_DOWN point for centring the heart. It returns false so the touch still
    // reaches click handling.
    binding.root.setOnTouchListener { _, event: MotionEvent? ->
      if (event?.action == MotionEvent.ACTION_DOWN) {
        x = event.x
        y = event.y
      }
      false
    }
    // The first handler asks for playback unless the content is an image. The second handler likes
    // the item and plays the heart animation.
    binding.root.clickWithTrigger(
      {
        if (!data.isImageContent) {
          onClickListener.invoke("playBtn", data, this@AiAssetsItem)
        }
      },
      {
        // A like is sent only when isFavorited is exactly false, so a missing stat sends nothing,
        // but the heart animates every time.
        if (data.display?.stat?.isFavorited == false) {
          onClickListener.invoke("like", data, this@AiAssetsItem)
        }
        // 双击动画
        val likeIv = AppCompatImageView(binding.root.context)
        likeIv.rotation = if (Random.nextBoolean()) -45f else 45f
        likeIv.layoutParams = ViewGroup.LayoutParams(80, 80)
        likeIv.setImageResource(R.mipmap.ic_like_new_player)
        likeIv.imageTintList =
          ColorStateList.valueOf(binding.root.context.getColor(R.color.color_ff3535))
        // The 80×80 heart is moved back by half its size so it centres on the touch. For example,
        // a touch at (200, 300) places it at (160, 260).
        likeIv.x = x - 40
        likeIv.y = y - 40
        binding.root.addView(likeIv)
        // The heart grows 3× and fades out over 300 ms, then is removed so hearts do not pile up
        // in the root.
        likeIv.animate()
          .scaleX(3f)
          .scaleY(3f)
          .alpha(0f)
          .setDuration(300)
          .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
              super.onAnimationEnd(animation)
              binding.root.removeView(likeIv)
            }
          }).start()
      }
    )
  }
  // 处理局部刷新
  private fun handlePayload(payload: Any?) {
    // "playStatusPlaying" hides the play icon and "playStatusPause" shows it; both also stop the
    // spinner.
    when (payload) {
      "likeStatus" -> {
        updateLikeStatus(data as AiAssetsData)
      }

      "commentCount" -> {
        updateCommentCount(data as AiAssetsData)
      }

      "playStatusPlaying" -> updatePlayStatus(false)
      "playStatusPause" -> updatePlayStatus(true)
      "playStatusBuffering" -> updateBufferingView(true)
      "renderFirstFrame" -> {
        binding.playerView.layoutParams = binding.playerView.layoutParams.apply {
          height = 0
        }
        // 延迟100ms后显示播放器并隐藏封面
        binding.playerView.postDelayed({
          binding.playerView.alpha = 1f
          binding.thumb.isVisible = false
        }, 100)
      }
    }
  }

  private fun loadBlurredBackground(drawable: Drawable) {
    binding.thumbBg.isVisible = true
    blurJob?.cancel()
    // Only bitmap drawables are blurred; for any other drawable thumbBg is made visible but keeps
    // its current content.
    if (drawable is BitmapDrawable) {
      drawable.bitmap?.let {
        blurJob = CoroutineScope(Dispatchers.Main).launch {
          val activity: Activity? = binding.thumbBg.context as? Activity
          // Skips the load when the context is an activity that is finishing or destroyed, because
          // Glide.with fails for a destroyed activity.
          if (activity != null && (activity.isFinishing || activity.isDestroyed)) return@launch

          val requestBuilder = Glide.with(binding.thumbBg)
            .load(it)
            .override(20, 27)
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            requestBuilder.transform(
              BlurTransformation(
                25, 10
              )
            )
          }
          requestBuilder.into(binding.thumbBg)
        }
      }
    }
  }

  override fun notifyAssemblyRecyclerItemUnVisible() {
    super.notifyAssemblyRecyclerItemUnVisible()
  }

  override fun notifyAssemblyRecyclerItemVisible() {
    super.notifyAssemblyRecyclerItemVisible()
  }

  /**
   * These listeners are set once and read the current data at click time, unlike the touch and
   * click handlers in addDoubleClickLike.
   */
  override fun onConfigViews(context: Context) {
    binding.tvUploadPrompt.setAlwaysShowMore(true)
    binding.llPlayLike.clickWithTrigger {
      onClickListener.invoke("like", data as AiAssetsData, this@AiAssetsItem)
    }
    binding.llPlayShare.clickWithTrigger {
      onClickListener.invoke("share", data as AiAssetsData, this@AiAssetsItem)
    }
    binding.ivPlay.clickWithTrigger {
      // Images have no playback, so the play button does nothing for them.
      if ((data as AiAssetsData).isImageContent) {
        return@clickWithTrigger
      }
      onClickListener.invoke("playBtn", data as AiAssetsData, this@AiAssetsItem)
    }
    binding.llPlayComment.clickWithTrigger {
      onClickListener.invoke("comment", data as AiAssetsData, this@AiAssetsItem)
    }
    binding.tvUploadPrompt.clickWithTrigger {
      onClickListener.invoke("prompt", data as AiAssetsData, this@AiAssetsItem)
    }
    // On API 31 and above the blur is set once on the view, so it applies to every backdrop loaded
    // into it later.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      binding.thumbBg.setRenderEffect(
        RenderEffect.createBlurEffect(
          25f,
          25f,
          Shader.TileMode.CLAMP
        )
      )
    }
  }

  /**
   * Stops running animations and the pending blur load when the holder leaves the window.
   */
  override fun onViewHolderDetached(holder: RecyclerView.ViewHolder?) {
    binding.thumb.animate().cancel()
    binding.playerView.clearAnimation()
    super.onViewHolderDetached(holder)
    blurJob?.cancel()
  }

  private fun updateBufferingView(showBuffering: Boolean) {
    // The play icon is hidden in both branches; only updatePlayStatus(true) shows it again.
    binding.ivPlay.isVisible = false
    if (showBuffering) {
      binding.loadingView.isVisible = true
      binding.loadingView.start()
    } else {
      binding.loadingView.isVisible = false
      binding.loadingView.stop()
    }
  }

  private fun updateCommentCount(data: AiAssetsData) {
    // Shows "0" when stat is missing.
    binding.tvPlayCommentCount.text = data.display?.stat?.let { it.commentCount.toString() } ?: "0"
  }

  private fun updateLikeStatus(data: AiAssetsData) {
    // The like icon is selected only when isFavorited is exactly true.
    binding.imgPlayLike.isSelected = data.display?.stat?.isFavorited == true
    binding.tvPlayLikeCount.text = data.display?.stat?.favoriteCnt?.toString() ?: "0"
  }

  private fun updatePlayStatus(showPlayIcon: Boolean) {
    binding.ivPlay.visibility = if (showPlayIcon) {
      View.VISIBLE
    } else {
      View.GONE
    }
    binding.loadingView.isVisible = false
    binding.loadingView.stop()
  }

}
