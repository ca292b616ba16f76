/*
 * Shows a generated video script in a bottom sheet fixed at 75% of screen height, and drives
 * script generation and the later video request through AiPlayletGenerateScriptModel. The starting
 * results come in as a parcelable argument and are pushed into the view model. Observers on the
 * view model's LiveData then act on task_status: they render the script, request a new generation,
 * or stop the loading overlay. A script request that returns an asyncID starts polling for async
 * results. A video request that returns one opens the history screen and finishes the playlet
 * screens. The caller's callback receives show, dismiss and login events, so the sheet must be
 * created through show().
 */
package com.dorvilio.ai.ui.aivideo

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.veltatix.base.manager.AppManager
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.DialogSheetPlayletScriptBinding
import com.dorvilio.ai.network.bean.AiStoryScriptAsyncResults
import com.dorvilio.ai.ui.MainActivityV2
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.ParagraphStyle
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.start
import com.dorvilio.ai.util.toast

class PlayletScriptDialogFragment : BottomSheetDialogFragment() {

    private val aiStoryScriptAsyncResults by lazy {
        // Lazy, so the Bundle is read only after arguments exist. The !! throws if the fragment
        // was built without show()'s argument bundle.
        requireArguments().getParcelable<AiStoryScriptAsyncResults>(ARG_RESULTS)!!
    }

    // Set by show() only; a sheet the framework recreates has none and closes itself in onCreate.
    private var event: ((type: String, data: Any?) -> Unit)? = null

    private val viewModel: AiPlayletGenerateScriptModel by viewModels()

    private var _binding: DialogSheetPlayletScriptBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialogTheme
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (event == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogSheetPlayletScriptBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses the sheet together with its view, before the binding is cleared. The
        // state-loss variant keeps this from throwing when it runs after state has been saved.
        dismissAllowingStateLoss()
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Forwards every dismissal to the caller as "dialog_dismiss".
        event?.invoke("dialog_dismiss", null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.goEvent("story_modal_view", "video_script_dialog")
        // Back press and outside taps no longer close the sheet; the close icon and a successful
        // video request dismiss it instead.
        dialog?.setCancelable(false)
        // Expanded, not hideable and not draggable, so the sheet stays fully open at a fixed
        // height.
        val bottomSheetBehavior = (dialog as BottomSheetDialog).behavior
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED // 展开状态
        bottomSheetBehavior.isHideable = false // 不允许隐藏
        bottomSheetBehavior.isDraggable = false // 禁止滑动
        val layoutParams = dialog?.window?.attributes
        // Zero dim leaves the screen behind the sheet undimmed.
        layoutParams?.dimAmount = 0.0F
        dialog?.window?.attributes = layoutParams
        // Height is set after the first layout pass, once the view has layout params from its
        // parent. The listener removes itself, so this runs once; for example, a 2400px screen
        // gives an 1800px sheet.
        view.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val screenHeight = requireActivity().resources.displayMetrics.heightPixels
                val desiredHeight = (screenHeight * 0.75).toInt()
                view.layoutParams.height = desiredHeight
                view.requestLayout()
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        binding.imgClose.clickWithTrigger {
            // Closes the view model's streaming connection first, so no further result updates
            // arrive after the sheet is gone.
            viewModel.closeSSEConnection()
            dismiss()
        }

        // Swallows clicks while loading
        binding.constraintLayoutLoading.setOnClickListener { }

        // Seeds generateScriptResultData with the passed results. Its observer then handles them
        // like any later update, so the first render or new generation comes from the task_status
        // branches below.
        viewModel.updateGenerateScriptResultData(aiStoryScriptAsyncResults)

        binding.imgRegenerateScript.clickWithTrigger {
            requestGenerateScript()
        }
        binding.imgGenerateVideo.clickWithTrigger {
            // Only the first sub-task supplies both the story id and the scene count.
            val subTaskResult =
                viewModel.generateScriptResultData.value?.sub_task_results?.firstOrNull()
            subTaskResult?.let {
                // Checks run in order: login, then VIP, then a non-empty story_id. Any failing
                // check returns before the loading overlay is shown.
                if (AppConfig.isLogin.not()) {
                    event?.invoke(START_LOGIN, null)
                    return@clickWithTrigger
                }
                if (AppConfig.isVip.not()) {
                    viewModel.goEvent("subscribe_redirect", "video_script_dialog", "generate_video")
                    requireActivity().start(PlanRecommendActivity::class.java)
                    return@clickWithTrigger
                }
                val storyId = it.story_id?.takeIf {
                    storyId ->
                    storyId.isNotEmpty()
                } ?: return@clickWithTrigger
                showLoading(true)
                // Passes the number of shot scenes, or 0 when the list is null.
                viewModel.requestGenerateVideo(storyId, false, it.shot_scenes?.size ?: 0)
            }
        }

        dialog?.setOnDismissListener {
            event?.invoke("dialog_dismiss", null)
        }

        dialog?.setOnShowListener {
            event?.invoke("dialog_show", null)
        }
        initObserve()
    }

    @SuppressLint("SetTextI18n")
    private fun initObserve() {
        // Hides loading on every emission and shows it again only when a non-empty asyncID starts
        // the polling phase. A null value leaves it hidden.
        viewModel.generateScriptData.observe(this) {
            showLoading(false)
            it ?: return@observe
            if (it.asyncID.isNullOrEmpty().not()) {
                // 接口请求成功，进入监听阶段
                showLoading(true)
                viewModel.requestAiStoryScriptAsyncResults(it.asyncID)
            }
        }
        // Status 1 renders the script, 3 and 4 stop, and 0 and 2 start a new generation. A null
        // status with an empty message also starts a new generation, while a message is shown as a
        // toast. Any other value stops.
        viewModel.generateScriptResultData.observe(this) {
            val taskStatus = it.task_status

            when {

                taskStatus == 1 -> {
                    // 生成成功停止显示进度条
                    showLoading(false)
                    viewModel.closeSSEConnection() // 关闭流通信
                    updateVideoScriptContent(binding, it)
                }

                taskStatus == 3 || taskStatus == 4 -> {
                    viewModel.closeSSEConnection()
                    showLoading(false)
                }


                // Requests a fresh script with the original inputs and leaves the loading state as
                // it is.
                taskStatus == 0 || taskStatus == 2 -> {
                    viewModel.closeSSEConnection()
                    viewModel.requestGenerateScript(
                        prompt = aiStoryScriptAsyncResults.editDescribeText ?: "",
                        videoType = aiStoryScriptAsyncResults.selectVideoTypes ?: "",
                        visualStyle = aiStoryScriptAsyncResults.selectVisualStyle ?: ""
                    )
                }

                taskStatus == null -> {
                    // For example, starting results that have no task_status and an empty message
                    // begin a new generation with the overlay shown.
                    if (it.message.isEmpty()) {
                        showLoading(true)
                        viewModel.requestGenerateScript(
                            prompt = aiStoryScriptAsyncResults.editDescribeText ?: "",
                            videoType = aiStoryScriptAsyncResults.selectVideoTypes ?: "",
                            visualStyle = aiStoryScriptAsyncResults.selectVisualStyle ?: ""
                        )
                    } else {
                        showLoading(false)
                        toast(it.message)
                    }
                }

                else -> {
                    viewModel.closeSSEConnection()
                    showLoading(false)
                }
            }
        }

        // 生成视频
        viewModel.generateVideoData.observe(this) {
            // Loading is hidden on every emission; only a non-empty asyncID leads to navigation.
            showLoading(false)
            it ?: return@observe
            if (it.asyncID.isNullOrEmpty().not()) {
                // Opens MainActivityV2 on the storyboard history tab and dismisses the sheet. It
                // then asks AppManager to finish AiPlayletActivity and calls its no-argument
                // finishActivity.
                requireActivity().start(
                    MainActivityV2::class.java,
                    bundleOf(
                        "action" to "show_history",
                        "fragment_show_tag" to "fragment_show_tag_storyboard"
                    )
                )
                dismiss()
                AppManager.getInstance().finishActivity(AiPlayletActivity::class.java)
                AppManager.getInstance().finishActivity()
            }
        }

        viewModel.errorData.observe(this){
            it?:return@observe
            // Codes 3022 and 2020 only toast the server message. Code 2007 logs a purchase
            // redirect, toasts no_credits_available and opens PlanRecommendActivity with
            // keySkipType 3 for VIP users and 4 otherwise. Other codes are ignored.
            when(it.code){
                3022, 2020 -> {
                    toast(it.message)
                }
                2007 -> {
                    viewModel.goEvent(
                        "purchase_redirect",
                        "video_script_dialog",
                        it.data?.toString() ?: ""
                    )
                    toast(getString(R.string.no_credits_available))
                    requireActivity().start(
                        PlanRecommendActivity::class.java,
                        bundleOf(
                            "keySkipType" to if (AppConfig.isVip) 3 else 4,
                            "isGuide" to false,
                            "bundle_key_from" to "other"
                        )
                    )
                }
            }
        }
    }

    /**
     * The overlay and the progress bar always change together; the overlay's empty click listener
     * blocks taps while it is visible.
     */
    private fun showLoading(isShow: Boolean) {
        binding.constraintLayoutLoading.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.loadingProgressBar.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Reuses the original inputs, with an empty string in place of any null prompt, video type or
     * visual style.
     */
    private fun requestGenerateScript() {
        showLoading(true)
        viewModel.requestGenerateScript(
            prompt = aiStoryScriptAsyncResults.editDescribeText ?: "",
            videoType = aiStoryScriptAsyncResults.selectVideoTypes ?: "",
            visualStyle = aiStoryScriptAsyncResults.selectVisualStyle ?: ""
        )
    }

    /**
     * The parameter shadows the argument property, so the latest live result is rendered. A scene
     * whose scene_summary is null is skipped but keeps its index in the numbering; for example, a
     * null second scene gives "Shot 1" then "Shot 3".
     */
    private fun updateVideoScriptContent(
        binding: DialogSheetPlayletScriptBinding,
        aiStoryScriptAsyncResults: AiStoryScriptAsyncResults
    ) {
        val textContent = binding.textVideoScriptContent
        val styledText = SpannableStringBuilder()

        aiStoryScriptAsyncResults.sub_task_results?.firstOrNull()?.apply {
            // 处理 Summary 部分
            story_summary?.let {
                // The span covers only the header and its newline. EXCLUSIVE_EXCLUSIVE keeps the
                // body text appended next out of the bold and paragraph spans.
                val start = styledText.length
                styledText.append("Summary\n")
                styledText.setSpan(
                    ParagraphStyle(25),
                    start,
                    styledText.length,
                    SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                styledText.setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    styledText.length,
                    SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The summary body is added only when story_summary is non-null; otherwise the
                // text starts directly with the shots.
                styledText.append("$it\n\n\n") // 添加内容并换行三个回车
            }

            // 处理 shot_scenes
            shot_scenes?.forEachIndexed { index, shotScene ->
                shotScene.scene_summary?.let { sceneSummary ->
                    val shotStart = styledText.length
                    styledText.append("Shot ${index + 1}\n")
                    styledText.setSpan(
                        ParagraphStyle(25),
                        shotStart,
                        styledText.length,
                        SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    styledText.setSpan(
                        StyleSpan(Typeface.BOLD),
                        shotStart,
                        styledText.length,
                        SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    styledText.append("$sceneSummary\n\n\n") // 添加内容并换行三个回车
                }
            }
        }
        // 设置最终的内容
        textContent.text = styledText
    }

    companion object {
        /**
         * Used as the fragment manager tag when the sheet is shown.
         */
        const val TAG = "VideoScriptDialogFragment"
        const val LOADING = "loading"
        const val START_LOGIN = "start_login"
        private const val ARG_RESULTS = "arg_results"
        /**
         * The context must be an AppCompatActivity; any other context makes the cast throw.
         */
        fun show(context: Context,aiStoryScriptAsyncResults: AiStoryScriptAsyncResults, event: (type: String, data: Any?) -> Unit) {
            val dialog = PlayletScriptDialogFragment().apply {
                arguments = bundleOf(ARG_RESULTS to aiStoryScriptAsyncResults)
                // The callback is set on the instance, not in the arguments, so it does not
                // survive recreation.
                this.event = event
            }
            (context as AppCompatActivity).supportFragmentManager.let {
                dialog.show(it, TAG)
            }
        }
    }
}
