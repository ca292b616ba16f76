/*
 * Drives a prompt-based generation screen that lays itself out either for video or for images,
 * depending on the "from_page" value read from the launching bundle. The video layout offers three
 * aspect ratios, a Fast or Slow mode and a 5 or 10 second duration. The image layout offers seven
 * ratios, a batch size of 1 to 4 and up to four reference images. The generate button runs
 * generate(). The image path uploads any selected images through uploadImageViewModel, collects
 * the results in the initObserve observers, then creates the task through generationTaskViewModel,
 * and onGenerateTaskCreated opens the history screen. The video path passes through
 * AppConfig.checkRightsBeforeGenerate and then requestTextToVideoNew. The fields whRatioType,
 * motionType, durationType, httpVersion and batchSize make up the request and the price, so
 * updateCreditPrice runs after every change to mode, duration or batch.
 */
package com.dorvilio.ai.ui.hd

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.InputFilter
import android.text.Spanned
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator

import androidx.annotation.OptIn
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dravevel.mvvm.network.ERROR
import com.veltatix.base.bean.CropMediaData
import com.veltatix.base.utils.LogUtils
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.common.MessageEvent
import com.dorvilio.ai.databinding.ActivityTxtToVideoBinding
import com.dorvilio.ai.network.bean.CustomParams
import com.dorvilio.ai.network.bean.GenParams
import com.dorvilio.ai.network.bean.GeneratingStatus
import com.dorvilio.ai.network.bean.HomeVersion
import com.dorvilio.ai.network.bean.ParamsData
import com.dorvilio.ai.network.bean.PhrasData
import com.dorvilio.ai.network.bean.SubTaskResult
import com.dorvilio.ai.network.bean.TxtToImageBody
import com.dorvilio.ai.ui.BaseMainActivity
import com.dorvilio.ai.ui.MainActivityV2
import com.dorvilio.ai.ui.hd.item.SelectedTxtToAddFlexibleItem
import com.dorvilio.ai.ui.hd.item.SelectedTxtToFlexibleItem
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.ui.template.SelectPicFragment
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.CommonDialogCallback
import com.dorvilio.ai.util.CommonDialogData
import com.dorvilio.ai.util.GetCreditsDialog
import com.dorvilio.ai.util.KeyBoardUtil
import com.dorvilio.ai.util.SPManager
import com.dorvilio.ai.util.Utils
import com.dorvilio.ai.util.VersionDataManager
import com.dorvilio.ai.util.camera.TakePhotoPresenter
import com.dorvilio.ai.util.permission.PermissionConfig
import com.dorvilio.ai.util.permission.PermissionManager
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.afterTextChanged
import com.dorvilio.ai.util.setSelectionText
import com.dorvilio.ai.util.start
import com.dorvilio.ai.util.toast
import com.dorvilio.ai.util.showCommonDialog
import com.dorvilio.ai.util.showShapeBlurDialog
import com.dorvilio.ai.util.showEffectImageDialog
import com.dorvilio.ai.util.showTextToVideoPhrasesSheetDialog
import com.dorvilio.ai.util.startCountDown
import com.dorvilio.ai.viewmodel.GenerationTaskViewModel
import com.dorvilio.ai.viewmodel.UploadImageViewModel
import com.dorvilio.ai.widget.CustomDialog

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

import kotlinx.coroutines.Job

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 文生视频 / 文生图 页面基类
 */
abstract  class BaseTxtToVideoActivity : BaseResultActivity<TxtToVideoViewModel, ActivityTxtToVideoBinding>() {

    /**
     * Unit price returned by AppConfig.updateCreditsViewUI in updateCreditPrice. In image mode the
     * shown and checked cost is creditPrice * batchSize, so a price of 2 with a batch of 3 costs
     * 6. In video mode it is used as is.
     */
    var creditPrice = 0//创建消耗

    /**
     * Built once, on the first image-mode tap that finds credits insufficient for a user with
     * grade above 0. Later taps reuse and reshow it, and onDestroy dismisses it.
     */
    private var getCreditsDialog: GetCreditsDialog? = null
    /**
     * Replaced on every video-mode generate, after the previous instance is dismissed, so only one
     * rights-check dialog stays open. It is also dismissed in onDestroy.
     */
    private var customDialog: CustomDialog? = null
    /**
     * Holds the model button that currently has the highlighted background. A click on the other
     * button resets this one to transparent with white text before it is swapped.
     */
    private var selectedModelView: AppCompatTextView? = null
    /**
     * Same role as selectedModelView for the 5 and 10 second duration buttons.
     */
    private var selectedDurationView: AppCompatTextView? = null

    /**
     * Kept within 1..4 by the minus and plus buttons. It multiplies the image price and is sent as
     * the task's batch size. It also sets how many placeholder sub-tasks asyncResultsBatchData
     * creates when the server reports none.
     */
    var batchSize = 1//创建图片数量
    /**
     * Overwritten in initView from the bundle's "from_page". Only "start_type_text_to_video" and
     * "start_type_text_to_image" select a layout. The image value also selects the multiplied
     * price, the credit check and the prompt-refine endpoint. Any other value skips both layout
     * setups.
     */
    var homeFrom = "start_type_text_to_video"//创建来源
    /**
     * Polling job returned by viewModel.startCountDown once a batch task reports pending
     * sub-tasks. Each tick re-requests results for taskId.
     */
    private var startCountDown: Job? = null
    /**
     * Phrases shown in the phrase sheet. The list is replaced as a whole on each non-empty
     * phrasesData emission, and the sheet callback reads from it by index, so it must not change
     * while the sheet is open.
     */
    private val labelList = mutableListOf<PhrasData>()
    /**
     * False while batch results are being polled. The errorData observer re-polls on a timeout
     * only while this is false, and any other error sets it back to true.
     */
    private var isRequestSuccess = true

    /**
     * Task id of the most recent batch response. The polling tick and the timeout retry both read
     * it at call time.
     */
    private var taskId: String? = null
    /**
     * Prompt passed in the launching bundle under PROMPT. When it is not empty, initView writes it
     * into the editor after the genParams prefill, so it overrides the genParams prompt.
     */
    private var prompt = ""
    /**
     * Sub-task results still pending, with status 0 or 2, copied from the last
     * asyncResultsBatchData emission. The timeout branch of errorData checks this list to decide
     * whether to keep polling.
     */
    private val list = mutableListOf<SubTaskResult>()
    private var motionStrength = 0
    /**
     * Optional parameters from the bundle's "gen_params", used only in initView to prefill
     * duration, prompt and aspect ratio.
     */
    private var genParams: GenParams? = null
    /**
     * The last error dialog shown for a failed upload or task creation. showUploadErrorDialog
     * dismisses it before showing a new one, and onDestroy dismisses it.
     */
    private var effectDialog: Dialog? = null


    /**
     * Either "Fast" or "Slow". It is set in initView from the default version's index and by the
     * two model buttons. It is sent as the request mode and is an input to the price lookup.
     */
    var motionType = "Fast"
    /**
     * Duration in seconds, kept as a string: "5" or "10". requestTextToVideoNew parses it with
     * toInt. A value of "10" is passed as normalUserUseVipFunction to the rights check.
     */
    var durationType = "5"
    /**
     * Version name sent with both task types and used in the price lookup. It comes from the
     * home-version default, or from the supported list when a model button is clicked. It keeps
     * its initial value when no version data exists.
     */
    var httpVersion = ""

    /**
     * Changed only through requestGenerateShowLoading. While true, generate returns at once, text
     * changes do not call changeEditTextState, and the editor rejects all input.
     */
    var isRequestGenerate = false // 是否正在上传图片和creditsBilling [创建任务]

    companion object {
        const val MOTION_STRENGTH = "motionStrength"
        const val WH_RATIO = "whRatio"
        const val BATCH_SIZE = "batchSize"
        const val PROMPT = "prompt"
        const val PRICE = "price"
        const val SIGN_SEEK_BAR_MIN = "0"
        const val SIGN_SEEK_BAR_MAX = "30"
        const val SIGN_SEEK_BAR = 30f
        /**
         * Tag value that marks the selected ratio, model or duration view. Ratio handlers compare
         * tags against it to ignore a repeated click and to find the previously selected view to
         * clear.
         */
        const val SETTING_WH_RATIO_SELECT = "select"
    }

    /**
     * A new animator is created each time magic-prompt loading starts. It is cancelled when
     * loading ends, and in onDestroy after its listeners are removed.
     */
    private var rotateAnimator: ObjectAnimator? = null

    /**
     * 魔术提示词接口是否正在请求中
     */
    private var isMagicPromptRequesting = false

