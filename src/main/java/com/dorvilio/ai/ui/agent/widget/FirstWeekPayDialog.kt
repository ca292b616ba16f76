/*
 * A bottom-sheet dialog fragment that shows a first-week discount offer: a poster loaded from app
 * assets, a title, a first-week price painted with a horizontal gradient, the follow-up weekly
 * price and a claim button. onCreateView inflates the layout into rootView, and every lazy view
 * field looks itself up from rootView, so none of them may be touched earlier. onViewCreated then
 * binds the text, schedules the gradient after layout and starts the poster load. onDestroyView
 * clears the poster's Glide request. The companion's tryShowSuspend reports a NoProduct result to
 * the caller on the main thread and builds no dialog.
 */
package com.dorvilio.ai.ui.agent.widget

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.dorvilio.ai.R
import com.dorvilio.ai.network.bean.UserPlansDetailData
import com.dorvilio.ai.ui.base.BaseBottomDialog
import com.dorvilio.ai.util.checkGlideContext
import com.dorvilio.ai.util.getDialogFromForReportParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 首周优惠引导付费弹窗。
 */
class FirstWeekPayDialog : BaseBottomDialog() {

    companion object {

        const val FROM = "business"
        private const val POSTER_ASSET_NAME = "agent_first_week_pay_dialog_poster.webp"

        /** 在主线程回调结果，目前固定回调商品详情加载失败 */
        suspend fun tryShowSuspend(
            activity: FragmentActivity,
            from: String? = "",
            onResult: ((TryShowResult) -> Unit)? = null
        ) {
            // Main.immediate runs the callback at once if the caller is already on the main
            // thread, instead of re-posting it.
            withContext(Dispatchers.Main.immediate) {
                // The reason string is fixed, so callers get
                // NoProduct("product_details_load_failed") on every call.
                dispatchTryShowResult(TryShowResult.NoProduct("product_details_load_failed"), onResult)
            }
        }

        /**
         * With a null callback the result is simply dropped.
         */
        private fun dispatchTryShowResult(result: TryShowResult, onResult: ((TryShowResult) -> Unit)?) {
            onResult?.invoke(result)
        }

        fun log(string: String) {
        }

        /**
         * These are the outcomes a caller of tryShowSuspend can branch on; the shown code only
         * ever produces NoProduct.
         */
        sealed class TryShowResult {
            object ShowLoading : TryShowResult()
            object HideLoading : TryShowResult()
            data class NoProduct(val reason: String? = null) : TryShowResult()
            data class ShowDialog(val dialog: FirstWeekPayDialog) : TryShowResult()
        }
    }

    /**
     * Assigned in onCreateView; reading it or any lazy view field before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rootView: ViewGroup

    // 海报
    private val ivPoster: ImageView by lazy { rootView.findViewById(R.id.iv_poster) }

    // 标题和定价区
    private val tvPosterTitle: TextView by lazy { rootView.findViewById(R.id.tv_poster_title) }
    private val tvPriceFirstWeek: TextView by lazy { rootView.findViewById(R.id.tv_price_first_week) }
    private val tvDes: TextView by lazy { rootView.findViewById(R.id.tv_des) }

    // 操作区
    private val btnPay: TextView by lazy { rootView.findViewById(R.id.btn_pay) }

    /** 格式化价格与ui展示 */
    private var formattedPriceFirstWeek: String = "$1.99"
    /**
     * Defaults that bindText passes as format arguments into the price strings.
     */
    private var formattedPriceWeek: String = "$4.99"

    var onPaySucCall: (() -> Unit)? = null
    var onPayFailCall: ((String) -> Unit)? = null
    private lateinit var userPlansDetailData: UserPlansDetailData

    private var innerId: String = ""

    private var offerIdToken: String? = null

    /**
     * The reporting fields from BaseBottomDialog are set at construction, before any view exists,
     * so they are already in place when reportClick runs.
     */
    init {
        reportPageName = "business_purchase"
        reportFrom = getDialogFromForReportParams()
    }

    /**
     * This hands the inflated root to the base class, with the same rule that it exists only after
     * onCreateView.
     */
    override val parentView: ViewGroup get() {
        return rootView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.dialog_bottom_agent_first_week_pay, container, false) as ViewGroup

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindText must run first so the price text is final before the gradient step measures its
        // width.
        bindText()
        applyPriceGradientAfterLayout()
        loadPoster()
    }

    private fun bindText() {
        tvPosterTitle.text = getString(R.string.agent_first_week_members_only)
        tvPriceFirstWeek.text = getString(R.string.agent_first_week_price_first_week, formattedPriceFirstWeek)
        tvDes.text = getString(R.string.agent_first_week_price_then_week, formattedPriceWeek)
        btnPay.text = getString(R.string.agent_first_week_claim_limited_offer)
        btnPay.setOnClickListener {
            reportClick("button")
            activity?.let {
                viewLifecycleOwner.lifecycleScope.launch {
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    private fun applyPriceGradientAfterLayout() {
        // post waits until after the layout pass so the width is measured; if it is still 0, no
        // gradient is applied and the text keeps its plain color.
        tvPriceFirstWeek.post {
            val width = tvPriceFirstWeek.width.toFloat()
            if (width <= 0f) return@post
            // The gradient spans x = 0 to the view width; for a 200 px view it runs from #FFFFFF
            // at 0 to #D4FF00 at 200, and CLAMP holds the end colors past either edge.
            val shader = LinearGradient(
                0f,
                0f,
                width,
                0f,
                intArrayOf(
                    Color.parseColor("#FFFFFF"),
                    Color.parseColor("#D4FF00")
                ),
                null,
                Shader.TileMode.CLAMP
            )
            // A shader on the paint overrides the text color, and invalidate forces a redraw with
            // it.
            tvPriceFirstWeek.paint.shader = shader
            tvPriceFirstWeek.invalidate()
        }
    }

    private fun loadPoster() {
        val ctx = rootView.context
        if (checkGlideContext(ctx)) {
            try {
                // The image is loaded from the assets URI; the same bundled drawable serves as the
                // placeholder while loading and as the error image on failure.
                Glide.with(ctx)
                    .load("file:///android_asset/$POSTER_ASSET_NAME")
                    .placeholder(R.drawable.agent_first_week_pay_dialog_poster_first)
                    .error(R.drawable.agent_first_week_pay_dialog_poster_first)
                    .into(ivPoster)
            } catch (e: Exception) {
                // If Glide throws synchronously, the same fallback drawable is set directly.
                ivPoster.setImageResource(R.drawable.agent_first_week_pay_dialog_poster_first)
            }
        }
    }

    override fun onDestroyView() {
        // Going through view? instead of the lazy ivPoster avoids forcing a lookup when no view
        // exists.
        val posterView = view?.findViewById<ImageView>(R.id.iv_poster)
        val ctx = context
        if (posterView != null && ctx != null && checkGlideContext(ctx)) {
            try {
                Glide.with(ctx).clear(posterView)
            } catch (e: Exception) {
            }
        }
        // The clear runs before super so the view is still in place while its request is
        // cancelled.
        super.onDestroyView()
    }
}
