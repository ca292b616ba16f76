/*
 * Shows a bottom-sheet dialog for downloading one generated asset, with a switch that decides
 * whether the watermark is removed. show(fragmentManager, position, data) resolves the chosen
 * sub-asset, task id, media type and thumbnail before the view exists, and onCreateView then syncs
 * the switch and thumbnail from that state. The switch counts as on when the user is VIP or when
 * updateSwitchRemoveWatermark has recorded a finished ad. For other users, touching the switch
 * either hands off to the host's ad flow or opens PlanRecommendActivity, whose result re-checks
 * VIP status and ad quota. The download button passes the current state to onDownloadCallback and
 * dismisses the dialog.
 */
package com.dorvilio.ai.ui.download

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.veltatix.base.utils.ScreenUtils
import com.dorvilio.ai.R
import com.dorvilio.ai.VivaApplication
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.databinding.DialogBottomDownloadRemoveWatermarkBinding
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.HistoriesVo
import com.dorvilio.ai.ui.base.BaseBottomDialog
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.DynamicConfigManager
import com.dorvilio.ai.util.SpUtil
import com.dorvilio.ai.util.trace.EventUploadUtil
import com.dorvilio.ai.util.dp
import com.dorvilio.ai.util.getGenerationReportCommonParams
import com.dorvilio.ai.util.getReportTaskId
import com.dorvilio.ai.util.loadThumbWithBlurBg
import com.dorvilio.ai.util.postDelay

class DownloadRemoveWatermarkDialog : BaseBottomDialog(), View.OnClickListener {

    private val eventViewModel by lazy { (activity?.application as VivaApplication).getGlobalViewModel(BaseEventModel::class.java) }
    /**
     * Invoked from onClick with dataType, the resolved asset, the switch state and the task id;
     * the dialog dismisses itself right after the call.
     */
    var onDownloadCallback: (( mediaType:String?,data: AiAssetsData, isRemoveWatermark: Boolean,reportTaskId:String?) -> Unit)? =
        null
    var onTriggerShowAdDialog: (() -> Unit)? = null
    var onLoadingCallback: OnDialogLoadingCallback? = null
    var onUpdateSubscribeStatus: (() -> Unit)? = null
    private var lastClickTime: Long = 0

    /**
     * Set from outside once the user has finished an ad; together with VIP status it forces the
     * switch on.
     */
    private var isFinishWatchAd: Boolean = false
    /**
     * Safe to call before the view exists, because the inner method only touches the switch once
     * binding is initialized; otherwise onCreateView applies the value later.
     */
    fun updateSwitchRemoveWatermark(isFinishWatchAd: Boolean = false) {
        this.isFinishWatchAd = isFinishWatchAd
        updateSwitchRemoveWatermarkInner()
    }

    private fun updateSwitchRemoveWatermarkInner() {
        // Overrides any manual choice: a non-VIP user with no finished ad gets false, even if the
        // switch had been turned on.
        this.isRemoveWatermark = isSubscribeUser() || isFinishWatchAd
        if (::binding.isInitialized) {
            binding.switchRemoveWatermark.isChecked = isRemoveWatermark
        }
    }


    private var originalData: AiAssetsData? = null

    private var reportTaskId:String? = null

    private var dataType:String? = null

    private var thumbUrl:String? = null


    private fun eventClick(clickType: String) {
    }