    /**
     * Sent as both the outer and the inner ratio of image tasks and as the video wh_ratio. A
     * non-blank genParams ratio replaces this default.
     */
    private var whRatioType: String = "9:16"// 默认给9:16

    /**
     * Non-null only while the picker fragment is attached or being attached. openSelectPicFragment
     * checks it so a second tap does not add a second fragment.
     */
    private var selectPicFragment: SelectPicFragment? = null

    /**
     * Created on first use. The camera capture callback is routed into the open picker fragment,
     * and onActivityResult hands results to this presenter before the base class sees them.
     */
    private val takePhotoPresenter: TakePhotoPresenter by lazy {
        TakePhotoPresenter(this, 2) { cropPhoto ->
            onCameraMediaCaptured(cropPhoto)
        }
    }

    /**
     * Uses a safe call: if the picker has already been closed, the captured photo is not used.
     */
    private fun onCameraMediaCaptured(cropPhoto: CropMediaData) {
        selectPicFragment?.onCameraPhotoCaptured(cropPhoto)
    }

    /**
     * Builds the picker through the overridable initSelectPicFragment. When media is selected,
     * only the first item is taken and then the picker closes. The add uses
     * commitAllowingStateLoss, so it does not throw when the activity state has already been
     * saved.
     */
    private fun openSelectPicFragment() {
        if (selectPicFragment?.isAdded == true) return
        selectPicFragment = initSelectPicFragment(needCrop = true, num = 0, showVBar = false).apply {
            setMediaSelectedListener(object : SelectPicFragment.OnMediaSelectedListener {
                override fun onMediaSelected(mediaDataList: List<CropMediaData>, needCrop: Boolean) {
                    mediaDataList.firstOrNull()?.let { handleSelectImageResult(it) }
                    closeSelectPicFragment()
                }

                override fun onRequestTakePhoto(needCrop: Boolean) {
                    takePhotoPresenter.openCameraCheckPermission(null, needCrop)
                }

                override fun onClose() {
                    closeSelectPicFragment()
                }
            })
            selectPicFragment = this
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_bottom, 0)
                .add(R.id.fragment_container, this, "SelectPicFragment")
                .commitAllowingStateLoss()
        }
    }

    /**
     * Removes the picker only if it is attached, with a slide-out animation, and clears the
     * reference so the next open builds a new fragment.
     */
    private fun closeSelectPicFragment() {
        selectPicFragment?.let { fragment ->
            if (fragment.isAdded) {
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        0,
                        R.anim.slide_out_bottom
                    )
                    .remove(fragment)
                    .commitAllowingStateLoss()
                selectPicFragment = null
            }
        }
    }

    /**
     * Adds one image, up to a cap of four. A fifth image is dropped without notice. The grid is
     * then rebuilt, and the subclass hook is told that the selection changed.
     */
    private fun handleSelectImageResult(cropPhoto: CropMediaData) {
        if (selectedImages.size >= 4) {
            return
        }
        selectedImages.add(cropPhoto)
        refreshImagePickerViews()
        onSelectedImagesChanged()
    }

    /**
     * Rebuilds the whole grid from selectedImages: one removable cell per image, plus an add cell
     * while fewer than four images are held. For example, two images give three cells and four
     * images give four cells with no add cell. It returns early until initImagePickerRecyclerView
     * has created the adapter.
     */
    private fun refreshImagePickerViews() {
        val adapter = horizontalAdapter ?: return
        val dataList: MutableList<IFlexible<*>> = selectedImages.mapTo(ArrayList()) { media ->
            SelectedTxtToFlexibleItem(
                mediaData = media,
                listener = object : SelectedTxtToFlexibleItem.Listener {
                    override fun onSlotRemove(position: Int) {
                        // Ignores a position that no longer exists, such as a second remove tap on
                        // a cell already gone, so removeAt cannot go out of range.
                        if (position !in selectedImages.indices) return
                        selectedImages.removeAt(position)
                        refreshImagePickerViews()
                        onSelectedImagesChanged()
                    }
                }
            )
        }
        if (selectedImages.size < 4) {
            dataList.add(
                SelectedTxtToAddFlexibleItem(
                    listener = object : SelectedTxtToAddFlexibleItem.Listener {
                        override fun onAdd(position: Int) {
                            checkStoragePermissionAndProceed()
                        }
                    }
                )
            )
        }
        adapter.updateDataSet(dataList)
    }

    /**
     * Hides the keyboard, then asks for storage access. On grant it opens the picker. On permanent
     * denial it shows a dialog whose confirm button opens this app's system settings page. The
     * rationale dialog is enabled only for the Evnevik flavor.
     */
    private    fun checkStoragePermissionAndProceed() {
        KeyBoardUtil.closeKeybord(mBinding.editPromptConstraintLayout, this)
        val permissionConfig = PermissionConfig(showRationaleDialog = Constant.isFlavorEvnevik())
        PermissionManager.requestStorageWithCallback(
            activity = this,
            onGranted = { openSelectPicFragment() },
            onPermanentlyDenied = { activity ->
                val infoTxt = Utils.replaceDorvilioBrandIfNeeded(
                    activity,
                    activity.getString(R.string.photo_access_info)
                )
                val btnCancel = activity.getString(R.string.refuse)
                val btnConfirm = activity.getString(R.string.give_access)
                activity.showShapeBlurDialog(
                    CommonDialogData(
                        resId = R.mipmap.ic_photo_permission_log,
                        mainTitle = infoTxt,
                        leftButtonText = btnCancel,
                        rightButtonText = btnConfirm
                    ), object : CommonDialogCallback {
                        override fun onLeftButtonClick() {}

                        // 跳转系统设置页手动授权
                        override fun onRightButtonClick() {
                            activity.startActivity(
                                Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.packageName, null)
                                )
                            )
                        }
                    })
            },
            config = permissionConfig
        )
    }

    /**
     * Stays null until initImagePickerRecyclerView runs, and refreshImagePickerViews does nothing
     * before then.
     */
    private var horizontalAdapter: FlexibleAdapter<IFlexible<*>>? = null
    /**
     * Selected reference images in slot order, matching the grid positions used by onSlotRemove.
     * It is also the source for uploads and for choosing between txt2img and img2img.
     */
    private val selectedImages = mutableListOf<CropMediaData>()

    /**
     * Uses four columns, equal to the image cap, so every image plus the add cell fits in a single
     * row. It fills the grid once so the add cell is visible at start.
     */
    private fun initImagePickerRecyclerView() {
        horizontalAdapter = FlexibleAdapter(mutableListOf())

        mBinding.rcHorizontal.let { rv ->
            rv.layoutManager = GridLayoutManager(
                rv.context,
                4,/// spanCount
                RecyclerView.VERTICAL,
                false
            )
            rv.adapter = horizontalAdapter
        }
        refreshImagePickerViews()
    }
    /**
     * Maps the subclass's getModule key to its entry in VersionDataManager.homeVersionData.
     * "image_edit_gen" maps to the "other" entry. An unknown key or missing data returns null, and
     * callers then keep their defaults.
     */
    fun getHomeVersion(): HomeVersion? {
        return VersionDataManager.homeVersionData?.let { manager ->
            when (getModule()) {
                "video_diffusion" -> {
                    manager.video_diffusion
                }
                "image_edit_gen" -> {
                    manager.other
                }
                "txt2img" -> {
                    manager.txt2img
                }
                "img2img" -> {
                    manager.img2img
                }
                else -> null
            }
        }
    }

    /**
     * Opens the phrase sheet over labelList. A chosen phrase is appended after a comma, so "a cat"
     * plus "sunset" gives "a cat,sunset". An empty editor receives the phrase alone.
     */
    private fun updateLabText() {
        showTextToVideoPhrasesSheetDialog(
            this,
            labelList
        ) { index ->
            val item = labelList[index.toInt()]
            val phrase = item.phrase_en
            val curtext = mBinding.editTextToVideo.text.toString()
            mBinding.editTextToVideo.setSelectionText(if (curtext.isNotEmpty()) "$curtext,$phrase" else phrase)
        }
    }

    @SuppressLint("SetTextI18n")
    @OptIn(UnstableApi::class)
    override fun initView(savedInstanceState: Bundle?) {
        // The bundle is optional. Without it, homeFrom, prompt and genParams keep their initial
        // values.
        intent.getBundleExtra("bundle")?.let { bundle ->
            homeFrom = bundle.getString("from_page").orEmpty()
            prompt = bundle.getString(PROMPT).orEmpty()
            genParams = bundle.getParcelable("gen_params")
        }
        // Mode follows where the default version sits in the supported list: index 1 gives Slow,
        // any other index (including -1 when it is missing) gives Fast. For example, supported
        // ["a","b"] with default "b" gives Slow and httpVersion "b".
        getHomeVersion()?.let { version ->
            val idx = version.supported.indexOf(version.default)
            motionType = if (idx == 1) "Slow" else "Fast"
            httpVersion = version.default
        } ?: run {
            motionType = "Fast"
        }

        // Inside run, prompt and duration are genParams fields. A duration that is null or not
        // positive falls back to "5". A blank prompt leaves the editor alone, and a blank ratio
        // keeps the current whRatioType.
        genParams?.run {
            durationType = duration?.takeIf { it > 0 }?.toString() ?: "5"
            prompt?.takeIf { it.isNotBlank() }?.let {
                mBinding.editTextToVideo.setSelectionText(it)
                changeEditTextState(it.isNotEmpty())
            }
            whRatioType = wh_ratio?.takeIf { it.isNotBlank() } ?: whRatioType
        }
        // Runs after version, mode and duration are settled so the first displayed price matches
        // them. Each control below calls it again on change.
        updateCreditPrice()
        mBinding.includeToolbar.imgLeft.clickWithTrigger {
            finish()
        }
        // Video layout: hides the image grid and the seven-ratio row, and shows the three-ratio
        // row and the model/duration block.
        if (homeFrom == "start_type_text_to_video") {
            mBinding.includeToolbar.title.text = getString(R.string.text_to_video)
            mBinding.rcHorizontal.visibility = View.GONE
            mBinding.chooseImagesLayout.visibility = View.GONE
            mBinding.aspectRatioConstraintLayout.visibility = View.GONE
            mBinding.aspectRatioConstraintLayoutVideo.visibility = View.VISIBLE
            mBinding.modelLayout.visibility = View.VISIBLE
            //当更改尺寸后重新给尺寸赋值 防止未更改尺寸的时候没有默认颜色
            when (whRatioType) {
                "9:16" -> {
                    mBinding.aspectRatio916Video.tag = SETTING_WH_RATIO_SELECT
                    mBinding.aspectRatio916Video.setImageResource(R.mipmap.bg_nine_six_end)
                }

                "16:9" -> {
                    mBinding.aspectRatio169Video.tag = SETTING_WH_RATIO_SELECT
                    mBinding.aspectRatio169Video.setImageResource(R.mipmap.bg_six_nine_end)
                }

                "1:1" -> {
                    mBinding.aspectRatio11Video.tag = SETTING_WH_RATIO_SELECT
                    mBinding.aspectRatio11Video.setImageResource(R.mipmap.bg_one_one_end)
                }
            }
            // All three video ratio handlers follow one pattern. A click on the already tagged
            // view returns. Otherwise the view tags itself, sets whRatioType, and resets whichever
            // other view carries the tag to its unselected image, so exactly one stays tagged.
            // Ratio changes do not recompute the price.
            mBinding.aspectRatio916Video.clickWithTrigger {
                if (mBinding.aspectRatio916Video.tag == SETTING_WH_RATIO_SELECT) return@clickWithTrigger
                mBinding.aspectRatio916Video.tag = SETTING_WH_RATIO_SELECT
                mBinding.aspectRatio916Video.setImageResource(R.mipmap.bg_nine_six_end)
                whRatioType = "9:16"
                if (mBinding.aspectRatio169Video.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio169Video.tag = ""
                    mBinding.aspectRatio169Video.setImageResource(R.mipmap.bg_six_nine_start)
                }

                if (mBinding.aspectRatio11Video.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio11Video.tag = ""
                    mBinding.aspectRatio11Video.setImageResource(R.mipmap.bg_one_one_start)
                }
            }
            mBinding.aspectRatio169Video.clickWithTrigger {
                if (mBinding.aspectRatio169Video.tag == SETTING_WH_RATIO_SELECT) return@clickWithTrigger
                mBinding.aspectRatio169Video.tag = SETTING_WH_RATIO_SELECT
                whRatioType = "16:9"
                mBinding.aspectRatio169Video.setImageResource(R.mipmap.bg_six_nine_end)
                if (mBinding.aspectRatio916Video.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio916Video.tag = ""
                    mBinding.aspectRatio916Video.setImageResource(R.mipmap.bg_nine_six_start)
                }

                if (mBinding.aspectRatio11Video.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio11Video.tag = ""
                    mBinding.aspectRatio11Video.setImageResource(R.mipmap.bg_one_one_start)
                }

            }
            mBinding.aspectRatio11Video.clickWithTrigger {
                if (mBinding.aspectRatio11Video.tag == SETTING_WH_RATIO_SELECT) return@clickWithTrigger
                mBinding.aspectRatio11Video.tag = SETTING_WH_RATIO_SELECT
                whRatioType = "1:1"
                mBinding.aspectRatio11Video.setImageResource(R.mipmap.bg_one_one_end)
                if (mBinding.aspectRatio916Video.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio916Video.tag = ""
                    mBinding.aspectRatio916Video.setImageResource(R.mipmap.bg_nine_six_start)
                }

                if (mBinding.aspectRatio169Video.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio169Video.tag = ""
                    mBinding.aspectRatio169Video.setImageResource(R.mipmap.bg_six_nine_start)
                }

            }

            // Sets the initial model highlight from motionType and records the highlighted view so
            // later clicks can clear it.
            when (motionType) {
                "Fast" -> {
                    selectedModelView = mBinding.textTurbo
                    mBinding.textTurbo.tag = SETTING_WH_RATIO_SELECT
                    mBinding.textTurbo.background = ResourcesCompat.getDrawable(
                        resources, R.drawable.bg_button, null
                    )
                    mBinding.textTurbo.setTextColor(
                        ResourcesCompat.getColor(
                            resources, R.color.color_9fe508, null
                        )
                    )
                }

                "Slow" -> {
                    selectedModelView = mBinding.textHighQuality
                    mBinding.textHighQuality.tag = SETTING_WH_RATIO_SELECT
                    mBinding.textHighQuality.background =
                        ResourcesCompat.getDrawable(resources, R.drawable.bg_button, null)
                    mBinding.textHighQuality.setTextColor(
                        ResourcesCompat.getColor(
                            resources, R.color.color_9fe508, null
                        )
                    )
                }
            }

            // Sets the initial duration highlight. Only "5" and "10" match; any other durationType
            // leaves no duration highlighted and selectedDurationView null.
            when (durationType) {
                "5" -> {
                    selectedDurationView = mBinding.textFives
                    mBinding.textFives.tag = SETTING_WH_RATIO_SELECT
                    mBinding.textFives.background = ResourcesCompat.getDrawable(
                        resources, R.drawable.bg_button, null
                    )
                    mBinding.textFives.setTextColor(
                        ResourcesCompat.getColor(
                            resources, R.color.color_9fe508, null
                        )
                    )
                }

                "10" -> {
                    selectedDurationView = mBinding.textFens
                    mBinding.textFens.tag = SETTING_WH_RATIO_SELECT
                    mBinding.textFens.background =
                        ResourcesCompat.getDrawable(resources, R.drawable.bg_button, null)
                    mBinding.textFens.setTextColor(
                        ResourcesCompat.getColor(
                            resources, R.color.color_9fe508, null
                        )
                    )
                }
            }

            // The highlight is swapped only when another button was selected. Mode, version and
            // price are reset on every click. The Fast version is supported[0] when present and
            // not blank; otherwise httpVersion keeps its old value.
            mBinding.textTurbo.clickWithTrigger {
                //如果选中的id不是当前被点击的id 那就把以前选中的背景透明
                if (selectedModelView != mBinding.textTurbo) {
                    selectedModelView?.background = null
                    selectedModelView?.setTextColor(
                        ResourcesCompat.getColor(
                            resources, android.R.color.white, null
                        )
                    )

                    mBinding.textTurbo.tag = SETTING_WH_RATIO_SELECT
                    mBinding.textTurbo.background = ResourcesCompat.getDrawable(
                        resources, R.drawable.bg_button, null
                    )
                    mBinding.textTurbo.setTextColor(
                        ResourcesCompat.getColor(
                            resources, R.color.color_9fe508, null
                        )
                    )

                    selectedModelView = mBinding.textTurbo
                }
                motionType = "Fast"
                getHomeVersion()?.let { version ->
                    version.supported?.let { supportedList ->
                        val newVersion = supportedList.getOrNull(0)  // 使用 getOrNull 代替 [0]，安全
                        if (!newVersion.isNullOrBlank()) {  // 如果 newVersion 有值才赋值
                            httpVersion = newVersion
                        }
                    }
                }
                updateCreditPrice()

            }
            // Mirrors the Fast handler but takes supported[1], so a list with one entry leaves
            // httpVersion unchanged while the mode still becomes Slow.
            mBinding.textHighQuality.clickWithTrigger {
                //如果选中的id不是当前被点击的id 那就把以前选中的背景透明
                if (selectedModelView != mBinding.textHighQuality) {
                    selectedModelView?.background = null
                    selectedModelView?.setTextColor(
                        ResourcesCompat.getColor(
                            resources, android.R.color.white, null
                        )
                    )
                    mBinding.textHighQuality.tag = SETTING_WH_RATIO_SELECT
                    mBinding.textHighQuality.background =
                        ResourcesCompat.getDrawable(resources, R.drawable.bg_button, null)
                    mBinding.textHighQuality.setTextColor(
                        ResourcesCompat.getColor(
                            resources, R.color.color_9fe508, null
                        )
                    )

                    selectedModelView = mBinding.textHighQuality
                }
                motionType = "Slow"
                getHomeVersion()?.let { version ->
                    version.supported?.let { supportedList ->
                        val newVersion = supportedList.getOrNull(1)  // 使用 getOrNull 代替 [1]，安全
                        if (!newVersion.isNullOrBlank()) {  // 如果 newVersion 有值才赋值
                            httpVersion = newVersion
                        }
                    }
                }
                updateCreditPrice()
            }

            // Highlight swap as for the model buttons, then duration "5" and a price refresh on
            // every click.
            mBinding.textFives.clickWithTrigger {
                //如果选中的id不是当前被点击的id 那就把以前选中的背景透明
                if (selectedDurationView != mBinding.textFives) {
                    selectedDurationView?.background = null
                    selectedDurationView?.setTextColor(
                        ResourcesCompat.getColor(
                            resources, android.R.color.white, null
                        )
                    )

                    mBinding.textFives.tag = SETTING_WH_RATIO_SELECT
                    mBinding.textFives.background = ResourcesCompat.getDrawable(
                        resources, R.drawable.bg_button, null
                    )
                    mBinding.textFives.setTextColor(
                        ResourcesCompat.getColor(
                            resources, R.color.color_9fe508, null
                        )
                    )

                    selectedDurationView = mBinding.textFives
                }
                durationType = "5"
                updateCreditPrice()

            }
            // Selects the 10 second duration. Besides the price, this value makes generate pass
            // normalUserUseVipFunction = true to the rights check.
            mBinding.textFens.clickWithTrigger {
                //如果选中的id不是当前被点击的id 那就把以前选中的背景透明
                if (selectedDurationView != mBinding.textFens) {
                    selectedDurationView?.background = null
                    selectedDurationView?.setTextColor(
                        ResourcesCompat.getColor(
                            resources, android.R.color.white, null
                        )
                    )

                    mBinding.textFens.tag = SETTING_WH_RATIO_SELECT
                    mBinding.textFens.background = ResourcesCompat.getDrawable(
                        resources, R.drawable.bg_button, null
                    )
                    mBinding.textFens.setTextColor(
                        ResourcesCompat.getColor(
                            resources, R.color.color_9fe508, null
                        )
                    )

                    selectedDurationView = mBinding.textFens
                }
                durationType = "10"
                updateCreditPrice()

            }


        } else if (homeFrom == "start_type_text_to_image") {
            // Image layout: shows the image grid and the seven-ratio row, and hides the video
            // ratios and the model/duration block.
            mBinding.rcHorizontal.visibility = View.VISIBLE
            mBinding.chooseImagesLayout.visibility = View.GONE
            mBinding.aspectRatioConstraintLayout.visibility = View.VISIBLE
            mBinding.aspectRatioConstraintLayoutVideo.visibility = View.GONE
            mBinding.modelLayout.visibility = View.GONE
            // Highlights the ratio from whRatioType. A value outside these seven leaves all seven
            // unselected, though whRatioType is still sent as is.
            when (whRatioType) {
                "9:16" -> {
                    mBinding.aspectRatio916.tag = SETTING_WH_RATIO_SELECT
                    mBinding.aspectRatio916.setImageResource(R.mipmap.bg_nine_six_end)
                }

                "16:9" -> {
                    mBinding.aspectRatio169.tag = SETTING_WH_RATIO_SELECT
                    mBinding.aspectRatio169.setImageResource(R.mipmap.bg_six_nine_end)
                }

                "1:1" -> {
                    mBinding.aspectRatio11.tag = SETTING_WH_RATIO_SELECT
                    mBinding.aspectRatio11.setImageResource(R.mipmap.bg_one_one_end)
                }

                "2:3" -> {
                    mBinding.aspectRatio23.tag = SETTING_WH_RATIO_SELECT
                    mBinding.aspectRatio23.setImageResource(R.mipmap.bg_two_three_end)
                }

                "4:3" -> {
                    mBinding.aspectRatio43.tag = SETTING_WH_RATIO_SELECT
                    mBinding.aspectRatio43.setImageResource(R.mipmap.bg_four_three_end)
                }

                "3:4" -> {
                    mBinding.aspectRatio34.tag = SETTING_WH_RATIO_SELECT
                    mBinding.aspectRatio34.setImageResource(R.mipmap.bg_three_four_end)
                }

                "3:2" -> {
                    mBinding.aspectRatio32.tag = SETTING_WH_RATIO_SELECT
                    mBinding.aspectRatio32.setImageResource(R.mipmap.bg_three_two_end)
                }
            }
            // Shows the batch size, which the two buttons below keep between 1 and 4.
            mBinding.textNum.text = batchSize.toString()

            // 减法按钮
            mBinding.subtractionWrapper.setOnClickListener {
                // Never goes below 1. The price is refreshed even when the click changes nothing.
                if (batchSize > 1) {
                    batchSize--
                    mBinding.textNum.text = batchSize.toString()
                }
                updateCreditPrice()
            }

            // 加法按钮
            mBinding.addWrapper.setOnClickListener {
                // Never goes above 4, which matches the four-image cap of the grid.
                if (batchSize < 4) {
                    batchSize++
                    mBinding.textNum.text = batchSize.toString()
                }
                updateCreditPrice()
            }

            // All seven image ratio handlers follow the video pattern: ignore a click on the
            // tagged view, tag the clicked one, set whRatioType, and reset every other tagged view
            // to its unselected image.
            mBinding.aspectRatio916.clickWithTrigger {
                if (mBinding.aspectRatio916.tag == SETTING_WH_RATIO_SELECT) return@clickWithTrigger
                mBinding.aspectRatio916.tag = SETTING_WH_RATIO_SELECT
                mBinding.aspectRatio916.setImageResource(R.mipmap.bg_nine_six_end)
                whRatioType = "9:16"
                if (mBinding.aspectRatio169.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio169.tag = ""
                    mBinding.aspectRatio169.setImageResource(R.mipmap.bg_six_nine_start)
                }

                if (mBinding.aspectRatio11.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio11.tag = ""
                    mBinding.aspectRatio11.setImageResource(R.mipmap.bg_one_one_start)
                }

                if (mBinding.aspectRatio34.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio34.tag = ""
                    mBinding.aspectRatio34.setImageResource(R.mipmap.bg_three_four_start)
                }

                if (mBinding.aspectRatio23.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio23.tag = ""
                    mBinding.aspectRatio23.setImageResource(R.mipmap.bg_two_three_start)
                }

                if (mBinding.aspectRatio43.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio43.tag = ""
                    mBinding.aspectRatio43.setImageResource(R.mipmap.bg_four_three_start)
                }
                if (mBinding.aspectRatio32.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio32.tag = ""
                    mBinding.aspectRatio32.setImageResource(R.mipmap.bg_three_two_start)
                }
            }
            mBinding.aspectRatio169.clickWithTrigger {
                if (mBinding.aspectRatio169.tag == SETTING_WH_RATIO_SELECT) return@clickWithTrigger
                mBinding.aspectRatio169.tag = SETTING_WH_RATIO_SELECT
                whRatioType = "16:9"
                mBinding.aspectRatio169.setImageResource(R.mipmap.bg_six_nine_end)
                if (mBinding.aspectRatio916.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio916.tag = ""
                    mBinding.aspectRatio916.setImageResource(R.mipmap.bg_nine_six_start)
                }

                if (mBinding.aspectRatio11.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio11.tag = ""
                    mBinding.aspectRatio11.setImageResource(R.mipmap.bg_one_one_start)
                }

                if (mBinding.aspectRatio34.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio34.tag = ""
                    mBinding.aspectRatio34.setImageResource(R.mipmap.bg_three_four_start)
                }

                if (mBinding.aspectRatio23.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio23.tag = ""
                    mBinding.aspectRatio23.setImageResource(R.mipmap.bg_two_three_start)
                }

                if (mBinding.aspectRatio43.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio43.tag = ""
                    mBinding.aspectRatio43.setImageResource(R.mipmap.bg_four_three_start)
                }
                if (mBinding.aspectRatio32.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio32.tag = ""
                    mBinding.aspectRatio32.setImageResource(R.mipmap.bg_three_two_start)
                }
            }
            mBinding.aspectRatio11.clickWithTrigger {
                if (mBinding.aspectRatio11.tag == SETTING_WH_RATIO_SELECT) return@clickWithTrigger
                mBinding.aspectRatio11.tag = SETTING_WH_RATIO_SELECT
                whRatioType = "1:1"
                mBinding.aspectRatio11.setImageResource(R.mipmap.bg_one_one_end)
                if (mBinding.aspectRatio916.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio916.tag = ""
                    mBinding.aspectRatio916.setImageResource(R.mipmap.bg_nine_six_start)
                }

                if (mBinding.aspectRatio169.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio169.tag = ""
                    mBinding.aspectRatio169.setImageResource(R.mipmap.bg_six_nine_start)
                }

                if (mBinding.aspectRatio34.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio34.tag = ""
                    mBinding.aspectRatio34.setImageResource(R.mipmap.bg_three_four_start)
                }

                if (mBinding.aspectRatio23.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio23.tag = ""
                    mBinding.aspectRatio23.setImageResource(R.mipmap.bg_two_three_start)
                }

                if (mBinding.aspectRatio43.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio43.tag = ""
                    mBinding.aspectRatio43.setImageResource(R.mipmap.bg_four_three_start)
                }
                if (mBinding.aspectRatio32.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio32.tag = ""
                    mBinding.aspectRatio32.setImageResource(R.mipmap.bg_three_two_start)
                }
            }
            mBinding.aspectRatio34.clickWithTrigger {
                if (mBinding.aspectRatio34.tag == SETTING_WH_RATIO_SELECT) return@clickWithTrigger
                mBinding.aspectRatio34.tag = SETTING_WH_RATIO_SELECT
                whRatioType = "3:4"
                mBinding.aspectRatio34.setImageResource(R.mipmap.bg_three_four_end)
                if (mBinding.aspectRatio916.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio916.tag = ""
                    mBinding.aspectRatio916.setImageResource(R.mipmap.bg_nine_six_start)
                }

                if (mBinding.aspectRatio169.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio169.tag = ""
                    mBinding.aspectRatio169.setImageResource(R.mipmap.bg_six_nine_start)
                }

                if (mBinding.aspectRatio23.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio23.tag = ""
                    mBinding.aspectRatio23.setImageResource(R.mipmap.bg_two_three_start)
                }

                if (mBinding.aspectRatio11.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio11.tag = ""
                    mBinding.aspectRatio11.setImageResource(R.mipmap.bg_one_one_start)
                }

                if (mBinding.aspectRatio32.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio32.tag = ""
                    mBinding.aspectRatio32.setImageResource(R.mipmap.bg_three_two_start)
                }
                if (mBinding.aspectRatio916.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio916.tag = ""
                    mBinding.aspectRatio916.setImageResource(R.mipmap.bg_nine_six_start)
                }

                if (mBinding.aspectRatio43.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio43.tag = ""
                    mBinding.aspectRatio43.setImageResource(R.mipmap.bg_four_three_start)
                }
            }
            mBinding.aspectRatio23.clickWithTrigger {
                if (mBinding.aspectRatio23.tag == SETTING_WH_RATIO_SELECT) return@clickWithTrigger
                mBinding.aspectRatio23.tag = SETTING_WH_RATIO_SELECT
                whRatioType = "2:3"
                mBinding.aspectRatio23.setImageResource(R.mipmap.bg_two_three_end)
                if (mBinding.aspectRatio916.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio916.tag = ""
                    mBinding.aspectRatio916.setImageResource(R.mipmap.bg_nine_six_start)
                }

                if (mBinding.aspectRatio169.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio169.tag = ""
                    mBinding.aspectRatio169.setImageResource(R.mipmap.bg_six_nine_start)
                }

                if (mBinding.aspectRatio34.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio34.tag = ""
                    mBinding.aspectRatio34.setImageResource(R.mipmap.bg_three_four_start)
                }

                if (mBinding.aspectRatio11.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio11.tag = ""
                    mBinding.aspectRatio11.setImageResource(R.mipmap.bg_one_one_start)
                }

                if (mBinding.aspectRatio43.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio43.tag = ""
                    mBinding.aspectRatio43.setImageResource(R.mipmap.bg_four_three_start)
                }
                if (mBinding.aspectRatio32.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio32.tag = ""
                    mBinding.aspectRatio32.setImageResource(R.mipmap.bg_three_two_start)
                }
            }
            mBinding.aspectRatio43.clickWithTrigger {
                if (mBinding.aspectRatio43.tag == SETTING_WH_RATIO_SELECT) return@clickWithTrigger
                mBinding.aspectRatio43.tag = SETTING_WH_RATIO_SELECT
                whRatioType = "4:3"
                mBinding.aspectRatio43.setImageResource(R.mipmap.bg_four_three_end)
                if (mBinding.aspectRatio916.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio916.tag = ""
                    mBinding.aspectRatio916.setImageResource(R.mipmap.bg_nine_six_start)
                }

                if (mBinding.aspectRatio169.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio169.tag = ""
                    mBinding.aspectRatio169.setImageResource(R.mipmap.bg_six_nine_start)
                }

                if (mBinding.aspectRatio32.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio32.tag = ""
                    mBinding.aspectRatio32.setImageResource(R.mipmap.bg_three_two_start)
                }

                if (mBinding.aspectRatio11.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio11.tag = ""
                    mBinding.aspectRatio11.setImageResource(R.mipmap.bg_one_one_start)
                }

                if (mBinding.aspectRatio34.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio34.tag = ""
                    mBinding.aspectRatio34.setImageResource(R.mipmap.bg_three_four_start)
                }

                if (mBinding.aspectRatio23.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio23.tag = ""
                    mBinding.aspectRatio23.setImageResource(R.mipmap.bg_two_three_start)
                }

            }
            mBinding.aspectRatio32.clickWithTrigger {
                if (mBinding.aspectRatio32.tag == SETTING_WH_RATIO_SELECT) return@clickWithTrigger
                mBinding.aspectRatio32.tag = SETTING_WH_RATIO_SELECT
                whRatioType = "3:2"
                mBinding.aspectRatio32.setImageResource(R.mipmap.bg_three_two_end)
                if (mBinding.aspectRatio916.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio916.tag = ""
                    mBinding.aspectRatio916.setImageResource(R.mipmap.bg_nine_six_start)
                }

                if (mBinding.aspectRatio169.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio169.tag = ""
                    mBinding.aspectRatio169.setImageResource(R.mipmap.bg_six_nine_start)
                }

                if (mBinding.aspectRatio34.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio34.tag = ""
                    mBinding.aspectRatio34.setImageResource(R.mipmap.bg_three_four_start)
                }

                if (mBinding.aspectRatio23.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio23.tag = ""
                    mBinding.aspectRatio23.setImageResource(R.mipmap.bg_two_three_start)
                }

                if (mBinding.aspectRatio43.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio43.tag = ""
                    mBinding.aspectRatio43.setImageResource(R.mipmap.bg_four_three_start)
                }
                if (mBinding.aspectRatio11.tag == SETTING_WH_RATIO_SELECT) {
                    mBinding.aspectRatio11.tag = ""
                    mBinding.aspectRatio11.setImageResource(R.mipmap.bg_one_one_start)
                }
            }
        }
        // 图片选择列表
        initImagePickerRecyclerView()

        // EditText 输入监听
        mBinding.editTextToVideo.afterTextChanged { s ->
            if (isMagicPromptRequesting || isRequestGenerate) return@afterTextChanged
            // While a magic-prompt reply or a generation is in flight, the text is changed by
            // code, so changeEditTextState is not called.
            changeEditTextState(s.isNotEmpty())
        }
        // Runs after the genParams prefill. The focus request is posted so it runs after the view
        // is laid out.
        if (prompt.isNotEmpty()) {
            mBinding.editTextToVideo.setSelectionText(prompt)
            mBinding.editTextToVideo.post { mBinding.editTextToVideo.requestFocus() }
        }

        // 魔法提示
        mBinding.magicPromptConstraintLayout.clickWithTrigger {
            // The refine request is made only for logged-in users; others are sent to login.
            if (AppConfig.isLogin()) {
                requestMagicPrompt()
            } else {
                goLogin()
            }
        }

        mBinding.include.constraintLayoutGenerate.clickWithTrigger {
            // Consent is asked only when images are attached in the Evnevik flavor. Agreeing is
            // stored, so the dialog is shown once. Rejecting leaves the generation unstarted.
            if (selectedImages.isNotEmpty() && Constant.isFlavorEvnevik() && !SPManager.getBoolean("isAgreeEvnevikPhotoInfoCollect", false)) {
                // Skips showing the consent dialog when the activity is finishing or already
                // destroyed.
                if (isFinishing || isDestroyed) return@clickWithTrigger
                showCommonDialog(
                    CommonDialogData(
                        subTitle = getString(R.string.evnevik_photo_info_collect_auth_content),
                        leftButtonText = getString(R.string.evnevik_photo_info_collect_auth_reject),
                        rightButtonText = getString(R.string.evnevik_photo_info_collect_auth_agree)
                    )
                , object : CommonDialogCallback {
                    override fun onLeftButtonClick() {}

                    // 同意采集照片信息后记录并继续生成
                    override fun onRightButtonClick() {
                        // The stored flag keeps the consent dialog from being shown again once the
                        // user has agreed.
                        SPManager.put("isAgreeEvnevikPhotoInfoCollect", true)
                        generate()
                    }
                })
            } else {
                generate()
            }
        }
        // The empty click listener makes the mask clickable, so while requestGenerateShowLoading
        // shows it, taps do not reach the controls beneath it.
        mBinding.topMaskView.clickWithTrigger { }
    }

    // 更新创意积分
    @SuppressLint("UnsafeOptInUsageError")
    open fun updateCreditPrice() {

        // True only for the image layout, where the displayed cost is multiplied by the batch
        // size.
        val isMoudlePic =
            homeFrom == "start_type_text_to_image"//创建来源 文生图


        // The helper receives the consumption text view and returns the unit price for this
        // module, version, mode and duration. The text is then overwritten below with the final
        // figure.
        creditPrice = AppConfig.updateCreditsViewUI(
            mBinding.include.tvTxtToVideoGenerateConsumptionCredits,
            getModule(),
            httpVersion,
            motionType,
            durationType
        )

        // Image mode shows unit price times batch, for example 2 * 3 = "6". Video mode shows the
        // unit price.
        mBinding.include.tvTxtToVideoGenerateConsumptionCredits.setText(
            (if (isMoudlePic) {
                creditPrice * batchSize
            } else {
                creditPrice
            }).toString()
        )
    }

    /**
     * Overridable factory for the picker. openSelectPicFragment calls it with cropping on, num 0
     * and showVBar false.
     */
    open fun initSelectPicFragment(
        needCrop: Boolean,
        num: Int,
        showVBar: Boolean
    ): SelectPicFragment {
        return SelectPicFragment.newInstance(needCrop, num, showVBar)
    }

    /**
     * Hook that subclasses override to react when the prompt becomes empty or non-empty. It is
     * called from the text watcher and the genParams prefill.
     */
    open fun changeEditTextState(isNotEmpty: Boolean) = Unit

    /**
     * Module key supplied by the subclass. It selects the home-version entry in getHomeVersion and
     * is passed to the price lookup.
     */
    abstract fun getModule(): String

    /**
     * Acts only on a non-empty historyId. It clears the generating state and loading, opens the
     * main screen on the image history with that task id, and finishes this screen. An empty id
     * leaves the screen as it is.
     */
    override fun onGenerateTaskCreated(result: GenerationTaskViewModel.Companion.GenerationTaskCreateEvent) {
       val tid =  result.historyId
        if (tid.isNotEmpty()){
            requestGenerateShowLoading()
            dismissUxLoading()

            val bundle = Bundle().apply {
                putString(
                    "action",
                    "show_history"
                )
                putBoolean("bundle_key_is_image", true)
                putString("fragment_show_tag", "fragment_show_tag_image")
                if (tid.isNotEmpty()){
                    putString("task_id", tid)
                }
            }
            start(MainActivityV2::class.java, bundle)
            finish()
        }
    }

    /**
     * Only the code in triple.second is used. 1050 and 1028 both show the prohibited-content
     * dialog, with the image subtitle or the prompt subtitle. Every other code shows the generic
     * task-failed dialog.
     */
    override fun onGenerateTaskCreateFailed(triple: Triple<List<String>, Int, String>) {
        dismissUxLoading()
        if (triple.second == 1050) {
            effectDialog =
                showEffectImageDialog(
                    CommonDialogData(
                        resId = R.mipmap.ic_prohibited_content,
                        mainTitle = getString(R.string.pic_prohibited_title),
                        subTitle = getString(R.string.pic_prohibited_subtitle),
                        leftButtonText = getString(R.string.positive),
                    )
                )
        } else  if (triple.second == 1028) {
            effectDialog =
                showEffectImageDialog(
                    CommonDialogData(
                        resId = R.mipmap.ic_prohibited_content,
                        mainTitle = getString(R.string.pic_prohibited_title),
                        subTitle = getString(R.string.pic_prohibited_prompt),
                        leftButtonText = getString(R.string.positive),
                    )
                )
        }  else {
            effectDialog =
                showEffectImageDialog(CommonDialogData(
                resId = R.mipmap.ic_pic_break,
                mainTitle = getString(R.string.task_create_failed),
                subTitle = getString(R.string.task_create_failed_subtitle),
                leftButtonText = getString(R.string.positive),
            ))
        }
    }

    /**
     * Wires every observer after the base class's observers. The upload results, prompt refine,
     * phrases, task creation, batch polling and error streams each drive one step of the generate
     * flows.
     */
    override fun initObserve() {
        super.initObserve()
        // Receives one result per uploaded image, and null values are dropped. The batch continues
        // in handleUploadResult.
        uploadImageViewModel.uploadImageEvent.observe(this) { uploadResult ->
            val result = uploadResult ?: return@observe
            handleUploadResult(result)
        }
        //提示词
        viewModel.promptRefineData.observe(this) { promptRefineData ->
            isMagicPromptRequesting = false
            // The flag was cleared above, before the null check, so even a null reply ends the
            // refine state. A non-empty refined prompt replaces the editor text; an empty one only
            // logs.
            if (promptRefineData == null) return@observe
            if (promptRefineData.prompt.isNotEmpty()) {
                mBinding.editTextToVideo.setSelectionText(promptRefineData.prompt)
            } else {
                if (LogUtils.getConfig().isLogSwitch())
                    LogUtils.log(
                        Log.ERROR,
                        LogUtils.getConfig().globalTag,
                        "promptRefineData http error"
                    )
            }
        }
        //随机词
        viewModel.phrasesData.observe(this) { phrasesData ->
            if (phrasesData == null) return@observe
            // An empty list is ignored and keeps the previous labels. A non-empty list replaces
            // labelList and opens the phrase sheet.
            if (phrasesData.isNotEmpty()) {
                if (labelList.isNotEmpty()) {
                    labelList.clear()
                }
                labelList.addAll(phrasesData)
                updateLabText()
            }
        }

        //文生视频 成功回调
        viewModel.textToVideoData.observe(this) { textToVideoData ->
            if (textToVideoData == null) return@observe
            // Any non-null video result sends the user to the mine screen and closes this one.
            // textToVideoNewData below does the same.
            BaseMainActivity.jumpToMine(this)
            finish()
        }

        viewModel.textToVideoNewData.observe(this) { textToVideoData ->
            if (textToVideoData == null) return@observe

            BaseMainActivity.jumpToMine(this)
            finish()
        }


        // Code 1028 shows the server message and hides loading. For any other code, navigation to
        // the history screen happens only with a non-empty task_id.
        viewModel.txtToImgTaskData.observe(this) { data->
            if (data == null) return@observe
            Log.e("code", data.code.toString())
            if (data.code == 1028){
                toast(data.message)
                dismissUxLoading()
                Log.e("code", "dismissUxLoading")
            }else{
                if (data.task_id.isNotEmpty()){
                    requestGenerateShowLoading()
                    dismissUxLoading()

                    val bundle = Bundle().apply {
                        putString(
                            "action",
                            "show_history"
                        )
                        putBoolean("bundle_key_is_image", true)
                        putString("fragment_show_tag", "fragment_show_tag_image")
                        if (data.task_id.isNotEmpty()){
                            putString("task_id", data.task_id)
                        }
                    }
                    start(MainActivityV2::class.java, bundle)
                    finish()
                }
            }
        }


        // Keeps only sub-tasks with status 0 or 2. If the server sent none, batchSize placeholders
        // with status 2 are used, so this list then always has at least one item. For example,
        // statuses [0,1,2] keep two. Pending work starts one-tick polling; an empty list ends
        // loading and goes to the mine screen.
        viewModel.asyncResultsBatchData.observe(this) { imgTask ->
            if (imgTask == null) return@observe
            taskId = imgTask.task_id

            val list = if (imgTask.sub_task_results?.isNotEmpty() == true){
                mutableListOf<SubTaskResult>().apply {
                    imgTask.sub_task_results?.forEach {
                        if (it.task_status == 0 || it.task_status == 2) {
                            add(it)
                        }
                    }
                }
            }else{
                mutableListOf<SubTaskResult>().apply {
                    for (i in 0 until batchSize) {
                        add(SubTaskResult(task_completion = 0f, task_status = 2))
                    }
                }
            }

            // The local list shadows the field, so the field is updated explicitly here for the
            // errorData timeout check.
            this@BaseTxtToVideoActivity.list.clear()
            this@BaseTxtToVideoActivity.list.addAll(list)
            if (list.isNotEmpty()) {
                isRequestSuccess = false
                startCountDown = viewModel.startCountDown(1) {
                    // 轮询调用 txtToImgResults
                    taskId?.let {
                        viewModel.requestTxtToImgResults(it)
                    }
                }
            } else {
                isRequestSuccess = true
                dismissUxLoading()
                BaseMainActivity.jumpToMine(this)
                finish()
            }

        }

        // A timeout during polling re-requests results while any stored sub-task still has status
        // 0 or 2. Otherwise polling is marked done and loading hidden. Any non-timeout error ends
        // polling as well.
        viewModel.errorData.observe(this) { error ->
            if (error == null) return@observe
            if (error.code == ERROR.TIMEOUT_ERROR.code) { // 超时
                if (!isRequestSuccess) {
                    // 继续轮询 txtToImgResults
                    val hasPending = list.any { it.task_status == 0 || it.task_status == 2 }
                    if (hasPending) {
                        taskId?.let {
                            viewModel.requestTxtToImgResults(it)
                        }
                    } else {
                        isRequestSuccess = true
                        dismissUxLoading()
                    }
                }
            } else {
                isRequestSuccess = true
                dismissUxLoading()
            }
        }
    }


    /**
     * The view model records each upload result. processUploadResults runs only when
     * handleUploadResult returns true.
     */
    private fun handleUploadResult(cell: UploadImageViewModel.Companion.BitmapCell) {
        if (viewModel.handleUploadResult(cell)) {
            processUploadResults()
        }
    }

    /**
     * If any upload failed, only the first failure is shown and no task is created. Otherwise the
     * uploaded image names are passed on to task creation.
     */
    private fun processUploadResults() {
        val uploadFailedList = viewModel.processUploadResults()
        if (uploadFailedList.isNotEmpty()) {// 上传失败的弹窗
            dismissUxLoading()
            showUploadErrorDialog(uploadFailedList.first())
            return
        }
        generateTxtToImgTask(uploadImageViewModel.getImageNames())
    }

    /**
     * Obtained from the application rather than from this activity's ViewModelProvider.
     */
    private val uploadImageViewModel: UploadImageViewModel by lazy {
        (application as VeltaTixApplication).getGlobalViewModel(UploadImageViewModel::class.java)
    }
    /**
     * Returns the live list itself. Changes made by a caller are not reflected in the grid until
     * refreshImagePickerViews runs.
     */
    fun getSelectedImages(): MutableList<CropMediaData> = selectedImages
    /**
     * The module is always "image_edit_gen" for the Dorvilio flavor. Otherwise it is "txt2img"
     * without reference images and "img2img" with them. whRatioType is sent as both outer and
     * inner ratio, and fromAd is fixed to false on this path.
     */
    private fun generateTxtToImgTask(imageNames: List<String>) {
        generationTaskViewModel.generateAiAssets(
            module = if (Constant.isFlavorDorvilio()) "image_edit_gen" else if (selectedImages.isEmpty()) "txt2img" else "img2img",
            version = httpVersion,
            mode = motionType,
            prompt = mBinding.editTextToVideo.text?.toString().orEmpty(),
            outerWhRatio = whRatioType,
            innerWhRatio = whRatioType,
            batchSize = batchSize,
            imageNames = imageNames,
            fromAd = false,
        )
    }

    /**
     * The previous error dialog is closed first so at most one stays on screen. Code 1050 shows
     * the prohibited-image dialog, 2026 the no-face dialog, and any other code the generic
     * failure.
     */
    private fun showUploadErrorDialog(failedResult: UploadImageViewModel.Companion.BitmapCell) {
        effectDialog?.dismiss() // 外层允许存在多个弹窗 防止出现不止一个弹窗
        when (failedResult.code) {
            1050 -> {
                effectDialog =
                    showEffectImageDialog(
                        CommonDialogData(
                            resId = R.mipmap.ic_prohibited_content,
                            mainTitle = getString(R.string.pic_prohibited_title),
                            subTitle = getString(R.string.pic_prohibited_subtitle),
                            leftButtonText = getString(R.string.positive),
                        )
                    )
            }
            2026 -> {
                effectDialog =
                    showEffectImageDialog(
                        CommonDialogData(
                            resId = R.mipmap.ic_no_face,
                            mainTitle = getString(R.string.pic_no_face),
                            subTitle = getString(R.string.pic_no_face_subtitle),
                            leftButtonText = getString(R.string.positive),
                        )
                    )
            }
            else -> {
                effectDialog =
                    showEffectImageDialog(
                        CommonDialogData(
                            resId = R.mipmap.ic_pic_break,
                            mainTitle = getString(R.string.task_create_failed),
                            subTitle = getString(R.string.task_create_failed_subtitle),
                            leftButtonText = getString(R.string.positive),
                        )
                    )
            }
        }
    }

    private val generationTaskViewModel: GenerationTaskViewModel by lazy {
        (application as VeltaTixApplication).getGlobalViewModel(GenerationTaskViewModel::class.java)
    }

    /**
     * Creates the screen's own TxtToVideoViewModel through this activity's ViewModelProvider.
     */
    override val viewModelCreator: () -> TxtToVideoViewModel get() {
        return { ViewModelProvider(this,  this.defaultViewModelProviderFactory)[TxtToVideoViewModel::class.java] }
    }

    private fun requestPhrases() {
        if (isMagicPromptRequesting) return
        viewModel.requestPhrases()
    }

    /**
     * 生成
     */
    fun generate(fromAd: Boolean = false) {
        // Fires before any guard, so the event is sent even for taps that are then ignored.
        viewModel.goEvent(true)
        // Guard order: a busy state, then an empty prompt, then login. Only a logged-in user with
        // text and no request in flight gets past them.
        if (isMagicPromptRequesting || isRequestGenerate) return// 魔术提示词请求中或积分充值正在请求中
        val prompt = mBinding.editTextToVideo.text?.toString().orEmpty()
        if (prompt.isEmpty()) return


        if (!AppConfig.isLogin()) {
            goLogin()
            return
        }
        if (homeFrom == "start_type_text_to_image") {
            val isCredits = if (!fromAd) {
                // Elvis binds tighter than >=, so missing trade info counts as 0 credits. A tap
                // with fromAd skips the check. For example, 5 credits against a price of 2 with a
                // batch of 3 gives 5 >= 6, which is false.
                AppConfig.getTradeInfoData()?.credits?:0 >= creditPrice * batchSize
            } else {
                true
            }
            // Grade above 0 selects the credits dialog; grade 0 or missing trade info selects the
            // plan screen.
            val isPurchased =
                AppConfig.getTradeInfoData()?.grade?:0 > 0

            if (isCredits) {
                showUxLoading()
                requestTxtToImg()
            } else {
                // The purchase prompt appears only when credits are below batchSize. With credits
                // at least batchSize but below the full cost, the tap ends here with no dialog.
                val isInsufficient =
                    AppConfig.getTradeInfoData()?.credits?:0 < batchSize
                if (isInsufficient) {
                    if (isPurchased) {
                        if (getCreditsDialog == null) {
                            getCreditsDialog = GetCreditsDialog.showGetCreditsDialog(
                                this@BaseTxtToVideoActivity,
                                "insufficient_credits_t2i"
                            )
                        }
                        // The dialog is built once and then shown again on each later insufficient
                        // tap.
                        getCreditsDialog!!.show()
                    } else {
                        // keySkipType is 3 for VIP users and 1 otherwise. The same arguments are
                        // built lazily for the video rights check below.
                        val bundle = Bundle()
                        bundle.putInt(
                            "keySkipType",
                            if (AppConfig.isVip()) 3 else 1
                        )
                        bundle.putBoolean("isGuide", false)
                        bundle.putString(
                            "bundle_key_from",
                            "insufficient_credits_t2i"
                        )
                        start(PlanRecommendActivity::class.java, bundle)
                    }
                }
            }
        } else {
            // Video path. The previous rights dialog is closed, and
            // AppConfig.checkRightsBeforeGenerate returns a new one that is shown at once. The
            // willGenerate callback turns on the generating state and sends the request.
            customDialog?.dismiss()

            customDialog = AppConfig.checkRightsBeforeGenerate(
                activity = this@BaseTxtToVideoActivity,
                isImage = false,
                credits = creditPrice,
                normalUserUseVipFunction = durationType == "10",
                getPlanRecommendArguments = {
                    Bundle().apply {
                        putInt("keySkipType",
                            if (AppConfig.isVip()) 3
                            else 1)
                        putBoolean("isGuide", false)
                        putString("bundle_key_from", "insufficient_credits_t2v")
                    }
                },
                willGenerate = {
                    requestGenerateShowLoading(true)
                    requestTextToVideoNew(prompt, creditPrice, fromAd)
                }
            )
            customDialog?.show()
        }
    }

    /**
     * Called with true to lock the screen and with the default false to unlock it. Locking hides
     * the credit texts, shows the mask and the animation, swallows key events and installs a
     * filter that replaces every edit with nothing, which blocks typing and pasting. Unlocking
     * clears all filters on the field.
     */
    open fun requestGenerateShowLoading(isShowLoadingGenerate: Boolean = false) {
        isRequestGenerate = isShowLoadingGenerate
        mBinding.include.tvTxtToVideoGenerateCredits.alpha = if (isRequestGenerate) 0f else 1f
        mBinding.include.tvTxtToVideoGenerateConsumptionCredits.alpha =
            if (isRequestGenerate) 0f else 1f
        mBinding.topMaskView.isVisible = isRequestGenerate
        mBinding.include.animatedLoadingGenerate.isVisible = isRequestGenerate
        if (isRequestGenerate) {// 禁止输入和粘贴
            mBinding.editTextToVideo.setOnKeyListener { _, _, _ -> true }
            mBinding.editTextToVideo.filters = arrayOf(object : InputFilter {
                override fun filter(
                    source: CharSequence?,
                    start: Int,
                    end: Int,
                    dest: Spanned?,
                    dstart: Int,
                    dend: Int,
                ) = ""
            })
        } else {
            mBinding.editTextToVideo.setOnKeyListener(null)
            mBinding.editTextToVideo.filters = emptyArray()
        }
    }

    override val bindingInflater: (LayoutInflater) -> ActivityTxtToVideoBinding get() {
        return ActivityTxtToVideoBinding::inflate
    }

    /**
     * Runs the base class's login handling first, then passes the value to resultDiscordSuccess.
     */
    override fun loginDiscordSuccess(strValue: String?) {
        super.loginDiscordSuccess(strValue)
        resultDiscordSuccess(strValue)
    }

    /**
     * 魔术提示词
     */
    private fun requestMagicPrompt() {
        // An empty prompt only logs. The flag check stops repeated taps from sending a second
        // request before the first replies.
        val prompt = mBinding.editTextToVideo.text?.toString().orEmpty()
        if (prompt.isEmpty()) {
            if (LogUtils.getConfig().isLogSwitch()) LogUtils.log(
                Log.ERROR, LogUtils.getConfig().globalTag, "editTextToVideo is empty"
            )
            return
        }
        // 避免接口快速多次的请求
        if (isMagicPromptRequesting) return
        isMagicPromptRequesting = true
        showMagicPromptLoading()

        // The endpoint depends on the layout: "prompt_refine" for images and "video_prompt_refine"
        // otherwise. The event callback clears the flag and stops the animation; the
        // promptRefineData observer clears the flag as well.
        viewModel.requestPromptRefine(
            if (homeFrom == "start_type_text_to_image")
                "prompt_refine"
            else
                "video_prompt_refine",
            prompt,
            event = {
                isMagicPromptRequesting = false
                showMagicPromptLoading()
            }
        )
    }

    /**
     * 展示魔术提示词Loading动画
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun showMagicPromptLoading() {
        val binding = mBinding
        // A new animator is built each time loading starts: one linear turn per 1000 ms, repeating
        // forever.
        if (isMagicPromptRequesting) { // 开始loading动画
            binding.imgMagicPrompt.setImageResource(R.mipmap.ic_loading_magic_prompt)
            rotateAnimator = ObjectAnimator.ofFloat(binding.imgMagicPrompt, "rotation", 0f, 360f)
            rotateAnimator?.duration = 1000
            rotateAnimator?.interpolator = LinearInterpolator()
            rotateAnimator?.repeatCount = ObjectAnimator.INFINITE
            rotateAnimator?.repeatMode = ObjectAnimator.RESTART
            rotateAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // With infinite repeat, end fires only after cancel or end is called. It restarts
                // while a request is still pending; otherwise it resets the rotation.
                override fun onAnimationEnd(animation: Animator) {
                    if (isMagicPromptRequesting) {
                        rotateAnimator?.start()
                    } else {
                        mBinding.imgMagicPrompt.rotation = 0f
                        rotateAnimator?.cancel()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    mBinding.imgMagicPrompt.rotation = 0f
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
            rotateAnimator?.start()
        } else {
            // Stopping resets rotation before cancel and swaps back to the idle icon. cancel also
            // triggers onAnimationCancel, which resets rotation again.
            binding.imgMagicPrompt.rotation = 0f
            rotateAnimator?.cancel()
            binding.imgMagicPrompt.setImageResource(R.mipmap.ic_magic_prompt)
        }
    }
    /**
     * 请求文生图
     */
    private fun requestTxtToImg() {
            // With images, prepareUploadImages returns only the (index, media) pairs still to
            // upload. An empty result means nothing is left to upload, so the task is created with
            // the names uploadImageViewModel already holds. Otherwise each image is uploaded as
            // its cropped or original bitmap with the matching id, and its result arrives through
            // uploadImageEvent.
            if (selectedImages.isNotEmpty()) {
                val taskList = viewModel.prepareUploadImages(selectedImages,
                    uploadImageViewModel)

                if (taskList.isEmpty()) {
                    generateTxtToImgTask(uploadImageViewModel.getImageNames())
                    return
                }
                taskList.forEach { (index, mediaData) ->
                    val bitmap = if (mediaData.isCrop) mediaData.cropBitmap else mediaData.originBitmap
                    val id = if (mediaData.isCrop) mediaData.cropId else mediaData.originId
                    // An image with no bitmap or no id is not uploaded.
                    if (bitmap != null && id != null) {
                        uploadImageViewModel.uploadImage(id, bitmap, null, index)
                    }
                }
            } else {
                /// 无需上传 直接跳过
                generateTxtToImgTask(emptyList())
            }

    }

    /**
     * The module is fixed to "video_diffusion". durationType must parse as an integer, which the
     * buttons and the genParams prefill provide. ad_channel is set only for ad-funded requests,
     * and onComplete unlocks the screen whatever the outcome.
     */
    private fun requestTextToVideoNew(prompt: String, amount: Int, fromAd: Boolean) {
        val duration = durationType.toInt()
        val version = httpVersion
        val whRatio = whRatioType

        val module = "video_diffusion"


        viewModel.requestTextToVideoNew(
            TxtToImageBody(
                module = module,
                version = version,
                prompt = prompt,
                params = ParamsData(
                    wh_ratio = whRatio,
                    duration = duration,
                    mode = motionType,
                    custom_params = CustomParams(whRatio),
                ),
                ad_channel = if (fromAd) "android_ad" else null
            ),
            amount,
            onComplete = {
                requestGenerateShowLoading()
            }
        )
    }

    /**
     * ADJUST_RESIZE makes the layout shrink above the soft keyboard. The EventBus registration is
     * guarded so a repeated onCreate does not register this screen twice.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Dialogs are dismissed and EventBus is unregistered before the base class is destroyed.
     * Listeners are removed before the animator is cancelled, so the cancel and end callbacks do
     * not touch the binding after destruction.
     */
    override fun onDestroy() {
        getCreditsDialog?.dismiss()
        customDialog?.dismiss()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        rotateAnimator?.removeAllListeners()
        rotateAnimator?.cancel()
        effectDialog?.dismiss()
    }

    /**
     * Runs on the main thread. Event type 1123 recomputes and redraws the displayed cost.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        when (messageEvent.eventType) {
            // 积分变化后刷新消耗
            1123 -> {
                updateCreditPrice()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A camera result handled by the presenter stops here; other results go to the base class.
        if (takePhotoPresenter.onActivityResult(requestCode, resultCode, data)) return
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Overridable source of the credits text pattern; the default is the _set_credits string.
     */
    open fun getCreditsStringPattern(): String {
        return getString(R.string._set_credits)
    }
    /**
     * Hook called after every add or remove in the image grid, once selectedImages and the grid
     * have been updated.
     */
    open fun onSelectedImagesChanged() = Unit
}
