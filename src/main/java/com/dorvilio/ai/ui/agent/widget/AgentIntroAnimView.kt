/*
 * Shows an intro overlay that plays a sample exchange and then hands control back through
 * onSkipClick. A sample image slides and fades in, the user line is typed out, and the loading
 * animation and agent status line appear together. After a short hold, the carousel container
 * slides up while the sample elements move up out of place. Once that reveal ends, the carousel
 * advances every 600 ms and a 3000 ms timer triggers the skip. The skip runs the same way from the
 * button or the timer: it cancels all intro work, fades everything out, shrinks and lifts the
 * carousel, then invokes onSkipClick. The flags introAnimationCancelled and skipAnimationCanceled
 * let listeners and posted blocks return early after a cancel, and detaching from the window
 * cancels everything.
 */
package com.dorvilio.ai.ui.agent.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

import com.airbnb.lottie.LottieAnimationView
import com.veltatix.third.selectorhelper.ShapeHelper
import com.dorvilio.ai.R
import com.dorvilio.ai.bean.LocalMediaItem
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.ui.splash.LocalMediaPagerAdapter
import com.dorvilio.ai.util.DeviceUtils
import com.dorvilio.ai.util.getDpf
import com.dorvilio.ai.util.trace.EventUploadUtil

/**
 * Agent 对话页引导浮层：展示样例图、聊天气泡与轮播，
 * 提供点击跳过等交互。
 */
