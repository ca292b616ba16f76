/*
 * Builds a screen that turns one chosen image, plus an optional prompt, into a video-generation
 * request. initView reads the starting state from the intent, the genParams bundle and
 * VersionDataManager. The mode and duration tabs then change motionType, durationType and
 * httpVersion, and each change recomputes creditPrice through updateCreditPrice. A generate click
 * passes through the consent check, generate() and the rights dialog before reaching
 * requestGenerate. A typed prompt goes straight to the video request. A blank prompt first starts
 * an image-to-text task, which initObserve re-queries until its text becomes the prompt for
 * requestImageToVideoDiffusion. imageUrl, mWidth and mHeight are shared between the preview loader
 * and every request body.
 */
package com.dorvilio.ai.ui.hd

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import androidx.annotation.OptIn
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.util.UnstableApi
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.veltatix.base.bean.CropMediaData
import com.veltatix.base.bean.MediaData
import com.veltatix.base.utils.LogUtils
import com.veltatix.base.utils.ScreenUtils
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.common.MessageEvent
import com.dorvilio.ai.databinding.ActivityImageToVideoBinding
import com.dorvilio.ai.network.bean.CustomParams
import com.dorvilio.ai.network.bean.GenParams
import com.dorvilio.ai.network.bean.ImgDiffusionBody
import com.dorvilio.ai.network.bean.ImgParamsBody
import com.dorvilio.ai.network.bean.ParamsData
import com.dorvilio.ai.network.bean.SubTaskResult
import com.dorvilio.ai.network.bean.TxtToImageBody
import com.dorvilio.ai.ui.BaseMainActivity
import com.dorvilio.ai.ui.template.SelectPicFragment
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.CommonDialogCallback
import com.dorvilio.ai.util.CommonDialogData
import com.dorvilio.ai.util.KeyBoardUtil
import com.dorvilio.ai.util.SPManager
import com.dorvilio.ai.util.Utils
import com.dorvilio.ai.util.VersionDataManager
import com.dorvilio.ai.util.afterTextChanged
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.dp
import com.dorvilio.ai.util.showCommonDialog
import com.dorvilio.ai.util.showShapeBlurDialog
import com.dorvilio.ai.util.setSelectionText
import com.dorvilio.ai.util.startCountDown
import com.dorvilio.ai.util.toVideoUrl
import com.dorvilio.ai.util.camera.TakePhotoPresenter
import com.dorvilio.ai.util.permission.PermissionConfig
import com.dorvilio.ai.util.permission.PermissionManager
import com.dorvilio.ai.widget.CustomDialog
import java.io.File
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class BaseImageToVideoActivity : BaseResultActivity<TxtToVideoViewModel, ActivityImageToVideoBinding>() {
    /**
     * Stays null until the layout listener first classifies the keyboard, then holds true or
     * false.
     */
    private var isShowKeyboard: Boolean? = null
    /**
     * Holds only the most recent polling countdown; each new poll overwrites it, and onDestroy
     * cancels the one held at that moment.
     */
    private var startCountDown: Job? = null
    /**
     * Non-null only between openSelectPicFragment adding the picker and closeSelectPicFragment
     * removing it; both methods also check isAdded.
     */
    private var selectPicFragment: SelectPicFragment? = null
    /**
     * Defaults to 512 by 512 until updateImagePreview decodes a bitmap, then holds that bitmap's
     * size; requests send it as width and height and as "W:H", e.g. a 1080 by 1920 bitmap gives
     * "1080:1920".
     */
    private var mWidth = 512
    private var mHeight = 512
    /**
     * generate() returns at once while this is true; only requestGenerateShowLoading writes it,
     * from its argument.
     */
    private var isRequestGenerate = false
    /**
     * Either an http URL or a local file path; updateImagePreview picks the load route by the
     * "http" prefix, and null or empty means no image is chosen.
     */
    private var imageUrl: String? = null
    /**
     * Starts as the genParams prompt shown in the edit box; on the blank-prompt path it is
     * replaced by the text read from the image-to-text result and sent as the video prompt.
     */
    private var mEdStr: String = ""
    /**
     * "from_page_create_home" means the image came from the "bundle.data" extra, and the video
     * request then passes false instead of localImage.
     */
    private var mFromPage: String = ""
    private var genParams: GenParams? = null
    private var customDialog: CustomDialog? = null
    /**
     * Stays empty when no home version data exists; otherwise set from the default version and
     * replaced by supported[0] or supported[1] on a tab click.
     */
    private var httpVersion: String = ""
    /**
     * Lets the keyboard-hidden branch of the layout listener recompute the prompt height once per
     * hide instead of on every layout pass.
     */
    private var isKeyboardVisible = false
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var maxEditHeight = 0
    /**
     * The layout listener sets this to true before each call to changeMaxEditPromptHeight, which
     * clears it, so every height change goes through that pair.
     */
    private var initEditHeight = true
    /**
     * Blocks a second refine request and decides whether showMagicPromptLoading starts or stops
     * the spinner.
     */
    private var isMagicPromptRequesting = false
    private var rotateAnimator: ObjectAnimator? = null
    /**
     * True only after a pick through the picker and false after the close button; the non-home
     * request path passes it as the local-image flag.
     */
    private var localImage: Boolean? = false

    companion object {
        const val SIGN_SEEK_BAR_X_NUM = 0f
        const val SIGN_SEEK_BAR_Y_NUM = 0f
        const val SIGN_SEEK_BAR_Z_NUM = 0f
        const val MOTION_STRENGTH = 7f
    }

    /**
     * 修改 maxHeight
     */
    private fun changeMaxEditPromptHeight(maxHeight: Int) {
        // The flag is cleared before the comparison, and the height is written only when it
        // differs, so layout passes with an unchanged height cause no new layout request.
        if (initEditHeight) {
            initEditHeight = false
            val editPrompt = mBinding.editPrompt
            if (editPrompt.maxHeight != maxHeight) {
                // Both logs show the height before and after the write, and only when the log
                // switch is on.
                if (LogUtils.getConfig().isLogSwitch) LogUtils.log(
                    Log.ERROR,
                    LogUtils.getConfig().globalTag,
                    "maxHeight: " + editPrompt.maxHeight
                )
                editPrompt.setMaxHeight(maxHeight)
                if (LogUtils.getConfig().isLogSwitch) LogUtils.log(
                    Log.ERROR,
                    LogUtils.getConfig().globalTag,
                    "maxHeight: " + editPrompt.maxHeight
                )
            }
        }
    }

    /**
     * Closes the keyboard first. If permission is granted, the picker opens. If it is permanently
     * denied, a dialog offers app settings through its right button, and its left button does
     * nothing.
     */
    private fun checkStoragePermissionAndProceed() {
        KeyBoardUtil.closeKeybord(mBinding.editPromptConstraintLayout, this)
        // The flavor flag goes to the permission config, so the permission request can differ
        // between flavors.
        val permissionConfig = PermissionConfig(Constant.isFlavorEvnevik())
        PermissionManager.requestStorageWithCallback(
            activity = this, onGranted = {
                openSelectPicFragment() // 有权限时才调用
            }, onPermanentlyDenied = { ctx ->
                // 使用 lambda 参数，不使用外部 context
                val contentHtml = Utils
                    .replaceDorvilioBrandIfNeeded(ctx, ctx.getString(R.string.photo_access_info))
                val leftText = ctx.getString(R.string.refuse)
                val rightText = ctx.getString(R.string.give_access)
                ctx.showShapeBlurDialog(
                    CommonDialogData(
                        mainTitle = contentHtml,
                        leftButtonText = leftText,
                        rightButtonText = rightText,
                        resId = R.mipmap.ic_photo_permission_log
                    ), object : CommonDialogCallback {
                        override fun onLeftButtonClick() {
                        }

                        override fun onRightButtonClick() {
                            PermissionManager.openAppSettings(ctx)
                        }
                    })
            }, config = permissionConfig
        )
    }

    /**
     * Removes the picker with the slide-out animation; commitAllowingStateLoss lets this run even
     * after the state is saved, and the reference is cleared only when a fragment was actually
     * added.
     */
    private fun closeSelectPicFragment() {
        val fragment = selectPicFragment
        if (fragment != null && fragment.isAdded) {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(0, R.anim.slide_out_bottom).remove(fragment)
                .commitAllowingStateLoss()
            selectPicFragment = null
        }
    }

    /**
     * 处理图片选择结果
     */
    private fun handleSelectImageResult(cropMediaData: CropMediaData) {
        // A result without originPath is ignored, so the previous image and button state remain.
        if (cropMediaData.originPath != null) {
            imageUrl = cropMediaData.originPath
            // 标记为本地图片
            localImage = true
            // 更新图片预览
            updateImagePreview(mBinding)
            // 更新按钮状态
            val isEmpty = mBinding.editPrompt.text
            val isEmpty1 = imageUrl.isNullOrEmpty()
            // 图片不能为空，文字为空的时候显示不可点击变灰
            val enabled = !isEmpty1 && isEmpty != null && isEmpty.isNotEmpty()
            changeEditTextState(enabled)
        }
    }

    /** 积分消耗文案拼接：图生视频 */
    open fun getCreditsStringPattern(): String = getString(R.string._set_credits)

    /**
     * Order: drop repeat calls, send anonymous users to login, close any earlier rights dialog,
     * then build a new one whose trailing lambda shows loading and sends the request.
     */
    fun generate(fromAd: Boolean = false) {
        if (isRequestGenerate) return
        if (!AppConfig.isLogin()) {
            goLogin()
            return
        }
        customDialog?.dismiss()
        // The dialog gets the current creditPrice and whether the 10-second duration is chosen;
        // the bundle lambda fills the insufficient-credits route, with skip type 1 for non-VIP
        // users and 3 for VIP users.
        customDialog = AppConfig.checkRightsBeforeGenerate(
            this, false, creditPrice, durationType == "10",
            {
                Bundle().apply {
                    putInt("keySkipType", if (!AppConfig.isVip()) 1 else 3)
                    putBoolean("isGuide", false)
                    putString("bundle_key_from", "insufficient_credits_i2v")
                }
            }
        ) {
            showUxLoading()
            requestGenerate(fromAd)
        }
        // checkRightsBeforeGenerate may return null, in which case nothing is shown here.
        customDialog?.show()
    }

    override val bindingInflater: (LayoutInflater) -> ActivityImageToVideoBinding get() = ActivityImageToVideoBinding::inflate

    /**
     * Open factory, so a subclass can supply its own picker; this class always asks for cropping,
     * a count of 0 and no V bar.
     */
    open fun initSelectPicFragment(needCrop: Boolean, num: Int, showVBar: Boolean): SelectPicFragment =
        SelectPicFragment.newInstance(needCrop, num, showVBar)

    /**
     * Does nothing while a picker is already added. Otherwise it wires close, selection and camera
     * callbacks before adding the fragment, so no callback can arrive unwired.
     */
    private fun openSelectPicFragment() {
        val fragment = selectPicFragment
        if (fragment != null && fragment.isAdded) {
            return
        }
        val newFragment = initSelectPicFragment(true, 0, false)
        newFragment.setMediaSelectedListener(object : SelectPicFragment.OnMediaSelectedListener {
            override fun onClose() {
                closeSelectPicFragment()
            }

            override fun onMediaSelected(mediaDataList: List<CropMediaData>, needCrop: Boolean) {
                // Only the first selected item is used, and the picker closes even when the list
                // is empty.
                mediaDataList.firstOrNull()?.let { handleSelectImageResult(it) }
                //close fragment
                closeSelectPicFragment()
            }

            override fun onRequestTakePhoto(needCrop: Boolean) {
                // The camera result comes back through onActivityResult and takePhotoPresenter,
                // then reaches the picker via onCameraMediaCaptured.
                takePhotoPresenter.openCameraCheckPermission(null, needCrop)
            }
        })
        selectPicFragment = newFragment
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_bottom, 0)
            .add(R.id.fragment_container, newFragment, "SelectPicFragment")
            .commitAllowingStateLoss()
    }

    /**
     * A blank prompt leads to the image-to-text chain that initObserve continues; a typed prompt
     * goes straight to requestTextToVideoDiffusionNew. fromAd only sets ad_channel to "android_ad"
     * or null.
     */
    private fun requestGenerate(fromAd: Boolean = false) {
        val promptText = mBinding.editPrompt.text
        // 如果移动端没有输入提示词，直接请求接口，接口会生成对应提示词
        if (promptText == null || promptText.isBlank()) {
            // The body carries an empty image field because the image path goes as a separate
            // argument; the task id comes back through textToImgData.
            val imgDiffusionBody = ImgDiffusionBody(
                image = "",
                params = ImgParamsBody(
                    batch_size = 1, lang = AppConfig.getCurrentAppLanguage()
                ),
                ad_channel = if (fromAd) "android_ad" else null
            )
            if (mFromPage == "from_page_create_home") {
                viewModel.requestImgToTxt(imageUrl.toString(), imgDiffusionBody) {
                    dismissUxLoading()
                }
            } else {
                viewModel.requestImgToTxt(imageUrl.toString(), imgDiffusionBody) {
                    dismissUxLoading()
                }
            }
        } else {
            //如果移动端输入了提示词，则直接请求接口，然后生成视频
            if (mFromPage == "from_page_create_home") {
                // durationType.toInt() expects a numeric string, which initView and the duration
                // tabs supply ("5", "10" or a positive genParams value); this branch differs from
                // the next only in passing false instead of localImage.
                viewModel.requestTextToVideoDiffusionNew(
                    imageUrl.toString(),
                    false,
                    TxtToImageBody(
                        module = "video_diffusion_img2vid",
                        version = httpVersion,
                        prompt = mBinding.editPrompt.text?.toString() ?: "",
                        params = ParamsData(
                            wh_ratio = "keep",
                            height = mHeight,
                            width = mWidth,
                            mode = motionType,
                            custom_params = CustomParams(wh_ratio = "$mWidth:$mHeight"),
                            duration = durationType.toInt()
                        ),
                        ad_channel = if (fromAd) "android_ad" else null
                    ),
                    creditPrice
                ) {
                    dismissUxLoading()
                }
            } else {
                viewModel.requestTextToVideoDiffusionNew(
                    imageUrl.toString(),
                    localImage,
                    TxtToImageBody(
                        module = "video_diffusion_img2vid",
                        version = httpVersion,
                        prompt = mBinding.editPrompt.text?.toString() ?: "",
                        params = ParamsData(
                            wh_ratio = "keep",
                            height = mHeight,
                            width = mWidth,
                            mode = motionType,
                            custom_params = CustomParams(wh_ratio = "$mWidth:$mHeight"),
                            duration = durationType.toInt()
                        ),
                        ad_channel = if (fromAd) "android_ad" else null
                    ),
                    creditPrice
                ) {
                    dismissUxLoading()
                }
            }
        }
    }

    /**
     * Every call in this class passes no argument, which clears isRequestGenerate; the keyboard is
     * closed only when the argument is true.
     */
    private fun requestGenerateShowLoading(isShowLoadingGenerate: Boolean = false) {
        dismissUxLoading()
        isRequestGenerate = isShowLoadingGenerate
        if (isShowLoadingGenerate) {
            KeyBoardUtil.closeKeybord(mBinding.editPrompt, this)
        }
    }

    /**
     * Needs non-empty prompt text and no refine already running. The refined text arrives through
     * promptRefineData, and this callback clears the flag before calling showMagicPromptLoading,
     * so that call takes its stop branch.
     */
    private fun requestMagicPrompt() {
        val doc = mBinding.editPrompt.text
        val mPrompt = doc?.toString() ?: ""
        if (mPrompt.isEmpty()) {
            return
        }
        // 防止重复请求
        if (isMagicPromptRequesting) {
            return
        }
        isMagicPromptRequesting = true
        // 更新UI显示loading状态
        showMagicPromptLoading()
        // 调用API
        viewModel.requestPromptRefine("img2video_prompt_refine", mPrompt) {
            isMagicPromptRequesting = false
            // 隐藏loading状态
            showMagicPromptLoading()
        }
    }

    /**
     * Read by updateCreditPrice and by every request body: motionType is "Fast" or "Slow",
     * durationType is seconds as text, and creditPrice is the last value from updateCreditPrice.
     */
    var motionType: String = "Fast"
    var durationType: String = "5"
    var creditPrice: Int = 0

    /**
     * The start branch builds a new animator on each call. Because the repeat count is INFINITE,
     * onAnimationEnd is reached only through cancel or end, and then either restarts or resets the
     * rotation.
     */
    private fun showMagicPromptLoading() {
        if (isMagicPromptRequesting) {
            // 设置loading状态
            mBinding.imgMagicPrompt.setImageResource(R.mipmap.ic_loading_magic_prompt)
            // 添加旋转动画
            rotateAnimator = ObjectAnimator.ofFloat(mBinding.imgMagicPrompt, "rotation", 0f, 360f)
            rotateAnimator?.setDuration(1000) // 旋转一周的时间
            rotateAnimator?.setInterpolator(LinearInterpolator()) // 匀速旋转
            rotateAnimator?.setRepeatCount(ObjectAnimator.INFINITE) // 无限循环
            rotateAnimator?.setRepeatMode(ObjectAnimator.RESTART) // 重复模式
            rotateAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // 动画表示一轮结束 判断是否需要加载中
                    if (isMagicPromptRequesting) {
                        rotateAnimator?.start()
                    } else {
                        mBinding.imgMagicPrompt.setRotation(0f)
                        rotateAnimator?.cancel()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    mBinding.imgMagicPrompt.setRotation(0f)
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
            rotateAnimator?.start()
        } else {
            // 恢复原始状态
            mBinding.imgMagicPrompt.setRotation(0f)
            // Cancelling triggers onAnimationCancel and then onAnimationEnd, which resets the
            // rotation because the flag is already false.
            rotateAnimator?.cancel()
            mBinding.imgMagicPrompt.setImageResource(R.mipmap.ic_magic_prompt)
        }
    }

    /**
     * Created lazily on first use; captured media is passed on to the open picker through
     * onCameraMediaCaptured.
     */
    private val takePhotoPresenter: TakePhotoPresenter by lazy {
        TakePhotoPresenter(this, 2) { mediaData ->
            onCameraMediaCaptured(mediaData)
        }
    }

    override val viewModelCreator: () -> TxtToVideoViewModel get() {
        return {
            // Scoped to this activity through the default factory, so the LiveData observed in
            // initObserve lives as long as this activity.
            ViewModelProvider(this, defaultViewModelProviderFactory)[TxtToVideoViewModel::class.java]
        }
    }

    /**
     * Each request started in this class reports back through one of the LiveData observed here,
     * and the success observers leave the screen.
     */
    @Suppress("DEPRECATION", "UNUSED_ANONYMOUS_PARAMETER")
    override fun initObserve() {
        super.initObserve()
        // 提示词精炼回调处理
        viewModel.promptRefineData.observe(this) { refineBean ->
            isMagicPromptRequesting = false
            // A non-empty refined prompt replaces the edit text, and an empty one is only logged;
            // the spinner is stopped by requestMagicPrompt's callback, not here.
            refineBean?.let {
                if ((refineBean.prompt.isNotEmpty())) {
                    val content = refineBean.prompt
                    mBinding.editPrompt.setSelectionText(content)
                } else {
                    if (LogUtils.getConfig().isLogSwitch) LogUtils.log(
                        Log.ERROR, LogUtils.getConfig().globalTag, "promptRefineData http error"
                    )
                }
            }
        }
        viewModel.textToVideoData.observe(this) { data ->
            dismissLoading()
            // On success the user goes to the mine page and this activity finishes, which also
            // ends any polling through onDestroy.
            BaseMainActivity.jumpToMine(this)
            finish()
        }
        viewModel.textToVideoDiffusionData.observe(this) { textToVideoDiffusionBean ->
            if (textToVideoDiffusionBean != null) {
                dismissUxLoading()
                BaseMainActivity.jumpToMine(this)
                finish()
            }
        }
        //图片转文字回调
        viewModel.textToImgData.observe(this) { imgToTextBean ->
            if (imgToTextBean != null) {
                // A task was created, so its result is queried by id with the two-argument
                // requestImgToTxt, and the answer arrives in imgToVideoResultData.
                if (imgToTextBean.taskId.isNotEmpty()) {
                    showUxLoading()
                    viewModel.requestImgToTxt(imgToTextBean.taskId, imgToTextBean.ad_channel)
                }
            }
        }
        //文字转图片获取子任务
        viewModel.imgToVideoResultData.observe(this) { data ->
            if (data != null) {
                // No sub-tasks yet counts as pending: the same task is queried again after
                // viewModel.startCountDown(1) fires.
                if (data.sub_task_results.isNullOrEmpty()) {
                    startCountDown = viewModel.startCountDown(1) {
                        showUxLoading()
                        viewModel.requestImgToTxt(data.task_id, data.ad_channel)
                    }
                } else {
                    val mResult = data.sub_task_results?.get(0)
                    val status = mResult?.task_status
                    // Only status 1 on the first subtask moves on. A pending status (0 or 2), or a
                    // missing one, schedules another query of the same task. Any other status ends
                    // the chain.
                    if (mResult == null || status == null || status == 0 || status == 2) {
                        startCountDown = viewModel.startCountDown(1) {
                            showUxLoading()
                            viewModel.requestImgToTxt(data.task_id, data.ad_channel)
                        }
                        return@observe
                    }
                    if (status != 1) {
                        requestGenerateShowLoading()
                        return@observe
                    }
                    // The text field is converted with toVideoUrl and read over HTTP, and the
                    // content read becomes mEdStr, the prompt of the video request; it is not put
                    // into the edit box.
                    if ((mResult.text?.isNotEmpty() == true)) {
                        val content = mResult.text?.toVideoUrl() ?: ""
                        viewModel.readHttpText(content) {
                            val editPrompt = mBinding.editPrompt.text?.toString() ?: ""
                            mEdStr = it
                            //获取提示词结束调用视频生成接口
                            viewModel.requestImageToVideoDiffusion(
                                TxtToImageBody(
                                    module = "video_diffusion_img2vid",
                                    version = httpVersion,
                                    prompt = mEdStr,
                                    params = ParamsData(
                                        wh_ratio = "keep",
                                        height = mHeight,
                                        width = mWidth,
                                        mode = motionType,
                                        custom_params = CustomParams(wh_ratio = "$mWidth:$mHeight"),
                                        duration = durationType.toInt()
                                    ),
                                    ad_channel = data.ad_channel
                                ), creditPrice
                            ) {
                                dismissUxLoading()
                                requestGenerateShowLoading()
                            }
                        }
                    } else {
                        requestGenerateShowLoading()
                    }
                }
            }
        }
        // 轮询回调
        viewModel.asyncResultsBatchData.observe(this) {
            if (it != null) {
                // Keeps only the pending sub-tasks (status 0 or 2). For example, statuses [1, 2]
                // leave one pending entry and trigger another query, while [1, 3] stop the
                // polling.
                val statusList: List<SubTaskResult>? = it.sub_task_results?.filter { bean ->
                    bean.task_status == 0 || bean.task_status == 2
                }
                if (statusList.isNullOrEmpty()) {
                    return@observe
                }
                startCountDown = viewModel.startCountDown(1) {
                    viewModel.requestVideoDiffusionResults(it.task_id)
                }
            }
        }
    }

    @OptIn(UnstableApi::class)
    override fun initView(savedInstanceState: Bundle?) {
        // Reads the launch data, fixes motion type and version, applies genParams, wires every
        // click, and finally attaches the keyboard layout listener.
        intent.getBundleExtra("bundle")?.let { bundle ->
            genParams = bundle.getParcelable("gen_params")
        }
        mFromPage = intent.getStringExtra("from_page") ?: ""
        if (mFromPage == "from_page_create_home") {
            // The home page must supply "bundle.data"; a null list would fail this cast, while an
            // empty list leaves imageUrl unset.
            val data = intent.getParcelableArrayListExtra<MediaData>("bundle.data") as ArrayList<MediaData>
            if (data.isNotEmpty()) {
                imageUrl = data[0].path
            }
        }
        val homeVersionData = VersionDataManager.homeVersionData
        if (homeVersionData != null) {
            homeVersionData.video_diffusion_img2vid.apply {
                // If the default version sits at index 1 of supported, the mode is Slow; any other
                // index, including -1 when it is not listed, gives Fast. Without version data the
                // mode is Slow and httpVersion stays empty.
                val index = supported.indexOf(default)
                motionType = if (index == 1) {
                    "Slow"
                } else {
                    "Fast"
                }
                httpVersion = default
            }
        } else {
            this.motionType = "Slow"
        }
        // Called here and again after genParams is applied, so the shown price ends up matching a
        // duration taken from genParams.
        updateCreditPrice()
        genParams?.let {
            if (!it.images.isNullOrEmpty()) {
                it.images!![0]?.let { imagePath ->
                    imageUrl = imagePath
                }
            }
            // A positive duration is used as text and zero, negative or null gives "5"; e.g. 10
            // becomes "10", while 7 becomes "7" and then matches neither duration tab.
            durationType = it.duration?.let { duration ->
                (if (duration > 0) duration else null)?.toString() ?: "5"
            } ?: "5"
            it.prompt?.let { prompt ->
                if (prompt.isNotBlank()) {
                    mEdStr = prompt
                }
            }
        }
        mBinding.apply {
            //关闭按钮
            imgClose.clickWithTrigger {
                // Removing the image returns the screen to the choose state; the enable expression
                // is false here, so the generate button is disabled.
                reRelativeLayout.isVisible = false
                imgPreview.isVisible = false
                imgChoose.isVisible = true
                imageUrl = ""
                // 本地图片状态设为false
                localImage = false
                // 更新按钮状态
                val enable = "".isNotEmpty() && !mBinding.editPrompt.text.isNullOrEmpty()
                changeEditTextState(enable)
            }
            //选择图片
            imgChoose.clickWithTrigger {
                checkStoragePermissionAndProceed()
            }
        }
        // 初始化积分消耗
        updateCreditPrice()
        //默认模式设置
        if (motionType == "Fast") {
            selectedModelView = mBinding.textTurbo
            mBinding.textTurbo.tag = "select"
            mBinding.textTurbo.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_button, null)
            mBinding.textTurbo.setTextColor(ResourcesCompat.getColor(resources, R.color.color_9fe508, null))
        } else if (motionType == "Slow") {
            selectedModelView = mBinding.textHighQuality
            mBinding.textHighQuality.tag = "select"
            mBinding.textHighQuality.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_button, null)
            mBinding.textHighQuality.setTextColor(ResourcesCompat.getColor(resources, R.color.color_9fe508, null))
        }
        //默认时长设置
        if (durationType == "5") {
            selectedDurationView = mBinding.textFives
            mBinding.textFives.tag = "select"
            mBinding.textFives.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_button, null)
            mBinding.textFives.setTextColor(ResourcesCompat.getColor(resources, R.color.color_9fe508, null))
        } else if (durationType == "10") {
            selectedDurationView = mBinding.textFens
            mBinding.textFens.tag = "select"
            mBinding.textFens.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_button, null)
            mBinding.textFens.setTextColor(ResourcesCompat.getColor(resources, R.color.color_9fe508, null))
        }
        mBinding.textTurbo.clickWithTrigger {
            // Restyles only on a real change, but every click still resets motionType, version and
            // price; a missing or blank supported[0] keeps the previous httpVersion.
            if (selectedModelView != mBinding.textTurbo) {
                // 取消原来选中的
                selectedModelView?.background = null
                selectedModelView?.setTextColor(ResourcesCompat.getColor(resources, android.R.color.white, null))
                // 设置新的选中
                mBinding.textTurbo.tag = "select"
                mBinding.textTurbo.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_button, null)
                mBinding.textTurbo.setTextColor(ResourcesCompat.getColor(resources, R.color.color_9fe508, null))
                selectedModelView = mBinding.textTurbo
            }
            motionType = "Fast"
            // 获取对应版本号
            val homeVersion = VersionDataManager.homeVersionData
            val version =
                homeVersion?.video_diffusion_img2vid?.supported?.getOrNull(0)?.takeIf { it.isNotBlank() }
            version?.let {
                httpVersion = it
            }
            // Tab 切换后更新积分消耗
            updateCreditPrice()
        }
        mBinding.textHighQuality.clickWithTrigger {
            if (selectedModelView != mBinding.textHighQuality) {
                // 取消原来选中的
                selectedModelView?.background = null
                selectedModelView?.setTextColor(ResourcesCompat.getColor(resources, android.R.color.white, null))
                // 设置新的选中
                mBinding.textHighQuality.tag = "select"
                mBinding.textHighQuality.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_button, null)
                mBinding.textHighQuality.setTextColor(ResourcesCompat.getColor(resources, R.color.color_9fe508, null))
                selectedModelView = mBinding.textHighQuality
            }
            motionType = "Slow"
            // 获取对应版本号
            val homeVersion = VersionDataManager.homeVersionData
            // The high-quality tab takes its version from supported[1] under the same rules as the
            // turbo tab.
            val version =
                homeVersion?.video_diffusion_img2vid?.supported?.getOrNull(1)?.takeIf { it.isNotBlank() }
            version?.let {
                httpVersion = it
            }
            // Tab 切换后更新积分消耗
            updateCreditPrice()
        }
        mBinding.textFives.clickWithTrigger {
            if (selectedDurationView != mBinding.textFives) {
                // 取消原来选中的
                selectedDurationView?.background = null
                selectedDurationView?.setTextColor(ResourcesCompat.getColor(resources, android.R.color.white, null))
                // 设置新的选中
                mBinding.textFives.tag = "select"
                mBinding.textFives.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_button, null)
                mBinding.textFives.setTextColor(ResourcesCompat.getColor(resources, R.color.color_9fe508, null))
                selectedDurationView = mBinding.textFives
            }
            durationType = "5"
            // Tab 切换后更新积分消耗
            updateCreditPrice()
        }
        mBinding.textFens.clickWithTrigger {
            if (selectedDurationView != mBinding.textFens) {
                // 取消原来选中的
                selectedDurationView?.background = null
                selectedDurationView?.setTextColor(ResourcesCompat.getColor(resources, android.R.color.white, null))
                // 设置新的选中
                mBinding.textFens.tag = "select"
                mBinding.textFens.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_button, null)
                mBinding.textFens.setTextColor(ResourcesCompat.getColor(resources, R.color.color_9fe508, null))
                selectedDurationView = mBinding.textFens
            }
            durationType = "10"
            // Tab 切换后更新积分消耗
            updateCreditPrice()
        }
        mBinding.imgBack.clickWithTrigger {
            finish()
        }
        mBinding.include.constraintLayoutGenerate.clickWithTrigger {
            // Flavors other than evnevik generate at once. The evnevik flavor needs consent stored
            // once in SPManager.
            if (!Constant.isFlavorEvnevik() || SPManager.getBoolean(
                    "isAgreeEvnevikPhotoInfoCollect", false
                )
            ) {
                generate(false)
            } else {
                // Skips the consent dialog when the activity is closing. Declining stores nothing,
                // so the next click asks again.
                if (isFinishing || isDestroyed) {
                    return@clickWithTrigger
                }
                showCommonDialog(
                    data = CommonDialogData(
                        subTitle = getString(R.string.evnevik_photo_info_collect_auth_content),
                        leftButtonText = getString(R.string.evnevik_photo_info_collect_auth_reject),
                        rightButtonText = getString(R.string.evnevik_photo_info_collect_auth_agree)
                    ), callback = object : CommonDialogCallback {
                        override fun onLeftButtonClick() {
                        }

                        override fun onRightButtonClick() {
                            SPManager.put("isAgreeEvnevikPhotoInfoCollect", true)
                            generate(false)
                        }
                    })
            }
        }
        mBinding.editPrompt.afterTextChanged {
            // Same enable rule as after a pick: an image and at least one character of prompt are
            // needed.
            val enable = !imageUrl.isNullOrEmpty() && it.isNotEmpty()
            changeEditTextState(enable)
        }
        mBinding.editPrompt.setSelectionText(mEdStr)
        mBinding.magicPromptConstraintLayout.clickWithTrigger {
            //魔法提示词只能登陆用，需要判断是否登录
            if (AppConfig.isLogin()) {
                requestMagicPrompt()
            } else {
                goLogin()
            }
        }
        // Shows a preview for an image that came from the intent or from genParams.
        updateImagePreview(mBinding)
        // The keyboard height is the screen height minus the bottom of the visible frame. For
        // example, 2400 minus 1500 gives 900, which is above 15 percent (360), so the keyboard
        // counts as shown.
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            window.decorView.getWindowVisibleDisplayFrame(r)
            val screenHeight = ScreenUtils.getAppScreenHeight()
            val keypadHeight = screenHeight - r.bottom
            val editPromptLocation = IntArray(2)
            mBinding.editPromptConstraintLayout.getLocationOnScreen(editPromptLocation)
            val editPromptY = editPromptLocation[1]
            val gruontLocation = IntArray(2)
            mBinding.modelLayout.getLocationOnScreen(gruontLocation)
            val gruontY = gruontLocation[1]
            // Spacing of 51 dp, converted by the dp extension, kept between the prompt box and the
            // limit below it.
            val marginTop = 5.dp + 9.dp + 37.dp
            if (keypadHeight > screenHeight * 0.15) {
                isShowKeyboard = true
                // With the keyboard shown, the box may grow down to the keyboard; e.g. 2400 − 900
                // − 300 − 153 gives 1047 px. The mode row is hidden, and this repeats on every
                // layout pass.
                maxEditHeight = screenHeight - keypadHeight - editPromptY - marginTop
                initEditHeight = true
                changeMaxEditPromptHeight(maxEditHeight)
                mBinding.modelLayout.isVisible = false
                if (!isKeyboardVisible) {
                    isKeyboardVisible = true
                }
            } else {
                mBinding.modelLayout.isVisible = true
                if (isKeyboardVisible) {
                    initEditHeight = true
                    isShowKeyboard = false
                    // With the keyboard hidden, the limit is the top of the mode row, computed
                    // once per hide thanks to isKeyboardVisible.
                    maxEditHeight = gruontY - editPromptY - marginTop
                    changeMaxEditPromptHeight(maxEditHeight)
                    isKeyboardVisible = false
                }
            }
        }
        // Registered on the decor view so that keyboard-driven resizes of the window are seen;
        // onDestroy removes it.
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * The highlighted mode and duration tabs, compared on click so that an already selected tab is
     * not restyled.
     */
    private var selectedModelView: AppCompatTextView? = null
    private var selectedDurationView: AppCompatTextView? = null

    /**
     * Empty hook: receives true only when an image and prompt text are both present, for a
     * subclass to enable or grey out its button.
     */
    open fun changeEditTextState(isNotEmpty: Boolean) {
    }

    @SuppressLint("UnsafeOptInUsageError")
    open fun updateCreditPrice() {
        // AppConfig prices the module, version, mode and duration and receives the label; the
        // label text is then replaced with the subclass pattern, which must accept one integer
        // argument.
        creditPrice = AppConfig.updateCreditsViewUI(
            mBinding.include.tvTxtToVideoGenerateConsumptionCredits,
            "video_diffusion_img2vid",
            httpVersion,
            motionType,
            durationType
        )
        mBinding.include.tvTxtToVideoGenerateConsumptionCredits.text =
            String.format(getCreditsStringPattern(), creditPrice)
    }

    /**
     * 登陆discord成功回调
     */
    override fun loginDiscordSuccess(strValue: String?) {
        // The base class handles the login first, then resultDiscordSuccess runs with the same
        // value.
        super.loginDiscordSuccess(strValue)
        resultDiscordSuccess(strValue)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The presenter consumes its own camera results; only other requests reach the base class.
        if (takePhotoPresenter.onActivityResult(requestCode, resultCode, data)) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 拍摄完成后的处理
     */
    private fun onCameraMediaCaptured(mediaData: CropMediaData) {
        // A capture that arrives while no picker is open is dropped.
        selectPicFragment?.onCameraPhotoCaptured(mediaData)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check avoids registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this) // 注册事件总线
        }
    }

    override fun onDestroy() {
        // The dialog is dismissed while the window still exists. Listeners are removed before
        // cancel so that the animator callbacks do not touch views during teardown.
        customDialog?.dismiss()
        EventBus.getDefault().unregister(this) // 注销事件总线
        super.onDestroy()
        rotateAnimator?.removeAllListeners()
        rotateAnimator?.cancel()
        globalLayoutListener?.let {
            window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
        mBinding.editPrompt.onFocusChangeListener = null
        // 取消
        startCountDown?.cancel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        // Only event type 1123 refreshes the price; every other event is ignored.
        if (event.eventType == 1123) {
            updateCreditPrice()
        }
    }

    /**
     * 更新图片预览
     */
    private fun updateImagePreview(binding: ActivityImageToVideoBinding) {
        // Loads the image into the preview and records its decoded size in mWidth and mHeight
        // before the bitmap is shown, so later requests send that size.
        if (!imageUrl.isNullOrEmpty()) {
            binding.reRelativeLayout.isVisible = true
            binding.imgChoose.isVisible = false
            val thisApply = binding.imgPreview.apply {
                if (imageUrl != null) {
                    if (imageUrl!!.startsWith("http")) {
                        Glide.with(this@BaseImageToVideoActivity).asBitmap().load(imageUrl).centerInside()
                            .into(object : CustomTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap, transition: Transition<in Bitmap>?
                                ) {
                                    // 获取图片宽高
                                    mWidth = resource.width
                                    mHeight = resource.height

                                    if (LogUtils.getConfig().isLogSwitch) LogUtils.log(
                                        Log.ERROR, LogUtils.getConfig().globalTag, "图片宽度：$mWidth，高度：$mHeight"
                                    )

                                    setImageBitmap(resource)
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {

                                }
                            })
                    } else {
                        // Local files skip both Glide caches and are requested at most 2400 by
                        // 2400, so the size recorded may be smaller than the file's own size.
                        Glide.with(this@BaseImageToVideoActivity).asBitmap().load(File(imageUrl!!))
                            .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).dontTransform()
                            .override(2400, 2400).centerInside().into(object : CustomTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap, transition: Transition<in Bitmap>?
                                ) {
                                    // 获取图片宽高
                                    mWidth = resource.width
                                    mHeight = resource.height

                                    if (LogUtils.getConfig().isLogSwitch) LogUtils.log(
                                        Log.ERROR, LogUtils.getConfig().globalTag, "图片宽度：$mWidth，高度：$mHeight"
                                    )

                                    setImageBitmap(resource)
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {
                                }
                            })
                    }
                }
                // Makes the preview visible again after the close button hid it.
                isVisible = true
            }
        } else {
            binding.reRelativeLayout.isVisible = false
            binding.imgChoose.isVisible = true
        }
    }

}
