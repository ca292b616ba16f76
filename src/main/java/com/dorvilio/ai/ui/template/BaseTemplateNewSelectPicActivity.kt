/*
 * Hosts a photo picker for one AI template: the user picks images, crops them when the template
 * requires it, uploads them and starts a generation task, with analytics and chain-trace reports
 * at each stage. initView copies the launch bundle into fields and into
 * TemplateSelectPicViewModel, then installs a SelectPicFragment built by createSelectPicFragment.
 * The picker's callbacks reach handleMediaSelected, which may stack a CropFragment over the hidden
 * picker. A create tap runs create, then next2Generate, then generate, which either starts the
 * upload or, when canGenerate is false, routes to purchase and reward dialogs. Upload outcomes
 * return through LiveData observed in initObserve and lead to an error dialog or to
 * generateEffectWithParams, whose result arrives in onGenerateTaskCreated or
 * onGenerateTaskCreateFailed, while the flags inCropMode and isLottieLoading gate back presses and
 * the crop close button on every path.
 */
package com.dorvilio.ai.ui.template

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import com.dravevel.mvvm.utils.isDead
import com.google.gson.Gson
import com.veltatix.base.bean.CropMediaData
import com.veltatix.base.utils.VivaLog
import com.veltatix.libcropimage.CropFragment
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.databinding.ActivityTmplateNewSelectPicBinding
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.ui.MainViewModel
import com.dorvilio.ai.ui.dialog.IAP150Manager
import com.dorvilio.ai.ui.dialog.Iap150DialogShowManager
import com.dorvilio.ai.ui.dialog.InsufficientCreditsDialogShowManager
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.ui.reward.RewardActivity
import com.dorvilio.ai.ui.reward.dialog.CreditsRewardDialog
import com.dorvilio.ai.ui.reward.viewholders.ad.AdLoadFailedBottomSheet
import com.dorvilio.ai.ui.reward.widget.InviteGradientPillDrawable
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.CommonDialogCallback
import com.dorvilio.ai.util.CommonDialogData
import com.dorvilio.ai.util.DynamicConfigManager
import com.dorvilio.ai.util.GenFlowTimingHelper
import com.dorvilio.ai.util.SPManager
import com.dorvilio.ai.util.SpUtil
import com.dorvilio.ai.util.camera.TakePhotoPresenter
import com.dorvilio.ai.util.permission.PermissionManager
import com.dorvilio.ai.util.trace.AiGenerationChainTracker
import com.dorvilio.ai.util.trace.EventUploadUtil
import com.dorvilio.ai.util.showCommonDialog
import com.dorvilio.ai.util.showEffectImageDialog
import com.dorvilio.ai.util.toast
import com.dorvilio.ai.util.start
import com.dorvilio.ai.util.getGenerationReportCommonParams
import com.dorvilio.ai.viewmodel.BaseUploadMediaViewModel.Companion.BitmapCell
import com.dorvilio.ai.viewmodel.GenerationTaskViewModel
import com.dorvilio.ai.viewmodel.UploadMediaViewModel
import com.dorvilio.ai.widget.CreditsToastAnimationHelper
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Subclasses can override initSelectPicFragment and handleMediaSelected to change how the picker
 * is built and how a selection is handled. The type arguments fix the base class's viewModel and
 * mBinding to TemplateSelectPicViewModel and the select-pic layout binding.
 */