class AgentIntroAnimView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // 自动滚动（毫秒）
    private val AUTO_SLIDE_INTERVAL_MS = 600L
    // 自动跳过（毫秒）
    private val AUTO_SKIP_DELAY_MS = 3000L
    // 向上位移距离（dp）
    private val INTRO_SLIDE_OFFSET_DP = 80f
    // 逐字显示单位时长（毫秒）；空格以多个单位计
    private val TYPEWRITER_UNIT_MS = 30L
    /**
     * A space costs 4 units and any other character costs 1, so a space holds the typing for 120
     * ms instead of 30 ms.
     */
    private val TYPEWRITER_SPACE_MULTIPLIER = 4
    /**
     * Used by the sample image slide-in and the loading animation fade-in.
     */
    private val INTRO_TRANSLATE_DURATION = 500L
    /**
     * Used both for the carousel slide-up and for the matching lift of the sample elements.
     */
    private val VIEW_PAGER_REVEAL_DURATION_MS = 300L
    /**
     * Every fade, scale and move in the skip exit uses this value, so onSkipClick fires about 300
     * ms after the posted exit set starts.
     */
    private val DISMISS_DURATION = 300L

    // 跳过动效 AnimatorSet
    private var skipAnimatorSet: AnimatorSet? = null
    // 标记跳过
    private var skipAnimationRunning = false
    // 标记跳过动画取消
    private var skipAnimationCanceled = false

    // 跳过回调
    var onSkipClick: (() -> Unit)? = null

    /**
     * Set by cancelIntroAnimation and by the intro set's cancel listener, and cleared only when
     * startIntroAnimation begins. The intro end listener, its posted reveal and the reveal end
     * listener all check it, so a cancelled intro never starts the carousel or the auto-skip
     * timer.
     */
    private var introAnimationCancelled = false

    /**
     * Kept so cancelIntroAnimation can stop a running set; the reveal set also nulls its own field
     * when it ends or is cancelled.
     */
    private var introAnimatorSet: AnimatorSet? = null
    private var pagerRevealAnimatorSet: AnimatorSet? = null

    /**
     * Assigned once in init; startCarouselAutoPlay returns early if it or its adapter is null.
     */
    private var viewPager2: ViewPager2? = null

    /**
     * Both runnables are kept so a reschedule or a cancel can remove the pending callback. The
     * slide runnable also reposts itself through this field.
     */
    private var autoSlideRunnable: Runnable? = null
    private var autoSkipRunnable: Runnable? = null

    /**
     * The radii pairs run top-left, top-right, bottom-right, bottom-left, so every corner is
     * rounded to 20dp except the square top-right one.
     */
    private val userTextBackground = (ShapeHelper.getInstance().shape(GradientDrawable.RECTANGLE)
        .solidColor("#1B1B1B").create() as GradientDrawable)
        .apply {
            val r = getDpf(20f)
            cornerRadii = floatArrayOf(r, r, 0f, 0f, r, r, r, r)
        }

    /**
     * Pill-shaped background for the skip button; it is assigned at the end of init.
     */
    private val skipBtnBackground = ShapeHelper.getInstance().shape(GradientDrawable.RECTANGLE)
        .cornerRadius(getDpf(50))
        .solidColor("#141416").create() as GradientDrawable


    init {
        // Attaches the inflated layout to this view, so every findViewById below searches those
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_agent_intro, this, true)

        //样例文本替换
        findViewById<TextView>(R.id.tv_sample_user).text = TEXT_GENERATE
        //拦截点击，避免穿透到下层
        setOnClickListener { }

        findViewById<TextView>(R.id.tv_sample_user).background = userTextBackground
        // A tap reports an event and then takes the same exit path as the auto-skip timer. Repeat
        // taps are ignored while the exit runs.
        findViewById<View>(R.id.bg_skip_btn).setOnClickListener {
            EventUploadUtil.reportEvent("business_guide_skip")
            performSkip()
        }

        // Keeps content below the status bar. In the constructor this view has no parent yet, so
        // rootView resolves to this view itself.
        rootView.setPadding(0, DeviceUtils.mStatusBarHeight, 0, 0)

        // 初始化轮播数据
        val mediaList = listOf(
            LocalMediaItem.Image(R.drawable.sample_agent_image_1),
            LocalMediaItem.Image(R.drawable.sample_agent_image_2),
            LocalMediaItem.Image(R.drawable.sample_agent_image_3),
            LocalMediaItem.Image(R.drawable.sample_agent_image_4),
            LocalMediaItem.Image(R.drawable.sample_agent_image_5)
        )
        // Five items, so auto-play cycles through indices 0 to 4.
        val adapter = LocalMediaPagerAdapter(mediaList)
        viewPager2 = findViewById<ViewPager2>(R.id.viewPager2).apply {
            this.adapter = adapter
        }
        // 禁用手动滑动，由自动播放控制
        viewPager2?.isUserInputEnabled = false

        // 布局就绪后播放进场动效（需 post 以获取正确宽高）
        post { startIntroAnimation() }

        //跳过背景
        findViewById<View>(R.id.bg_skip_btn).background = skipBtnBackground
    }

    /** 取消引导动画并停止定时滚动 / 自动跳过 */
    private fun cancelIntroAnimation() {
        // Set before the cancels below because AnimatorSet.cancel fires the cancel and end
        // listeners right away. The intro end listener must already see the flag so it skips the
        // reveal.
        introAnimationCancelled = true
        introAnimatorSet?.cancel()
        introAnimatorSet = null
        pagerRevealAnimatorSet?.cancel()
        pagerRevealAnimatorSet = null
        // Cancelling the skip set runs its cancel listener. skipAnimationCanceled = true also
        // makes any posted exit block return without starting.
        skipAnimatorSet?.cancel()
        skipAnimatorSet = null
        skipAnimationRunning = false
        skipAnimationCanceled = true
        // The slide runnable reposts only from inside its own run, so removing it stops the loop.
        // The auto-skip timer is removed the same way.
        autoSlideRunnable?.let { removeCallbacks(it) }
        autoSlideRunnable = null
        autoSkipRunnable?.let { removeCallbacks(it) }
        autoSkipRunnable = null
    }

    /** 跳过：各元素淡出，轮播容器缩小并上移，结束后回调 [onSkipClick] */
    private fun performSkip() {
        // Stops a second tap, or the timer firing mid-exit, from starting another exit.
        if (skipAnimationRunning) return
        // cancelIntroAnimation leaves skipAnimationCanceled true, so it must be reset afterwards.
        // If the order were reversed, the posted exit block below would return and onSkipClick
        // would never fire.
        cancelIntroAnimation()
        skipAnimationCanceled = false
        skipAnimationRunning = true
        // Hidden at once, not faded like the other elements.
        findViewById<View>(R.id.group_top).visibility = View.INVISIBLE
        val sampleImage = findViewById<View>(R.id.iv_sample)
        val sampleUser = findViewById<TextView>(R.id.tv_sample_user)
        val sampleAgent = findViewById<TextView>(R.id.tv_sample_agent)
        val agentLoading = findViewById<LottieAnimationView>(R.id.lottie_loading)
        val skipBtn = findViewById<View>(R.id.bg_skip_btn)
        val pagerContainer = findViewById<View>(R.id.view_pager_container)

        // 轮播容器尚不可见时先恢复可见再退场
        if (pagerContainer.alpha == 0f) {
            // Reached when skip happens before the reveal, for example during typing: the
            // container is still GONE at alpha 0. Forcing it visible at full alpha lets it shrink
            // and lift with the rest.
            pagerContainer.visibility = View.VISIBLE
            pagerContainer.alpha = 1f
        }

        val elementInterpolator = DecelerateInterpolator()
        // Posted so a container that was just made visible gets laid out before its top and height
        // are read. The block returns if the view is detached or a cancel came in between.
        post {
            if (!isAttachedToWindow || skipAnimationCanceled) return@post
            // Both sizes are clamped to at least 1 px so a view that is not yet laid out still
            // gives finite targets.
            val h = height.toFloat().coerceAtLeast(1f)
            val halfHeight = pagerContainer.height.toFloat().coerceAtLeast(1f) / 2f
            val containerCenter = pagerContainer.top + halfHeight
            val targetY = h / 3f
            // Example: view height 2400, container top 1200, container height 800. That gives half
            // 400, center 1600, target 800 and moveUp -800, which lifts the container center to
            // one third of the height.
            val moveUp = targetY - containerCenter

            // 让轮播容器以自身中心为基准做缩放
            pagerContainer.pivotX = pagerContainer.width / 2f
            pagerContainer.pivotY = halfHeight

            AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(this@AgentIntroAnimView, View.ALPHA, alpha, 0f).apply {
                        duration = DISMISS_DURATION
                        interpolator = elementInterpolator
                    },
                    ObjectAnimator.ofFloat(sampleImage, View.ALPHA, sampleImage.alpha, 0f).apply {
                        duration = DISMISS_DURATION
                        interpolator = elementInterpolator
                    },
                    ObjectAnimator.ofFloat(sampleUser, View.ALPHA, sampleUser.alpha, 0f).apply {
                        duration = DISMISS_DURATION
                        interpolator = elementInterpolator
                    },
                    ObjectAnimator.ofFloat(sampleAgent, View.ALPHA, sampleAgent.alpha, 0f).apply {
                        duration = DISMISS_DURATION
                        interpolator = elementInterpolator
                    },
                    ObjectAnimator.ofFloat(agentLoading, View.ALPHA, agentLoading.alpha, 0f).apply {
                        duration = DISMISS_DURATION
                        interpolator = elementInterpolator
                    },
                    ObjectAnimator.ofFloat(skipBtn, View.ALPHA, skipBtn.alpha, 0f).apply {
                        duration = DISMISS_DURATION
                        interpolator = elementInterpolator
                    },
                    // 轮播容器：缩小一半并上移到约 1/3 高度处
                    ObjectAnimator.ofFloat(pagerContainer, View.SCALE_X, pagerContainer.scaleX, 0.5f).apply {
                        duration = DISMISS_DURATION
                        interpolator = elementInterpolator
                    },
                    ObjectAnimator.ofFloat(pagerContainer, View.SCALE_Y, pagerContainer.scaleY, 0.5f).apply {
                        duration = DISMISS_DURATION
                        interpolator = elementInterpolator
                    },
                    ObjectAnimator.ofFloat(pagerContainer, View.TRANSLATION_Y, pagerContainer.translationY, moveUp).apply {
                        duration = DISMISS_DURATION
                        interpolator = elementInterpolator
                    },
                    )
                addListener(object : AnimatorListenerAdapter() {
                    // AnimatorSet also calls onAnimationEnd after a cancel, so setting the flag
                    // here makes that end call return without invoking onSkipClick. Clearing
                    // running allows a later skip.
                    override fun onAnimationCancel(a: Animator) {
                        skipAnimationCanceled = true
                        skipAnimationRunning = false
                        skipAnimatorSet = null
                    }

                    // Normal completion is the only path that invokes onSkipClick. The view stays
                    // attached at alpha 0, because nothing in this class removes it.
                    override fun onAnimationEnd(a: Animator) {
                        if (skipAnimationCanceled) return
                        skipAnimationRunning = false
                        skipAnimatorSet = null
                        onSkipClick?.invoke()
                    }
                })
                // Stored before start so cancelIntroAnimation can stop it.
                skipAnimatorSet = this
                start()
            }
        }
    }

    /** 设置自动跳过倒计时 */
    private fun scheduleAutoSkip() {
        // Any pending timer is removed first, so at most one auto-skip is queued.
        autoSkipRunnable?.let { removeCallbacks(it) }
        val runnable = Runnable {
            if (!isAttachedToWindow) return@Runnable
            // performSkip itself returns if an exit is already running.
            performSkip()
        }
        autoSkipRunnable = runnable
        // Fires 3000 ms after the carousel reveal ends, because it is scheduled from that end
        // listener.
        postDelayed(runnable, AUTO_SKIP_DELAY_MS)
    }

    /** 轮播自动播放：循环滚动 ViewPager2 */
    private fun startCarouselAutoPlay() {
        val pager = viewPager2 ?: return
        val adapter = pager.adapter ?: return
        val itemCount = adapter.itemCount
        // With zero or one item there is nothing to rotate.
        if (itemCount <= 1) return

        autoSlideRunnable?.let { removeCallbacks(it) }
        val runnable = object : Runnable {
            override fun run() {
                if (!isAttachedToWindow) return
                // Wraps around: with 5 items, index 4 goes to 0. The true argument makes it a
                // smooth scroll.
                val nextItem = (pager.currentItem + 1) % itemCount
                pager.setCurrentItem(nextItem, true)
                // Reposts itself every 600 ms until removeCallbacks takes it out.
                postDelayed(autoSlideRunnable!!, AUTO_SLIDE_INTERVAL_MS)
            }
        }
        autoSlideRunnable = runnable
        // The first advance comes 600 ms after auto-play starts.
        postDelayed(runnable, AUTO_SLIDE_INTERVAL_MS)
    }

    /** 引导动画：样例图滑入 → 用户文案打字 → 加载动画与状态文案 → 轮播容器滑入 */
    private fun startIntroAnimation() {
        val mediaView = findViewById<View>(R.id.iv_sample)
        val userText = findViewById<TextView>(R.id.tv_sample_user)
        val agentText = findViewById<TextView>(R.id.tv_sample_agent)
        val gart = findViewById<LottieAnimationView>(R.id.lottie_loading)

        // Reset so a fresh run is not stopped by an earlier cancel.
        introAnimationCancelled = false
        val offsetPx = getDpf(INTRO_SLIDE_OFFSET_DP)
        val interpolator = DecelerateInterpolator()

        // 重置：底部错开 offset，自上而下排列
        mediaView.visibility = View.VISIBLE
        mediaView.translationY = offsetPx
        mediaView.alpha = 0f
        // Captures the text assigned in init before clearing it, so the typewriter replays that
        // text.
        val userFullText = userText.text.toString()
        userText.text = ""
        agentText.text = ""
        userText.visibility = View.GONE
        agentText.visibility = View.GONE
        // Loading animation is stopped and hidden until step 2 begins.
        gart.cancelAnimation()
        gart.visibility = View.GONE
        gart.alpha = 0f

        val viewPagerContainer = findViewById<View>(R.id.view_pager_container)
        // Stays hidden until the whole intro set ends.
        viewPagerContainer.visibility = View.GONE
        viewPagerContainer.alpha = 0f
        viewPagerContainer.translationY = offsetPx

        // 步骤3：状态打字 + 打字结束后保留约 800ms 再结束
        val holdAfterStatusTypeMs = 800L
        // Types AGENT_STATUS_LINE, then runs a 0-to-0 animator for 800 ms. The animator changes
        // nothing on screen but makes the step, and so the reveal, wait that long.
        fun agentStatusIntroAnimator(view: TextView): AnimatorSet {
            val type = typewriterAnimatorFor(view, AGENT_STATUS_LINE)
            val hold = ValueAnimator.ofFloat(0f, 0f).apply { duration = holdAfterStatusTypeMs }
            return AnimatorSet().apply { playSequentially(type, hold) }
        }

        // 步骤4：gart + 状态一起出现；ViewPager 在动画全部执行完后从下方滑入
        val agentStageStep2 = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(gart, View.ALPHA, 0f, 1f).apply {
                    duration = INTRO_TRANSLATE_DURATION
                    this.interpolator = interpolator
                    // Visibility and Lottie playback are switched on only when this step actually
                    // starts, not when the set is built.
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            gart.visibility = View.VISIBLE
                            gart.alpha = 0f
                            gart.playAnimation()
                        }
                    })
                },
                agentStatusIntroAnimator(agentText)
            )
        }

        // Runs in order: image slide-in (500 ms), user line typing, then step 2.
        introAnimatorSet = AnimatorSet().apply {
            playSequentially(
                slideUpAnimatorFor(offsetPx, interpolator, mediaView),
                typewriterAnimatorFor(userText, userFullText),
                agentStageStep2
            )
            addListener(object : AnimatorListenerAdapter() {
                // The end listener runs right after a cancel; this flag makes it skip the reveal.
                override fun onAnimationCancel(animation: Animator) {
                    introAnimationCancelled = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (introAnimationCancelled) return
                    // Now visible but still at alpha 0 until the posted block runs.
                    viewPagerContainer.visibility = View.VISIBLE
                    // gone -> visible 后可能尚无测量/布局尺寸，下一帧再算位移
                    viewPagerContainer.post {
                        if (!isAttachedToWindow || introAnimationCancelled) return@post
                        val gartBottom = gart.top + gart.height
                        val textBottom = agentText.top + agentText.height
                        val userBottom = userText.top + userText.height

                        val holdHeight = height
                        // Pushes the container down until its bottom meets this view's bottom, by
                        // at least offsetPx. Example: height 2400, top 1000, height 800 gives 600
                        // px, which is used if it exceeds offsetPx.
                        val fromCurrentTranslationY = (holdHeight - viewPagerContainer.top - viewPagerContainer.height)
                            .toFloat()
                            .coerceAtLeast(offsetPx)
                        val revealInterpolator = DecelerateInterpolator()

                        // The container shows at full alpha right away; only its position
                        // animates.
                        viewPagerContainer.alpha = 1f
                        viewPagerContainer.translationY = fromCurrentTranslationY

                        // 与现有列表错开的距离（约 24dp）
                        val moveUp = getDpf(24f)
                        // 样例元素整体上移的距离
                        val completedY = maxOf(
                            mediaView.top + mediaView.height,
                            userBottom,
                            gartBottom,
                            textBottom
                        ) + moveUp
                        pagerRevealAnimatorSet = AnimatorSet().apply {
                            playTogether(
                                ObjectAnimator.ofFloat(
                                    viewPagerContainer,
                                    View.TRANSLATION_Y,
                                    fromCurrentTranslationY,
                                    0f
                                ).apply {
                                    duration = VIEW_PAGER_REVEAL_DURATION_MS
                                    this.interpolator = revealInterpolator
                                },
                                ObjectAnimator.ofFloat(
                                    mediaView,
                                    View.TRANSLATION_Y,
                                    mediaView.translationY,
                                    mediaView.translationY - completedY
                                ).apply {
                                    duration = VIEW_PAGER_REVEAL_DURATION_MS
                                    this.interpolator = revealInterpolator
                                },
                                ObjectAnimator.ofFloat(
                                    userText,
                                    View.TRANSLATION_Y,
                                    userText.translationY,
                                    userText.translationY - completedY
                                ).apply {
                                    duration = VIEW_PAGER_REVEAL_DURATION_MS
                                    this.interpolator = revealInterpolator
                                },
                                ObjectAnimator.ofFloat(
                                    gart,
                                    View.TRANSLATION_Y,
                                    gart.translationY,
                                    gart.translationY - completedY
                                ).apply {
                                    duration = VIEW_PAGER_REVEAL_DURATION_MS
                                    this.interpolator = revealInterpolator
                                },
                                ObjectAnimator.ofFloat(
                                    agentText,
                                    View.TRANSLATION_Y,
                                    agentText.translationY,
                                    agentText.translationY - completedY
                                ).apply {
                                    duration = VIEW_PAGER_REVEAL_DURATION_MS
                                    this.interpolator = revealInterpolator
                                },
                            )
                            // Both callbacks clear the field. When cancelIntroAnimation cancels
                            // this set, the end call follows with introAnimationCancelled already
                            // true, so auto-play and auto-skip do not start.
                            addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationCancel(a: Animator) {
                                    pagerRevealAnimatorSet = null
                                }

                                override fun onAnimationEnd(a: Animator) {
                                    pagerRevealAnimatorSet = null
                                    if (introAnimationCancelled || !isAttachedToWindow) return
                                    startCarouselAutoPlay()
                                    scheduleAutoSkip()
                                }
                            })
                        }
                        pagerRevealAnimatorSet?.start()
                    }
                }
            })
        }
        introAnimatorSet?.start()
    }

    /** 从下方向上滑入并淡入的动画集合 */
    private fun slideUpAnimatorFor(
        offset: Float,
        interpolator: DecelerateInterpolator,
        view: View
    ): AnimatorSet {
        // Moves from offset to 0 while fading from 0 to 1, both over INTRO_TRANSLATE_DURATION.
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, offset, 0f).apply {
                    duration = INTRO_TRANSLATE_DURATION
                    this.interpolator = interpolator
                },
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).apply {
                    duration = INTRO_TRANSLATE_DURATION
                    this.interpolator = interpolator
                }
            )
        }
    }

    /**
     * 将一段文字逐字显示到 [textView]。
     * 使用「按权重的累计字符数」驱动显示，空格占多个时间单位。
     */
    private fun typewriterAnimatorFor(
        textView: TextView,
        sequence: CharSequence
    ): ValueAnimator {
        val full = sequence.toString()
        val n = full.length
        // Empty text still returns an animator, with zero duration, so the playSequentially chain
        // keeps its step.
        if (n <= 0) {
            // 空文本：零时长动画，仅在开始时清空文本
            return ValueAnimator.ofInt(0, 0).apply {
                duration = 0L
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        textView.text = ""
                    }
                })
            }
        }
        // 每个位置占用的「时间单位」：空格占多个单位
        val timeUnitsPerChar = IntArray(n) { i ->
            if (full[i] == ' ') TYPEWRITER_SPACE_MULTIPLIER else 1
        }
        // 累计时间单位，用于从「时间比例」反推应显示的字符索引
        val cumulativeUnits = IntArray(n)
        // Example "a b": units [1,4,1] give cumulative [1,5,6] and 6 units in total, so 180 ms.
        var sum = 0
        for (i in 0 until n) {
            sum += timeUnitsPerChar[i]
            cumulativeUnits[i] = sum
        }
        // n is at least 1 here, so sum is already at least 1.
        val totalUnits = sum.coerceAtLeast(1)
        return ValueAnimator.ofFloat(0f, 1f).apply {
            duration = totalUnits * TYPEWRITER_UNIT_MS
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    textView.text = ""
                }
            })
            addUpdateListener { anim ->
                val t = anim.animatedValue as? Float ?: 0f
                // Linear t maps to elapsed units. For "a b" (6 units), t = 0.5 gives 3 units. The
                // search finds index 1, the space, so endIndex is 2 and the view shows "a ". The
                // "b" appears only at t = 1.
                val unitsSoFar = (t * totalUnits).toInt().coerceIn(0, totalUnits)
                val endIndex = (if (unitsSoFar <= 0) 0 else {
                    indexForWeight(cumulativeUnits, unitsSoFar) + 1
                }).coerceIn(0, n)
                val visibleText = full.substring(0, endIndex)
                textView.text = visibleText
                // The view switches from GONE only once a character shows, so it takes no layout
                // space during earlier steps.
                if (textView.text.toString().isNotEmpty() &&
                    textView.visibility != View.VISIBLE
                ) {
                    textView.visibility = View.VISIBLE
                }
            }
        }
    }

    /** 二分查找：满足「前缀累计时间单位 >= totalUnits」的最小索引，即当前已播完的最后一个字符下标 */
    private fun indexForWeight(cumulative: IntArray, totalUnits: Int): Int {
        // Returns the smallest i with cumulative[i] >= the target, or lastIndex if none match.
        // Example: [1,5,6] with target 3 checks mid 1 (5 >= 3, hi = 1), then mid 0 (1 < 3, lo =
        // 1), and returns 1.
        var lo = 0
        var hi = cumulative.lastIndex
        while (lo < hi) {
            val mid = (lo + hi) ushr 1
            if (cumulative[mid] >= totalUnits) hi = mid else lo = mid + 1
        }
        return lo
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops animators and removes posted runnables once the view leaves the window. Posted
        // blocks also check isAttachedToWindow on their own.
        cancelIntroAnimation()
    }

    companion object {
        /**
         * Chosen by flavor and assigned to the user sample line in init, which the intro later
         * retypes.
         */
        private val TEXT_GENERATE =
            if (Constant.isFlavorDorvilio()) "Generate a viral hype style"
            else "”生成爆款风格图片“"

        // Agent 状态文案
        private val AGENT_STATUS_LINE =
            if (Constant.isFlavorDorvilio()) "Analyzing your request and Planning the content..."
            else  "正在分析需求并规划内容..."
    }
}