    /**
     * Returns without showing if data has no subAiAssets or no asset whose metadata uuid equals
     * the contentId at position; an out-of-range position yields a null contentId, which only
     * matches an asset whose uuid is also null.
     */
    fun show(fragmentManager: FragmentManager, position: Int,  data: HistoriesVo) {
        val subAiAssetsData = data.subAiAssets?:return
        val contentId = data.subAssets?.getOrNull(position)?.contentId

        val elementAt = subAiAssetsData.firstOrNull { it.metadata?.uuid == contentId }?:return

        this.originalData = elementAt
        reportTaskId = data.getReportTaskId()
        show(fragmentManager,"AdRemoveWatermarkDialog")
        // DialogFragment.show commits its transaction instead of running it at once, so dataType
        // and thumbUrl are set before onCreateView calls applyThumb.
        dataType = data.mediaType
        // Falls back from the sub-asset's cover to the asset's detail cover, then to an empty
        // string, which applyThumb treats as having no thumbnail.
        thumbUrl = data.subAssets?.getOrNull(position)?.media?.coverUrl
            ?:originalData?.display?.media_set?.detail?.cover_url
            ?:""
    }

    private fun applyThumb() {
        val thumbUrl = thumbUrl
        if (thumbUrl.isNullOrEmpty()) {
            binding.cardView.visibility = View.GONE
            return
        } else {
            binding.cardView.visibility = View.VISIBLE
        }

        loadThumbWithBlurBg(requireActivity(), thumbUrl, binding.thumb, binding.thumbBg)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // Resets the 800 ms touch debounce so the first touch after each show is never swallowed.
        this.lastClickTime = 0
    }

    private lateinit var binding: DialogBottomDownloadRemoveWatermarkBinding