open class BaseTemplateNewSelectPicActivity :
    BaseResultActivity<TemplateSelectPicViewModel, ActivityTmplateNewSelectPicBinding>() {
    
    companion object {
        /**
         * Tag given to the crop fragment when it is added to the container, so it sits beside the
         * hidden picker, which is tagged "SelectPicFragment".
         */
        private const val CROP_TAG = "CropFragment"
        const val TAG = "BaseTemplateNewSelectPicActivity"

        /**
         * These keys are read from a nested Bundle stored as the "bundle" extra, not from the
         * Intent's own extras, so callers must wrap the values in that Bundle.
         */
        const val TEMPLATE = "template"
        const val CREDITS = "credits"
        const val MODE = "mode"
        const val CLICK_TYPE = "click_type"
        const val FROM_FOR_REPORT = "from_for_report"
        const val GROUP_NAME_FOR_REPORT = "group_name_for_report"
        const val CREATION_TRACE_SESSION = "creation_trace_session"
    }
    
    /**
     * Replaced each time the picker is rebuilt, so code must not keep a reference to an older
     * instance. onCameraMediaCaptured and refreshSelectPicFragment check isInitialized before they
     * touch it.
     */
    private lateinit var selectPicFragment: SelectPicFragment
    /**
     * Set as soon as enterCropMode builds a crop screen, before the posted commit runs, and reset
     * to null in exitCropMode.
     */
    private var cropFragment: CropFragment? = null
    
    /**
     * Set only after the crop transaction is committed or queued. onBack and exitCropMode use it
     * to choose between leaving crop mode and leaving the screen.
     */
    private var inCropMode = false
    
    /**
     * Read from CLICK_TYPE. A value of 1 forces "high" and 2 forces "low" as the resolution
     * reported for generation; any other value falls back to the mode.
     */
    private var clickTypeForReportEvent = 0
    /**
     * True while the loading overlay is showing. onBack and the crop close button do nothing while
     * it is set, so every path that shows the overlay must end in dismissLottieLoading.
     */
    private var isLottieLoading = false

    /**
     * Holds the last dialog returned by showEffectImageDialog. It is dismissed before a new upload
     * error dialog is shown and again in onDestroy.
     */
    private var effectDialog: Dialog? = null
    
    /**
     * One lazily created instance, so showCreditsRewardDialog can check whether this same dialog
     * is already showing before it shows it again.
     */
    private val creditsRewardDialog by lazy { CreditsRewardDialog() }
    /**
     * Both dialog managers receive lifecycleScope, so coroutines they launch in it are cancelled
     * when the activity is destroyed.
     */
    private val insufficientCreditsDialogShowManager by lazy {
        InsufficientCreditsDialogShowManager(this, lifecycleScope)
    }

    private val iapDialogShowManager by lazy {
        Iap150DialogShowManager(this, lifecycleScope)
    }

    /**
     * Camera results reach the presenter through the onActivityResult override below. Each
     * captured media item is handed to onCameraMediaCaptured.
     */
    private val takePhotoPresenter: TakePhotoPresenter by lazy {
        TakePhotoPresenter(this, 2) { media ->
            onCameraMediaCaptured(media)
        }
    }

    /**
     * Fetched from the application object rather than from this activity's ViewModelProvider.
     * setupBottomBar and clearAllSelectedData clear its "image" media explicitly.
     */
    internal val uploadImageViewModel: UploadMediaViewModel by lazy {
        (application as VeltaTixApplication).getGlobalViewModel<UploadMediaViewModel>(UploadMediaViewModel::class.java)
    }

    internal val generationTaskViewModel: GenerationTaskViewModel by lazy {
        (application as VeltaTixApplication).getGlobalViewModel<GenerationTaskViewModel>(
            GenerationTaskViewModel::class.java
        )
    }

    /**
     * Scoped to this activity by viewModels. The shown code uses it only to request SKUs at
     * startup.
     */
    private val mainViewModel by viewModels<MainViewModel>()

    /**
     * Typed name for the base class's viewModel, which viewModelCreator produces. Being internal,
     * it can be read from elsewhere in the module.
     */
    internal val templateViewModel: TemplateSelectPicViewModel
        get() = viewModel

    /**
     * Compared by data-class equality in checkPermissionChangeAndRestart, so a change in either
     * flag counts as a permission change.
     */
    data class PermissionState(
        val hasPartialAccess: Boolean,
        val hasFullAccess: Boolean
    )

    /**
     * Null until initPermissionState runs in initView; from then on it is overwritten on every
     * resume.
     */
    private var previousPermissionState: PermissionState? = null
    /**
     * Stays -1.0 only until initView reads it from the bundle. It is then passed to the picker, to
     * the crop screen and to the cost label.
     */
    private var credits: Double = -1.0
    private var tagId = 0
    
    /**
     * Registered while the activity is being constructed, as the Activity Result API requires. The
     * returned result is ignored; handlePlanRecommendResult checks credits again instead.
     */
    private val planRecommendActivityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _: ActivityResult ->
            handlePlanRecommendResult()
        }

    /**
     * Trace session handed in through the launch bundle. Every tracker call is wrapped in ?.let,
     * so without a session the flow runs with no chain tracing.
     */
    internal var activeTemplateTraceSession: AiGenerationChainTracker.Session? = null

    override val bindingInflater: (LayoutInflater) -> ActivityTmplateNewSelectPicBinding get() =
            ActivityTmplateNewSelectPicBinding::inflate

    /**
     * Returns a factory lambda so the base class decides when the view model is created.
     * ViewModelProvider hands back the same instance after a configuration change.
     */
    override val viewModelCreator: () -> TemplateSelectPicViewModel get() {
        return { ViewModelProvider(this, defaultViewModelProviderFactory).get(TemplateSelectPicViewModel::class.java) }
    }
    
    /**
     * createSelectPicFragment calls this and then attaches every listener, so an override only
     * needs to build and configure the fragment.
     */
    open fun initSelectPicFragment(
        needCrop: Boolean,
        num: Int,
        showVBar: Boolean,
        credits: Double,
    ): SelectPicFragment {
        return SelectPicFragment.newInstance(
            needCrop = needCrop,
            num = num,
            showVBar = showVBar,
            credits = credits
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        // With no "bundle" extra, template is null and every default below applies.
        val template = intent.getBundleExtra("bundle")?.getParcelable<AiAssetsData>(TEMPLATE)
        // 30.0 applies only when the whole bundle is missing. A bundle that lacks the key gives
        // 0.0 from getDouble, which takes the credits == 0.0 branch below and hides the create
        // button.
        credits = intent.getBundleExtra("bundle")?.getDouble(CREDITS) ?: 30.0
        tagId = intent.getBundleExtra("bundle")?.getInt("tag_id") ?: 0
        // getString returns null for a missing key, so the elvis defaults here and for the report
        // fields apply both to a missing bundle and to a missing key.
        val mode = intent.getBundleExtra("bundle")?.getString(MODE) ?: "pro"
        clickTypeForReportEvent = intent.getBundleExtra("bundle")?.getInt(CLICK_TYPE) ?: 0
        fromForReport = intent.getBundleExtra("bundle")?.getString(FROM_FOR_REPORT) ?: "feed_slide"
        groupNameForReport =
            intent.getBundleExtra("bundle")?.getString(GROUP_NAME_FOR_REPORT) ?: ""
        // The safe cast leaves the session null when the value is missing or has another type,
        // which turns off tracing for the whole flow.
        activeTemplateTraceSession =
            intent.getBundleExtra("bundle")?.getSerializable(CREATION_TRACE_SESSION) as? AiGenerationChainTracker.Session
        // The view model is seeded before the picker is built because createSelectPicFragment,
        // called next, reads needCrop and num from it.
        templateViewModel.apply {
            this.mode = mode
            initTemplateData(template)
            updateInitialCredits(this@BaseTemplateNewSelectPicActivity.credits)
        }

        // A fresh start creates the picker. After recreation the restored picker is replaced by a
        // new one with its listeners attached, and the selection is cleared to match it.
        selectPicFragment = createSelectPicFragment()
        // commitNow attaches the picker synchronously, so it is in place before setupBottomBar and
        // the permission snapshot run.
        supportFragmentManager.beginTransaction()
            .replace(mBinding.fragmentContainer.id, selectPicFragment, "SelectPicFragment")
            .commitNow()
        if (savedInstanceState != null) templateViewModel.clearAllSelectedData()
        EventUploadUtil.reportEvent("album_show", mapOf("from" to "template"))
        addBackPressedCallback()
        setupBottomBar()
        mainViewModel.requestSkus()
        initPermissionState()
        EventUploadUtil.registerEvent("album_show", "album")
        // Whole amounts drop the decimal part: 30.0 shows "30" and 2.5 shows "2.5".
        mBinding.tvCost.text = if (this.credits % 1.0 == 0.0) this.credits.toLong().toString() else this.credits.toString()
        mBinding.limitedTimeLayout.background = InviteGradientPillDrawable()
        // A cost of exactly zero swaps the cost label and create button for the limited-time pill.
        // setupBottomBar gives the pill the same create action.
        if (this.credits == 0.0) {
            mBinding.costLayout.visibility = View.GONE
            mBinding.btnCreate.visibility = View.GONE
            mBinding.limitedTimeLayout.visibility = View.VISIBLE
        } else {
            mBinding.costLayout.visibility = View.VISIBLE
            mBinding.btnCreate.visibility = View.VISIBLE
            mBinding.limitedTimeLayout.visibility = View.GONE
        }
    }

    /**
     * Records a baseline for the first onResume. Since the picker was just built, an unchanged
     * state at that resume causes no rebuild.
     */
    private fun initPermissionState() {
        val hasPartial = PermissionManager.hasPartialStorageAccess(this)
        val hasFull = PermissionManager.isStorageGranted()
        previousPermissionState = PermissionState(
            hasPartialAccess = hasPartial,
            hasFullAccess = hasFull
        )

    }
    
    private fun addBackPressedCallback() {
        // Registered with this activity as lifecycle owner, so system back goes through onBack and
        // respects the loading and crop states.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBack()
            }
        })
    }
    
    private fun setupBottomBar() {
        // Clears image media left in the upload view model before the first tip is computed. The
        // close button stays hidden until crop mode starts.
        uploadImageViewModel.clearMedias("image")
        updateSelectionTip()
        mBinding.ivClose.visibility = View.GONE
        mBinding.llyTip.visibility = View.VISIBLE
        mBinding.ivClose.setOnClickListener {
            // Ignored while uploading, so the crop screen and the selection are not torn down in
            // the middle of an upload.
            if (!isLottieLoading) {
                exitCropMode()
            }
        }
        mBinding.btnCreate.setOnClickListener {
            create()
        }
        mBinding.limitedTimeLayout.setOnClickListener {
            create()
        }
    }
    
    /**
     * Integer division truncates: [10, 15] gives 12. An empty list gives 0 instead of dividing by
     * zero.
     */
    private fun avgLong(list: List<Long>): Long = if (list.isEmpty()) 0L else list.sum() / list.size

    /**
     * Each average uses avgLong and each max falls back to 0, so an empty result list gives a
     * summary of all zeros.
     */
    private fun buildUploadMetrics(results: List<BitmapCell>): UploadMetricSummary {
        return UploadMetricSummary(
            compressAvgMs = avgLong(results.map { it.compressCostMs }),
            compressMaxMs = results.maxOfOrNull { it.compressCostMs } ?: 0L,
            tokenAvgMs = avgLong(results.map { it.uploadTokenCostMs }),
            tokenMaxMs = results.maxOfOrNull { it.uploadTokenCostMs } ?: 0L,
            faceCheckAvgMs = avgLong(results.map { it.faceCheckCostMs }),
            faceCheckMaxMs = results.maxOfOrNull { it.faceCheckCostMs } ?: 0L,
            apiAvgMs = avgLong(results.map { it.uploadApiCostMs }),
            apiMaxMs = results.maxOfOrNull { it.uploadApiCostMs } ?: 0L,
            totalAvgMs = avgLong(results.map { it.uploadTotalCostMs }),
            totalMaxMs = results.maxOfOrNull { it.uploadTotalCostMs } ?: 0L,
        )
    }
    
    /**
     * Connects LiveData from the template and upload view models to UI updates and to the
     * upload-then-generate handoff. Every observer uses this activity as owner.
     */
    override fun initObserve() {
        super.initObserve()

        templateViewModel.currentPhotos.observe(this) {
            updateSelectionTip()
        }
        
        // The button style and the pill style follow the view model's enabled flag.
        templateViewModel.createButtonEnabled.observe(this) { enabled ->
            updateCreateButtonState(enabled)
        }

        // Runs when the view model reports a failed upload. The counts split getUploadResults by
        // isSucceed; for example, three results with one failure report 2 successes and 1 failure.
        templateViewModel.uploadError.observe(this) { result ->
            result?.let {
                val uploadMetrics = buildUploadMetrics(templateViewModel.getUploadResults())
                activeTemplateTraceSession?.let { session ->
                    val successCount = templateViewModel.getUploadResults().count { it.isSucceed }
                    val failCount = templateViewModel.getUploadResults().count { !it.isSucceed }
                    AiGenerationChainTracker.reportUploadResult(
                        session = session,
                        success = false,
                        uploadSuccessCount = successCount,
                        uploadFailCount = failCount,
                        skipped = false,
                        failSource = it.failSource,
                        failStage = it.failStage,
                        errorCode = it.code?.toString().orEmpty(),
                        message = it.errorMsg.orEmpty(),
                        uploadCompressAvgMs = uploadMetrics.compressAvgMs,
                        uploadCompressMaxMs = uploadMetrics.compressMaxMs,
                        uploadTokenAvgMs = uploadMetrics.tokenAvgMs,
                        uploadTokenMaxMs = uploadMetrics.tokenMaxMs,
                        uploadFaceCheckAvgMs = uploadMetrics.faceCheckAvgMs,
                        uploadFaceCheckMaxMs = uploadMetrics.faceCheckMaxMs,
                        uploadApiAvgMs = uploadMetrics.apiAvgMs,
                        uploadApiMaxMs = uploadMetrics.apiMaxMs,
                        uploadItemAvgMs = uploadMetrics.totalAvgMs,
                        uploadItemMaxMs = uploadMetrics.totalMaxMs
                    )
                }
                // The overlay is removed before the dialog appears so back presses and the close
                // button work again.
                dismissLottieLoading()
                showUploadErrorDialog(it)
                // category is the template's tagCategory serialized to JSON through Gson, or an
                // empty JSONObject when there is none. Resolution here depends only on the mode,
                // unlike the success path below.
                EventUploadUtil.reportEvent("effect_create_fail", mutableMapOf<String, Any>(
                    "code" to it.code.toString(),
                    "message" to "image_upload_fail" + ":" + it.errorMsg.orEmpty(),
                    "category" to (templateViewModel.aiAssetsData?.tagCategory?.let {
                        JSONObject(Gson().toJson(it))
                    } ?: JSONObject())
                ).apply {
                    templateViewModel.aiAssetsData?.let {
                        putAll(it.getGenerationReportCommonParams())
                    }
                    // Added last, so these keys replace any same-named keys that came from
                    // getGenerationReportCommonParams.
                    putAll(
                        mapOf(
                            "from" to fromForReport,
                            "group" to groupNameForReport,
                            "is_first" to SpUtil.isFirstTimeCreateTemplate(),
                            "resolution" to if (templateViewModel.mode == "free") "low" else "high"
                        )
                    )
                })
            }
        }

        // Runs when generation params are ready. Trace reports count every stored result as a
        // success and mark the upload as skipped when there were no results.
        templateViewModel.needGenerateEffect.observe(this) { params ->
            params?.let {
                GenFlowTimingHelper.logStep("step4_upload_all_done", "上传全部完成，开始调用生成接口")
                val uploadMetrics = buildUploadMetrics(templateViewModel.getUploadResults())
                activeTemplateTraceSession?.let { session ->
                    AiGenerationChainTracker.reportUploadResult(
                        session = session,
                        success = true,
                        uploadSuccessCount = templateViewModel.getUploadResults().size,
                        uploadFailCount = 0,
                        skipped = templateViewModel.getUploadResults().isEmpty(),
                        uploadCompressAvgMs = uploadMetrics.compressAvgMs,
                        uploadCompressMaxMs = uploadMetrics.compressMaxMs,
                        uploadTokenAvgMs = uploadMetrics.tokenAvgMs,
                        uploadTokenMaxMs = uploadMetrics.tokenMaxMs,
                        uploadFaceCheckAvgMs = uploadMetrics.faceCheckAvgMs,
                        uploadFaceCheckMaxMs = uploadMetrics.faceCheckMaxMs,
                        uploadApiAvgMs = uploadMetrics.apiAvgMs,
                        uploadApiMaxMs = uploadMetrics.apiMaxMs,
                        uploadItemAvgMs = uploadMetrics.totalAvgMs,
                        uploadItemMaxMs = uploadMetrics.totalMaxMs
                    )
                }

                // Worked cases: click type 1 gives "high" and click type 2 gives "low". Any other
                // value gives "low" in "free" mode and "high" in every other mode.
                val finalResolution =
                    if (clickTypeForReportEvent == 1) {
                        "high"
                    } else if (clickTypeForReportEvent == 2) {
                        "low"
                    } else {
                        if (templateViewModel.mode == "free") "low" else "high"
                    }
                generateEffectWithParams(
                    it,
                    mapOf(
                        "from" to fromForReport,
                        "cost_number" to templateViewModel.getCostCreditValue(),
                        "group" to groupNameForReport,
                        "is_first" to SpUtil.isFirstTimeCreateTemplate(),
                        "resolution" to finalResolution
                    )
                )
                // Cleared after the handoff so the same params are consumed only once.
                templateViewModel.clearGenerateEffect()
            }
        }

        uploadImageViewModel.uploadMediaEvent.observe(this) {
            // Other event types are ignored. Each BitmapCell is traced as a single item and then
            // handed to the template view model together with the upload view model.
            if (it is BitmapCell) {
                AiGenerationChainTracker.reportUploadItemResult(it)
                templateViewModel.handleUploadResult(it, uploadImageViewModel)
            }
        }
    }
    
    private fun updateSelectionTip() {
        // Worked example: 1 selected of 3 required shows the pick-n message with n = 2, while 3 of
        // 3 shows the ready text and the check icon.
        val (currentCount, requiredCount) = templateViewModel.getSelectionTipParams()
        if (currentCount >= requiredCount) {
            mBinding.tvTip.text = getString(R.string.select_pic_everything_ready)
            mBinding.ivPhotoComplete.visibility = View.VISIBLE
        } else {
            mBinding.tvTip.text = getString(R.string.select_pic_pick_n_items, requiredCount - currentCount)
            mBinding.ivPhotoComplete.visibility = View.GONE
        }
    }
    
    /**
     * The limited-time pill is restyled as well, so both create entry points show the same enabled
     * state.
     */
    private fun updateCreateButtonState(enabled: Boolean) {
        val backgroundRes = if (enabled) R.drawable.bg_template_select_pic_create else R.drawable.bg_template_select_pic_create_disable
        // Disabled text is semi-transparent white
        val textColor = if (enabled) getColor(R.color.black) else 0x66FFFFFF
        mBinding.btnCreate.setBackgroundResource(backgroundRes)
        mBinding.btnCreate.setTextColor(textColor)
        mBinding.btnCreate.isEnabled = enabled
        mBinding.limitedTimeLayout.background = InviteGradientPillDrawable(disabled = !enabled)
    }
    
    fun onBack() {
        // Does nothing while the upload overlay is up. In crop mode, back leaves crop mode and
        // clears the selection instead of closing the screen.
        if (isLottieLoading) return
        
        if (templateViewModel.needCrop && inCropMode) {
            exitCropMode()
        } else {
            finish()
        }
    }
    
    /**
     * Stores the selection first. When cropping is needed, the crop screen opens on the first
     * photo as the view model holds it after the update.
     */
    open fun handleMediaSelected(mediaDataList: List<CropMediaData>, needCrop: Boolean) {
        templateViewModel.updateSelectedPhotos(mediaDataList)
        
        if (needCrop) {
            val currentPhotos = templateViewModel.currentPhotos.value
            if (!currentPhotos.isNullOrEmpty()) {
                enterCropMode(currentPhotos.first())
            }
        }
    }
    
    private fun enterCropMode(mediaData: CropMediaData) {
        if (isFinishing || isDestroyed) return

        // If a crop screen is already showing, it is removed synchronously first, so only one crop
        // fragment is ever in the container.
        if (inCropMode && cropFragment != null) {
            supportFragmentManager.beginTransaction()
                .remove(cropFragment!!)
                .commitNowAllowingStateLoss()
            cropFragment = null
        }

        // valueList must be an ArrayList<String> at runtime for this cast to succeed.
        val currentList = templateViewModel.valueList as ArrayList<String>
        val fragment = CropFragment.newInstance(mediaData.path, null, null, currentList, true, true, credits)
        // On success, the photo whose origin path matches gets the cropped bitmap, the new path
        // and the ratio. The list is then pushed back to the view model; if no photo matches, the
        // list is pushed back unchanged. With needCrop set, a finished crop goes straight to
        // generate.
        fragment.setOnCropResultListener(object : CropFragment.OnCropResultListener {
            override fun onCropSuccess(
                originPath: String,
                cropPath: String,
                ratioType: String,
                result: Bitmap,
            ) {
                val selectedList =
                    templateViewModel.currentPhotos.value.orEmpty()
                selectedList.find { it.getOriginPath() == originPath }
                    ?.setOriginPath(result)
                    ?.setPath(cropPath)
                    ?.setRatio(ratioType)
                templateViewModel.updateSelectedPhotos(selectedList)
                if (templateViewModel.needCrop) {
                    generate()
                }
            }

            override fun onCropCancel() {

            }
        })

        // Stored now, while the commit waits for the posted block below.
        cropFragment = fragment

        // Posted so the transaction runs after the current work on the main thread. The activity
        // can finish in the meantime, hence the check repeated inside the block.
        mBinding.root.post {
            if (isFinishing || isDestroyed) return@post

            // The synchronous commit makes inCropMode and the close button match the fragment
            // state at once. Allowing state loss lets the commit go through after
            // onSaveInstanceState.
            try {
                supportFragmentManager.beginTransaction()
                    .hide(selectPicFragment)
                    .add(mBinding.fragmentContainer.id, fragment, CROP_TAG)
                    .commitNowAllowingStateLoss()

                inCropMode = true
                mBinding.ivClose.visibility = View.VISIBLE
                mBinding.llyTip.visibility = View.GONE
                EventUploadUtil.registerEvent(
                    "effect_crop_show",
                    "album_crop",
                    mutableMapOf("type" to "must")
                )
                EventUploadUtil.reportEvent(
                    "effect_crop_show",
                    mapOf("type" to "must", "from" to "template")
                )
            } catch (e: IllegalStateException) {
                // commitNow throws IllegalStateException when the FragmentManager cannot run a
                // transaction right now, for example while it is already running one.
                if (VivaLog.getLogLevel() <= Log.ERROR) {
                    Log.e(TAG, "Failed to enter crop mode: ${e.message}")
                }
                // Fall back to an asynchronous commit
                try {
                    supportFragmentManager.beginTransaction()
                        .hide(selectPicFragment)
                        .add(mBinding.fragmentContainer.id, fragment, CROP_TAG)
                        .commitAllowingStateLoss()

                    // The flags are set even though this commit is still pending, and no crop-show
                    // events are reported on this path.
                    inCropMode = true
                    mBinding.ivClose.visibility = View.VISIBLE
                    mBinding.llyTip.visibility = View.GONE
                } catch (e2: Exception) {
                    if (VivaLog.getLogLevel() <= Log.ERROR) {
                        Log.e(TAG, "Failed to enter crop mode with commit: ${e2.message}")
                    }
                }
            }
        }
    }
    
    private fun exitCropMode() {
        // Crop mode is left with the same pattern as entering it: a synchronous commit first and a
        // queued commit on IllegalStateException, with failures only logged.
        if (!inCropMode || isFinishing || isDestroyed) return

        cropFragment?.let {
            try {
                supportFragmentManager.beginTransaction()
                    .remove(it)
                    .show(selectPicFragment)
                    .commitNowAllowingStateLoss()
            } catch (e: IllegalStateException) {
                try {
                    supportFragmentManager.beginTransaction()
                        .remove(it)
                        .show(selectPicFragment)
                        .commitAllowingStateLoss()
                } catch (e2: Exception) {
                    if (VivaLog.getLogLevel() <= Log.ERROR) {
                        Log.e(TAG, "Failed to exit crop mode: ${e2.message}")
                    }
                }
            }
        }
        // Reset outside the let block, so the reference and flags are cleared even when both
        // commits failed. The selection is cleared in every case, so leaving crop mode always
        // restarts picking.
        cropFragment = null

        inCropMode = false
        templateViewModel.clearAllSelectedData()
        mBinding.ivClose.visibility = View.GONE
        mBinding.llyTip.visibility = View.VISIBLE
    }
    
    private fun create() {
        EventUploadUtil.registerEvent("effect_create_button_click", "album")
        EventUploadUtil.reportEvent("effect_create_button_click")
        // On this flavor, generation waits until the user accepts the consent dialog, and
        // acceptance is saved in SPManager so the dialog is shown only until then. The reject
        // button does nothing, which leaves the user on the picker.
        if (Constant.isFlavorEvnevik && !SPManager.getBoolean("isAgreeEvnevikPhotoInfoCollect", false)) {
            if (!isFinishing && !isDestroyed) {
                showCommonDialog(
                    CommonDialogData(
                        subTitle = getString(R.string.evnevik_photo_info_collect_auth_content),
                        leftButtonText = getString(R.string.evnevik_photo_info_collect_auth_reject),
                        rightButtonText = getString(R.string.evnevik_photo_info_collect_auth_agree),
                    ),
                    object : CommonDialogCallback {
                        override fun onLeftButtonClick() {

                        }

                        override fun onRightButtonClick() {
                            SPManager.put("isAgreeEvnevikPhotoInfoCollect",true)
                            next2Generate()
                        }
                    }
                )
            }
        } else {
            next2Generate()
        }
    }
    
    private fun next2Generate() {
        // With cropping, create only asks the crop screen to crop, and generate then runs from
        // onCropSuccess. If needCrop is set but no crop screen is showing, nothing happens.
        if (templateViewModel.needCrop) {
            if (inCropMode && cropFragment != null) {
                cropFragment?.performCrop()
            }
        } else {
            generate()
        }
    }

    /**
     * Default report values; initView overwrites both from the launch bundle.
     */
    private var fromForReport = "feed_slide";
    private var groupNameForReport = ""

    private fun generate() {
        // A logged-out user gets the poor-network toast and nothing is uploaded.
        if (!AppConfig.isLogin) {
            toast(getString(R.string.poor_network_try))
            return
        }
        // If credits are short, a shortage event is reported with the consumption credits (0.0
        // when unknown), and the plan page opens either directly or through the dialog chain.
        if (templateViewModel.canGenerate()) {
            startUploadImages()
        } else {
            EventUploadUtil.reportEvent(
                "shortage_points",
                mutableMapOf("from" to "template", "points_number" to (viewModel.consumptionCredits.value?:0.0))
            )
            val intent = Intent(this@BaseTemplateNewSelectPicActivity, PlanRecommendActivity::class.java)
            val bundle = Bundle().apply {
                putInt("keySkipType", if (!AppConfig.isVip) 1 else 3)
                putBoolean("isGuide", false)
                putString("bundle_key_from", "insufficient_credits_template")
            }
            // Under this flag, the plan page opens only as the onNoAd fallback passed to
            // showIapDialog. That fallback runs when no rewarded inventory is available.
            if (DynamicConfigManager.isCountryInDorvilioProcess) {
                showIapDialog {
                    intent.putExtra("bundle", bundle)
                    planRecommendActivityResultLauncher.launch(intent)
                }
            } else {
                intent.putExtra("bundle", bundle)
                planRecommendActivityResultLauncher.launch(intent)
            }
        }
    }

    private fun handlePlanRecommendResult() {
        // After the plan page closes, credits that are still short bring up the credits reward
        // dialog 200 ms later, but only outside the flag path, which already offered its own
        // dialogs.
        if (!templateViewModel.canGenerate() && !DynamicConfigManager.isCountryInDorvilioProcess) {
            mBinding.root.postDelayed({
                showCreditsRewardDialog()
            }, 200)
        }
    }
    
    private fun startUploadImages() {
        val photos = templateViewModel.currentPhotos.value
        // An empty selection shows a toast and stops before any overlay or trace update.
        if (photos.isNullOrEmpty()) {
            toast(getString(R.string.select_pic_pick_one_item))
            return
        }
        activeTemplateTraceSession?.let {
            AiGenerationChainTracker.updateSelectedCount(it, photos.size)
        }
        EventUploadUtil.reportEvent("effect_create_image", mapOf("from" to "template"))
        // The overlay goes up before the coroutine starts, so back presses and the close button
        // are blocked during the upload. lifecycleScope cancels the upload body if the activity is
        // destroyed.
        showLottieLoading()
        lifecycleScope.launch {
            this@BaseTemplateNewSelectPicActivity.uploadImagesLaunchBody()
        }
    }
    
    private fun generateEffectWithParams(
        params: TemplateSelectPicViewModel.GenerateEffectParams,
        mapForEvent: Map<String, Any>? = null
    ) {
        // Fallbacks for the trace: version prefers the inner params over gen_params, mode prefers
        // params.mode unless it is blank, and batch size falls back to gen_params and then to 1.
        // Duration, width and height default to 0.
        activeTemplateTraceSession?.let {
            val aiAssetsData = templateViewModel.aiAssetsData
            val genParams = aiAssetsData?.gen_params
            val innerParams = genParams?.params
            val taskInnerParams = innerParams?.params
            AiGenerationChainTracker.markRequestStarted(
                session = it,
                module = innerParams?.module.orEmpty(),
                version = innerParams?.version ?: genParams?.version.orEmpty(),
                requestPath = params.generatePath,
                mode = params.mode.ifBlank { taskInnerParams?.mode.orEmpty() },
                duration = taskInnerParams?.duration ?: 0,
                batchSize = taskInnerParams?.batch_size ?: genParams?.batch_size ?: 1,
                width = taskInnerParams?.width ?: 0,
                height = taskInnerParams?.height ?: 0
            )
        }
        EventUploadUtil.registerEvent("effect_create_initate", "album")
        EventUploadUtil.reportEvent("effect_create_initate", mapOf("from" to "template"))
        // The generation view model does the request. Its outcome reaches onGenerateTaskCreated or
        // onGenerateTaskCreateFailed below.
        generationTaskViewModel.generateEffect(
            imageNames = params.imageNames,
            effectPath = params.generatePath,
            paramsInGenParams = params.params,
            effectSetting = params.effectSetting,
            outerRatio = params.whRatio,
            innerRatio = params.customWhRatio,
            mode = params.mode,
            isVideo = params.isVideo,
            aiAssetsData = templateViewModel.aiAssetsData,
            mapForEvent = mapForEvent
        )
    }
    
    @UnstableApi
    override fun onGenerateTaskCreated(result: GenerationTaskViewModel.Companion.GenerationTaskCreateEvent) {
        super.onGenerateTaskCreated(result)
        activeTemplateTraceSession?.let {
            AiGenerationChainTracker.reportRequestResult(
                session = it,
                success = true,
                imageNameCount = result.imageNames.size,
                taskId = result.historyId,
                failStage = "generate_request"
            )
        }
        GenFlowTimingHelper.logStep("step6_generate_task_created", "生成任务创建成功(前端)")
        EventUploadUtil.registerEvent(
            "effect_create_click", "album",
            mutableMapOf(
                "success" to "1",
                "effect_name" to (templateViewModel.aiAssetsData?.master_template?.name
                    ?: "null")
            )
        )
        dismissLottieLoading()
    }
    
    /**
     * The Triple holds the image names, the error code and the error message, as the reports below
     * read them.
     */
    override fun onGenerateTaskCreateFailed(it: Triple<List<String>, Int, String>) {
        super.onGenerateTaskCreateFailed(it)
        activeTemplateTraceSession?.let { session ->
            AiGenerationChainTracker.reportRequestResult(
                session = session,
                success = false,
                imageNameCount = it.first.size,
                failSource = "api",
                failStage = "generate_request",
                errorCode = it.second.toString(),
                errorMessage = it.third.orEmpty()
            )
        }
        GenFlowTimingHelper.logStep("step6_generate_task_failed", "生成任务创建失败(前端) code=${it.second} msg=${it.third}")
        EventUploadUtil.registerEvent(
            "effect_create_click",
            "album",
            mutableMapOf(
                "success" to "0",
                "effect_name" to (templateViewModel.aiAssetsData?.master_template?.name
                    ?: "null"),
                "code" to it.second.toString(),
                "message" to it.third.toString()
            )
        )
        // The error event is built the same way as the upload failure event in initObserve, except
        // that its message carries the API message with no upload prefix.
        EventUploadUtil.reportEvent("effect_create_fail", mutableMapOf<String, Any>(
            "code" to it.second.toString(),
            "message" to it.third.orEmpty(),
            "category" to (templateViewModel.aiAssetsData?.tagCategory?.let {
                JSONObject(Gson().toJson(it))
            } ?: JSONObject()),
        ).apply {
            templateViewModel.aiAssetsData?.let {
                putAll(it.getGenerationReportCommonParams())
            }
            putAll(
                mapOf(
                    "from" to fromForReport,
                    "group" to groupNameForReport,
                    "is_first" to SpUtil.isFirstTimeCreateTemplate(),
                    "resolution" to if (templateViewModel.mode == "free") "low" else "high"
                )
            )
        })
        // The overlay comes down before the failure dialog, and the dialog is kept so onDestroy
        // can dismiss it.
        dismissLottieLoading()
        effectDialog = showEffectImageDialog(
            CommonDialogData(
                mainTitle = getString(R.string.task_create_failed),
                subTitle = getString(R.string.task_create_failed_subtitle),
                leftButtonText = getString(R.string.reward_invitation_rules_ok_button),
                resId = R.mipmap.ic_pic_break
            )
        )
    }
    
    override fun finish() {
        super.finish()
        // Called after super.finish so that this pair of animations replaces the default exit: no
        // enter animation, and the page slides out to the bottom.
        overridePendingTransition(
            0,
            R.anim.slide_out_bottom
        )
    }

    override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive the activity's
        // window, and the animation is cancelled for the same reason.
        effectDialog?.dismiss()
        mBinding.lottieLoading.cancelAnimation()
        super.onDestroy()
    }

    override fun isStatusImmersiveSystemBar(): Boolean = true

    /**
     * Internal, so other code in the module can end the loading state. The animation is only
     * paused here; onDestroy cancels it.
     */
    internal fun dismissLottieLoading() {
        isLottieLoading = false
        mBinding.layoutLoadingOverlay.visibility = View.GONE
        mBinding.lottieLoading.pauseAnimation()
    }

    private fun showLottieLoading() {
        isLottieLoading = true
        mBinding.layoutLoadingOverlay.visibility = View.VISIBLE
        mBinding.lottieLoading.playAnimation()
    }

    private fun onCameraMediaCaptured(media: CropMediaData) {
        // The camera result can arrive before the picker exists, for example right after
        // recreation, so the guard drops the capture in that case.
        if (!::selectPicFragment.isInitialized) return
        selectPicFragment.onCameraPhotoCaptured(media)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The presenter handles the result first; when it returns true the result was its own and
        // the base class never sees it.
        if (takePhotoPresenter.onActivityResult(requestCode, resultCode, data)) return
        super.onActivityResult(requestCode, resultCode, data)
    }

    @UnstableApi
    override fun onResume() {
        super.onResume()
        // The permission check runs before trade info is refreshed, so a permission change
        // rebuilds the picker on the same resume.
        checkPermissionChangeAndRestart()

        requestTradeInfo(false)
    }

    // Rebuilds the picker when storage access changed while the page was in the background
    private fun checkPermissionChangeAndRestart() {
        val hasPartialAccess = PermissionManager.hasPartialStorageAccess(this)
        val hasFullAccess = PermissionManager.isStorageGranted()
        val currentPermissionState = PermissionState(
            hasPartialAccess = hasPartialAccess,
            hasFullAccess = hasFullAccess
        )
        val lastState = previousPermissionState
        // Only a change from a known earlier state rebuilds the picker. Either way, the current
        // state becomes the baseline for the next resume.
        if (lastState != null && lastState != currentPermissionState) {

            refreshSelectPicFragment()
            previousPermissionState = currentPermissionState
            return
        }
        previousPermissionState = currentPermissionState
    }

    private fun refreshSelectPicFragment() {
        if (!::selectPicFragment.isInitialized) return
        try {
            // Removes the old picker and installs a new one synchronously. The selection is then
            // cleared to match the new, empty picker; any failure is logged and leaves whatever
            // fragments remain.
            supportFragmentManager.beginTransaction()
                .remove(selectPicFragment)
                .commitNowAllowingStateLoss()
            selectPicFragment = createSelectPicFragment()
            supportFragmentManager.beginTransaction()
                .replace(
                    mBinding.fragmentContainer.id,
                    selectPicFragment,
                    "SelectPicFragment"
                )
                .commitNowAllowingStateLoss()
            templateViewModel.clearAllSelectedData()
        } catch (e: Exception) {
            if (VivaLog.getLogLevel() <= Log.ERROR) {
                Log.e(TAG, "Failed to refresh SelectPicFragment: ${e.message}")
            }
        }
    }

    private fun clearAllSelectedData() {
        // Reset used by both buttons of the upload error dialog: it leaves crop mode, clears the
        // selection, the uploaded image media and the upload error, then rebuilds the picker.
        if (inCropMode) exitCropMode()
        templateViewModel.clearAllSelectedData()
        uploadImageViewModel.clearMedias("image")
        templateViewModel.clearUploadError()
        reinitializeSelectPicFragment()
    }

    private fun reinitializeSelectPicFragment() {
        try {
            // Unlike refreshSelectPicFragment, this removes the old picker only when it is added,
            // and it leaves clearing the selection to its caller.
            if (::selectPicFragment.isInitialized && selectPicFragment.isAdded) {
                supportFragmentManager.beginTransaction()
                    .remove(selectPicFragment)
                    .commitNowAllowingStateLoss()
            }
            selectPicFragment = createSelectPicFragment()
            supportFragmentManager.beginTransaction()
                .replace(
                    mBinding.fragmentContainer.id,
                    selectPicFragment,
                    "SelectPicFragment"
                )
                .commitNowAllowingStateLoss()
        } catch (e: Exception) {
            if (VivaLog.getLogLevel() <= Log.ERROR) {
                Log.e(TAG, "Failed to reinitialize SelectPicFragment: ${e.message}")
            }
        }
    }

    private fun createSelectPicFragment(): SelectPicFragment {
        // Builds the picker through the overridable initSelectPicFragment and then wires its
        // callbacks. onConfirmSelected is a no-op, so selections take effect only through
        // onMediaSelected.
        return initSelectPicFragment(
            needCrop = templateViewModel.needCrop,
            num = templateViewModel.num,
            showVBar = true,
            credits = credits
        ).apply {
            setMediaSelectedListener(object : SelectPicFragment.OnMediaSelectedListener {
                override fun onConfirmSelected(
                    mediaDataList: List<CropMediaData>,
                    needCrop: Boolean
                ) {
                }

                override fun onMediaSelected(
                    mediaDataList: List<CropMediaData>,
                    needCrop: Boolean
                ) {
                    handleMediaSelected(mediaDataList, needCrop)
                }

                override fun onRequestTakePhoto(needCrop: Boolean) {
                    takePhotoPresenter.openCameraCheckPermission(null, needCrop)
                }

                override fun onClose() {
                    onBack()
                }
            })

            // The bottom bar is hidden while the album list covers the picker and shown again when
            // the list closes.
            onAlbumListVisibilityChanged = { isShowingAlbumList ->
                this@BaseTemplateNewSelectPicActivity.mBinding.layoutBottomBar.visibility =
                    if (isShowingAlbumList) View.GONE else View.VISIBLE
            }
        }
    }

    private fun showInsufficientCreditsDialog(onNoAd: () -> Unit) {
        // onNoAd runs only when there is no rewarded inventory and the activity is still alive. A
        // reward refreshes trade info and animates the gained credits toward the cost label.
        insufficientCreditsDialogShowManager.fetchToShowDialog(
            callback = object : InsufficientCreditsDialogShowManager.IFetchToShowCallback {

                override fun onNoRewardedInventory() {

                    if (!isFinishing && !isDestroyed) {
                        onNoAd()
                    }
                }

                override fun onRewarded(credits: Int) {

                    requestTradeInfo(false)

                    CreditsToastAnimationHelper.show(
                        this@BaseTemplateNewSelectPicActivity,
                        mBinding.root,
                        mBinding.tvCost,
                        credits
                    )
                }

                override fun onLoadAdFail(from: String) {
                    // The ad-failure sheet offers a retry through fetchToRetry. Its reward path
                    // does the same as onRewarded, and each callback first checks that the
                    // activity is still alive.
                    if (this@BaseTemplateNewSelectPicActivity.isDead()) return
                    val adLoadFailedBottomSheet = AdLoadFailedBottomSheet()
                    adLoadFailedBottomSheet.onRetry = {
                        insufficientCreditsDialogShowManager.fetchToRetry(
                            onLoading = { show ->
                                if (!this@BaseTemplateNewSelectPicActivity.isDead()) {
                                    if (show) {
                                        showLoading()
                                    } else {
                                        dismissLoading()
                                    }
                                }
                            },
                            onError = {
                                if (!this@BaseTemplateNewSelectPicActivity.isDead()) {
                                    toast(getString(R.string.reward_ad_no_ads_are_available_now_please_try_again_later))
                                }
                            },
                            onRewarded = {
                                if (!this@BaseTemplateNewSelectPicActivity.isDead()) {
                                    requestTradeInfo(false)

                                    CreditsToastAnimationHelper.show(
                                        this@BaseTemplateNewSelectPicActivity,
                                        mBinding.root,
                                        mBinding.tvCost,
                                        it
                                    )
                                }
                            },
                        )
                    }
                    adLoadFailedBottomSheet.onClose = {
                    }
                    // commitAllowingStateLoss lets the sheet be added even after the activity's
                    // state has been saved.
                    val beginTransaction = supportFragmentManager.beginTransaction()
                    beginTransaction.add(
                        adLoadFailedBottomSheet,
                        "AdLoadFailedBottomSheet"
                    ).commitAllowingStateLoss()
                }

                override fun onJumpRewardPage(from: String) {
                    start(RewardActivity::class.java, Bundle().apply {
                        putString("from", from)
                    })
                }

                override fun onLoading() {
                    showLoading()
                }

                override fun onDismissLoading() {
                    dismissLoading()
                }

                override fun onRefreshTrade() {
                    requestTradeInfo(false)
                }
            }
        )
    }

    private fun showCreditsRewardDialog() {
        // Returns early when this dialog instance is already on screen, so repeated calls do not
        // show it twice.
        if (creditsRewardDialog.dialog?.isShowing == true) {
            return
        }
        creditsRewardDialog.show(
            supportFragmentManager, "creditsRewardDialog"
        )
    }

    private fun showIapDialog(onNoAd: () -> Unit) {
        // When IAP150Manager.checkIAPDialogShow returns false, the flow goes straight to the
        // insufficient-credits dialog. Otherwise the IAP dialog comes first, and the
        // insufficient-credits dialog follows when there is no purchase or when the dismiss
        // callback reports a failed request.
        val nightly150CreditsControl = IAP150Manager.checkIAPDialogShow()

        if (!nightly150CreditsControl) {
            showInsufficientCreditsDialog(onNoAd)
            return
        }

        iapDialogShowManager.fetchToShowIAPDialog(
            callback = object : Iap150DialogShowManager.IFetchToShowCallback {

                override fun onNoPurchase() {
                    showInsufficientCreditsDialog(onNoAd)
                }

                override fun onLoading() {
                    showLoading()
                }

                override fun onDismissLoading() {
                    dismissLoading()
                }

                override fun onRefreshTrade() {
                    requestTradeInfo(false)
                }

            }, from = "effect",
            onDismissCall = { requestSuccess ->
                if (!requestSuccess) showInsufficientCreditsDialog(onNoAd)
            }, startLoading = true
        )
    }

    private fun showUploadErrorDialog(result: BitmapCell) {
        // Any earlier effect dialog is closed first, so only one is on screen at a time.
        effectDialog?.dismiss()
        // Codes 1050 and 2026 each get their own dialog, titled from the pic_prohibited and
        // pic_no_face strings; every other code gets the generic task-failed dialog.
        val dialogData = when (result.code) {
            1050 -> {
                CommonDialogData(
                    getString(R.string.pic_prohibited_title),
                    getString(R.string.pic_prohibited_subtitle),
                    0,
                    getString(R.string.positive),
                    resId = R.mipmap.ic_prohibited_content
                )
            }

            2026 -> {
                CommonDialogData(
                    getString(R.string.pic_no_face),
                    getString(R.string.pic_no_face_subtitle),
                    0,
                    getString(R.string.positive),
                    resId = R.mipmap.ic_no_face
                )
            }

            else -> {
                CommonDialogData(
                    mainTitle = getString(R.string.task_create_failed),
                    subTitle = getString(R.string.task_create_failed_subtitle),
                    leftButtonText = getString(R.string.reward_invitation_rules_ok_button),
                    resId = R.mipmap.ic_pic_break
                )
            }
        }
        effectDialog = showEffectImageDialog(
            dialogData,
            object : CommonDialogCallback {

                // Both buttons reset the whole selection through clearAllSelectedData, so the user
                // starts picking again after any upload error.
                override fun onLeftButtonClick() {
                    clearAllSelectedData()
                }

                override fun onRightButtonClick() {
                    clearAllSelectedData()
                }
            })
    }

    /**
     * Per-upload timings in milliseconds built by buildUploadMetrics. Each average is a truncated
     * integer mean, and on an empty list every value is 0.
     */
    data class UploadMetricSummary(
        val compressAvgMs: Long,
        val compressMaxMs: Long,
        val tokenAvgMs: Long,
        val tokenMaxMs: Long,
        val faceCheckAvgMs: Long,
        val faceCheckMaxMs: Long,
        val apiAvgMs: Long,
        val apiMaxMs: Long,
        val totalAvgMs: Long,
        val totalMaxMs: Long,
    )

}