    private var isRemoveWatermark: Boolean = false

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        eventClick("close")
    }

    private fun initPager(pager: ViewPager2) {
        val screenWidth = ScreenUtils.getScreenWidth()
        val pageMargin = 10.dp

        // Removes 20dp of side margin on each side and two page margins, then splits the rest into
        // thirds; where 10.dp is 30 px on a 1080 px screen, itemWidth is (1080-120-60)/3 = 300 and
        // padding is (1080-300)/2 = 390, so one item sits centred with its neighbours peeking in.
        val itemWidth = (screenWidth - 20.dp.times(2) - pageMargin.times(2)) / 3
        val transformer = CompositePageTransformer().apply {
            addTransformer(MarginPageTransformer(pageMargin))
            addTransformer(AlphaEdgePageTransformer())
        }
        pager.setPageTransformer(transformer) // 设置偏移
        // 允许 Pager 的子View超出边界
        val child = pager.getChildAt(0) as RecyclerView
        val padding = (screenWidth - itemWidth) / 2
        child.setPadding(
            padding, // 左边距
            0, // 上边距
            padding, // 右边距
            0 // 下边距
        )
        child.clipToPadding = false // 禁用默认边界裁剪
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            DialogBottomDownloadRemoveWatermarkBinding.inflate(inflater, container, false)

        // Applies the state gathered by show and updateSwitchRemoveWatermark now that binding
        // exists.
        updateSwitchRemoveWatermarkInner()
        applyThumb()

        // Toggles only reach this listener when the touch listener below lets ACTION_DOWN through.
        binding.switchRemoveWatermark.setOnCheckedChangeListener { _, isChecked ->
            isRemoveWatermark = isChecked
        }
        // Returning true on ACTION_DOWN consumes the touch, so the switch cannot toggle for users
        // without VIP or a watched ad; returning false lets it toggle normally.
        binding.switchRemoveWatermark.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {

                // Reported on every touch-down, before the eligibility and debounce checks, and
                // only when show resolved an asset.
                originalData?.let {
                    val eventMap = mutableMapOf<String, Any>()
                    eventMap["from"] = "switch"
                    eventMap["task_id"] = reportTaskId?:""
                    eventMap["is_first"] = SpUtil.isFirstTimeClickRemoveWaterMark()
                    eventMap.putAll(it.getGenerationReportCommonParams())
                    EventUploadUtil.reportEvent("result_watermark", eventMap)
                }

                if (isSubscribeUser() || isFinishWatchAd) {
                    //已付费或已看广告的用户不会出现移除watremark
                    false
                } else {
                    // A touch within 800 ms of the last handled one is still consumed but does
                    // nothing, so the ad or plan screen cannot open twice.
                    if (System.currentTimeMillis() - this.lastClickTime < 800) {
                        return@setOnTouchListener true
                    }
                    this.lastClickTime = System.currentTimeMillis()
                    // Outside this country flow a free user always goes to the plan page; inside
                    // it they get the ad dialog until the daily ad count reaches the configured
                    // maximum.
                    if (!DynamicConfigManager.isCountryInDorvilioProcess) {
                        launchPlanRecommendActivity(requireContext())
                    } else {
                        if (SpUtil.getDayTimesWatchAdForRemoveWatermark() < SpUtil.getMaxTimesForWatchAdForRemoveWatermark()) {//非会员，且看广告未到最大值
                            showAdRemoveWatermarkDialog()
                        } else {//出现升级页面
                            launchPlanRecommendActivity(requireContext())
                        }
                    }
                    true
                }
            } else {
                false
            }
        }

        binding.bgBtn.setOnClickListener(this)

        return binding.root
    }

    override fun onStart() {
        super.onStart()
    }


    override val parentView: ViewGroup get() {
        return binding.root
    }

    private fun isSubscribeUser() = AppConfig.isVip

    /**
     * A null originalData skips the callback, but the dialog is still dismissed.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bg_btn -> {
                originalData?.also{
                    onDownloadCallback?.invoke(dataType,it,isRemoveWatermark,reportTaskId)
                }
                this.dismiss()
                eventClick("click")
            }

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate because the Activity Result API requires registration before the
        // fragment is started.
        planRecommendActivityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {

                log("isSubscribeUser:${isSubscribeUser()} DayTimesWatchAdForRemoveWatermark:${SpUtil.getDayTimesWatchAdForRemoveWatermark()} maxTimes:${SpUtil.getMaxTimesForWatchAdForRemoveWatermark()}")

                // After the plan page, a VIP user gets the switch turned on, a free user with ad
                // quota left goes to the ad flow, and otherwise the switch is refreshed;
                // onUpdateSubscribeStatus fires in every case.
                if (!isSubscribeUser()) {//非vip
                    if (SpUtil.getDayTimesWatchAdForRemoveWatermark() < SpUtil.getMaxTimesForWatchAdForRemoveWatermark()) {//非会员，且看广告未到最大值
                        showAdRemoveWatermarkDialog()
                    } else {
                        this.updateSwitchRemoveWatermarkInner()
                    }
                }else{
                    this.updateSwitchRemoveWatermarkInner()
                }
                onUpdateSubscribeStatus?.invoke()
            }
    }

    private fun showAdRemoveWatermarkDialog() {
        onTriggerShowAdDialog?.invoke()
        // Closes this dialog shortly after handing off to the host's ad flow;
        // dismissAllowingStateLoss avoids the exception a plain dismiss raises if state has
        // already been saved.
        postDelay(100) {
            this.dismissAllowingStateLoss()
        }

    }

    private lateinit var planRecommendActivityResultLauncher: ActivityResultLauncher<Intent>
    private fun launchPlanRecommendActivity(context: Context) {
        // Does nothing when the fragment is detached or the launcher has not been registered yet.
        if (isAdded && ::planRecommendActivityResultLauncher.isInitialized) {
            val intent = Intent(
                context, PlanRecommendActivity::class.java
            )
            val bundle = Bundle()
            // keySkipType is 1 for free users and 3 for VIP; all extras are nested in a Bundle
            // under the "bundle" key.
            var keySkipType = 1
            if (AppConfig.isVip) {
                keySkipType = 3
            }
            bundle.putInt("keySkipType", keySkipType)
            bundle.putBoolean("isGuide", false)
            bundle.putString("bundle_key_from","insufficient_credits_template")
            intent.putExtra("bundle", bundle)
            planRecommendActivityResultLauncher.launch(intent)
        }
    }

    companion object {
        fun log(str: String) {
        }
    }
}
