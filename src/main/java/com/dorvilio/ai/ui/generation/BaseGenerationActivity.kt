/*
 * Runs a bottom-sheet screen where the user writes a prompt, picks a model and its parameters, and
 * attaches up to four images to start an image or video generation task. The chosen model drives
 * everything else. updateSelectedModule resolves the resolution, ratio, duration or image-count
 * entries and the price. initParamsRv turns them into chips, and the detail list edits the copied
 * module list in place. panelStatus tracks the screen's three states: collapsed, keyboard open, or
 * parameter panel open. The keyboard listener, focus listener and toggleParamsDetailPanel all move
 * bgDialog according to that state. Generating checks credits first, then uploads the images,
 * collects the results in handleUploadResult, and sends the request in doGenerate.
 */
package com.dorvilio.ai.ui.generation

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.RenderEffect
import android.graphics.Shader
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.LinearLayoutManager
import com.dravevel.mvvm.utils.DeviceUtil
import com.bumptech.glide.Glide
import com.veltatix.base.bean.CropMediaData
import com.veltatix.base.utils.ScreenUtils
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.databinding.ActivityGenerationBinding
import com.dorvilio.ai.network.bean.DorvilioGenerationDuration
import com.dorvilio.ai.network.bean.DorvilioGenerationImageOutput
import com.dorvilio.ai.network.bean.DorvilioGenerationModel
import com.dorvilio.ai.network.bean.DorvilioGenerationRatio
import com.dorvilio.ai.network.bean.DorvilioGenerationResolution
import com.dorvilio.ai.ui.generation.dialog.CreationImageVideoDialog
import com.dorvilio.ai.ui.generation.item.SelectedTxtToAddFlexibleItem
import com.dorvilio.ai.ui.generation.item.SelectedTxtToFlexibleItem
import com.dorvilio.ai.ui.template.SelectPicFragment
import com.dorvilio.ai.ui.template.dialog.DialogCropFragment
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.CommonDialogData
import com.dorvilio.ai.util.CommonDialogCallback
import com.dorvilio.ai.util.DeviceUtils
import com.dorvilio.ai.util.DynamicConfigManager
import com.dorvilio.ai.util.SPManager
import com.dorvilio.ai.util.Utils
import com.dorvilio.ai.util.camera.TakePhotoPresenter
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.isDead
import com.dorvilio.ai.util.showEffectImageDialog
import com.dorvilio.ai.util.showShapeBlurDialog
import com.dorvilio.ai.util.start
import com.dorvilio.ai.util.toast
import com.dorvilio.ai.util.permission.PermissionConfig
import com.dorvilio.ai.util.permission.PermissionManager
import com.dorvilio.ai.util.trace.AiGenerationChainTracker
import com.dorvilio.ai.util.trace.EventUploadUtil
import com.dorvilio.ai.viewmodel.BaseUploadMediaViewModel
import com.dorvilio.ai.viewmodel.BaseUploadMediaViewModel.Companion.BitmapCell
import com.dorvilio.ai.viewmodel.GenerationTaskViewModel
import com.dorvilio.ai.viewmodel.UploadMediaViewModel
import com.dorvilio.ai.widget.CustomDialog
import com.dorvilio.ai.widget.HSpaceRightItemDecoration
import com.dorvilio.ai.widget.VariableStrokeDrawable
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlin.math.max
import kotlinx.coroutines.launch

/**
 * Generation页面基类
 */
open class BaseGenerationActivity :
    BaseResultActivity<GenerationViewModel, ActivityGenerationBinding>() {

    /**
     * One chip in the parameter row. value is a var because the image-count minus and plus buttons
     * rewrite it in place, without rebuilding the row.
     */
    data class ParamItem(
        val type: Int, // 0: Model, 1: Resolution, 2: Ratio, 3: Duration, 4: ImageCount
        val iconLeft: Int,
        val iconRight: Int,
        var value: String
    )

    /**
     * Read once from the boolean stored under BUNDLE_IS_IMAGE inside the "bundle" intent extra;
     * false when either is missing. Every later branch between image and video mode depends on it.
     */
    internal val isImage: Boolean by lazy {
        intent.getBundleExtra("bundle")?.getBoolean(BUNDLE_IS_IMAGE, false) ?: false
    }

    // 数据列表
    private val moduleList: List<DorvilioGenerationModel> by lazy {
        (if (isImage) DynamicConfigManager.getDorvilioGenerationImageModels()
        else DynamicConfigManager.getDorvilioGenerationVideoModels())
            .map { it.copy() } // 副本
    }

    // 当前选中的数据
    internal lateinit var currModule: DorvilioGenerationModel
    /**
     * Each of these holds the entry of currModule chosen by updateSelectedModule: the one flagged
     * isSelected, or else the first. Only duration or image output is filled, depending on
     * isImage.
     */
    internal var paramResolution: DorvilioGenerationResolution? = null
    private var paramDuration: DorvilioGenerationDuration? = null // 视频特有
    private var paramImageOutput: DorvilioGenerationImageOutput? = null // 图片特有
    private var paramRatio: DorvilioGenerationRatio? = null
    /**
     * Set in doGenerate just before the request, then reused by reportEventSubmit as the "length"
     * field.
     */
    private var innerWhRatio = "" // 为了传长宽比给后端
    /**
     * Stays -1 until the keyboard listener reports a final non-zero height. The focus listener
     * uses it to jump bgDialog straight to the keyboard position.
     */
    private var maxKeyBoardHeight = -1
    /**
     * Updated on every real-time keyboard frame. isKeyboardVisible only checks whether it is above
     * zero.
     */
    private var currKeyboardHeight = -1
    /**
     * Written by the focus listener (1), chip clicks via toggleParamsDetailPanel (2) and the
     * params button (0). The keyboard callbacks read it so they never pull bgDialog while the
     * parameter panel owns its position.
     */
    private val panelStatus = AtomicInteger(0) // 0: 收起, 1: 键盘, 2: 参数面板

    /**
     * The camera result goes to onCameraMediaCaptured, which hands it to the open picker fragment
     * rather than straight into selectedImages.
     */
    private val takePhotoPresenter: TakePhotoPresenter by lazy {
        TakePhotoPresenter(this, 2) {
            onCameraMediaCaptured(it)
        }
    }

    // 输入框编辑Text 需要耗费的积分
    var creditPrice = 0

    /**
     * True while the loading overlay shows. The back callback then ignores presses so the screen
     * can't close mid-generation.
     */
    private var isLottieLoading = false

    // 当前选中的所有图片 用来 generate 或者 设置顺序
    internal val selectedImages: CopyOnWriteArrayList<CropMediaData> = CopyOnWriteArrayList()


    /**
     * Null until rvInputImage has been measured and initImageInputRv runs. Until then
     * refreshImagePickerViews does nothing.
     */
    private var horizontalAdapter: FlexibleAdapter<IFlexible<*>>? = null
    /**
     * Kept so initParamsRv can refresh the detail list after the chips are rebuilt.
     */
    private var paramsDetailAdapter: GenerationParamDetailItemAdapter? = null

    // 当前弹窗
    private var effectDialog: Dialog? = null
    /**
     * Non-null only while the picker is attached; closeSelectPicFragment clears it.
     */
    private var selectPicFragment: SelectPicFragment? = null

    /**
     * Fetched from the application rather than this activity's ViewModelStore, so its upload
     * events reach initObserve through a shared instance.
     */
    internal val uploadImageViewModel: UploadMediaViewModel by lazy {
        (application as VeltaTixApplication).getGlobalViewModel(
            UploadMediaViewModel::class.java
        )
    }

    internal val generationTaskViewModel: GenerationTaskViewModel by lazy {
        (application as VeltaTixApplication).getGlobalViewModel(
            GenerationTaskViewModel::class.java
        )
    }

    // 生成前的权益/积分校验弹窗
    private var customDialog: CustomDialog? = null
    /**
     * Gatekeeper before any generation. A logged-out user goes to login and goOnCallback never
     * runs. Otherwise AppConfig.checkRightsBeforeGenerate decides whether to continue or show its
     * own dialog.
     */
    private fun checkCredits(goOnCallback: () -> Unit) {
        if (!AppConfig.isLogin()) {
            goLogin()
            return
        }

        // Only one rights dialog is kept: the previous one is dismissed before a new one is built.
        customDialog?.dismiss()
        customDialog = AppConfig.checkRightsBeforeGenerate(
            this@BaseGenerationActivity, isImage,
            if (isImage) {
                // In image mode the unit price is multiplied by the selected output count, e.g. 10
                // credits × 4 images = 40. Video uses the price alone.
                creditPrice * (paramImageOutput?.count ?: 1)
            } else {
                creditPrice
            }, normalUserUseVipFunction(),
            {
                // Bundle builder for the page opened when credits fall short. Skip type 1 is used
                // for non-VIP users and 3 for VIP, and the source tag tells image from video.
                Bundle().apply {
                    this.putInt(
                        "keySkipType",
                        if (!AppConfig.isVip()) 1 else 3
                    )
                    this.putBoolean("isGuide", false)
                    this.putString(
                        "bundle_key_from",
                        if (isImage) "insufficient_credits_2i" else "insufficient_credits_2v"
                    )
                }
            }, goOnCallback
        ).also {
            // The checker may return null, in which case nothing is shown here.
            it?.show()
        }
    }

    override fun initObserve() {
        super.initObserve()
        // Only BitmapCell events are handled; any other event type on the shared stream is
        // ignored.
        uploadImageViewModel.uploadMediaEvent
            .observe(this) { result ->
                if (result is BitmapCell) {
                    handleUploadResult(result)
                }
            }
    }

    /**
     * The keyboard listener and back callback are registered first, so they exist even when
     * updateSelectedModule finds no models and the rest of setup is skipped.
     */
    override fun initView(savedInstanceState: Bundle?) {
        registerKeyboardVisibilityListener()
        addBackPressedCallback()

        // With an empty model list, currModule stays uninitialised. Returning here keeps the later
        // code, which reads currModule, from running.
        if (!updateSelectedModule()) {
            return
        }

        val binding = getMBinding()

        // 设置Hint
        binding.editTextToVideo.setHint(
            getString(
                if (isImage) R.string.hint_describe_generate_image
                else R.string.hint_describe_generate_video
            )
        )

        // 设置背景模糊
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On Android 12+ the background gets two chained 80 px blurs on top of the downscaled
            // bitmap that Glide loads further down.
            val effect1 =
                RenderEffect.createBlurEffect(80f, 80f, Shader.TileMode.CLAMP)
            val effect2 =
                RenderEffect.createBlurEffect(80f, 80f, Shader.TileMode.CLAMP)
            val effect = RenderEffect.createChainEffect(effect1, effect2)
            binding.bg.setRenderEffect(effect)
        }
        // A tap on the blurred backdrop goes through the back dispatcher, so it follows the same
        // priorities as the back key: close keyboard or panel, then the picker, then finish.
        binding.bg.clickWithTrigger {
            onBackPressedDispatcher.onBackPressed()
        }

        // 键盘监听
        binding.editTextToVideo.addTextChangedListener(editTextChangedCallback)
        // Gaining focus means the keyboard is coming. Every chip is deselected, the close button
        // is hidden, and the parameter panel is dropped.
        binding.editTextToVideo.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // 键盘弹出中
                panelStatus.set(1)

                val llParamsContainer = getMBinding().llParamsContainer
                for (index in 0 until llParamsContainer.childCount) {
                    val child = llParamsContainer.getChildAt(index)
                    child.isSelected = false
                }

                getMBinding().ivClose.visibility = View.GONE

                // Checked before toggleParamsDetailPanel runs. A translated bgDialog together with
                // a known keyboard height means the panel was open. In that case the sheet
                // animates directly to the keyboard position, and the real-time updates are
                // ignored until the keyboard animation ends.
                interceptKeyboardAnimation = maxKeyBoardHeight > 0 && getMBinding().bgDialog.translationY != 0f
                toggleParamsDetailPanel(false)

                if (interceptKeyboardAnimation) {
                    getMBinding().bgDialog.animate().cancel()
                    val location = IntArray(2)
                    getMBinding().include.root.getLocationOnScreen(location)
                    // Target = min(screenHeight − top of include − keyboard, 0). For example, 2400
                    // − 1800 − 900 = −300, so the sheet moves up 300 px; a 500 px keyboard gives
                    // +100, clamped to 0.
                    getMBinding().bgDialog.animate()
                        .translationY(
                            minOf(
                                ScreenUtils.getScreenHeight()
                                        - location[1]
                                        - maxKeyBoardHeight.toFloat(), 0f
                            )
                        ).setDuration(200)
                        .setInterpolator(LinearOutSlowInInterpolator())
                        .start()
                }

            } else {

                // Losing focus brings the close button back, unless the parameter panel now owns
                // the screen.
                if (panelStatus.get() != 2) {
                    getMBinding().ivClose.visibility = View.VISIBLE
                }

            }
        }

        // 背景图
        val bitmap = ScreenshotCache.bitmap
        if (bitmap != null) {
            // Posted so bgDialog has been laid out and its bottom is known. isDead skips the work
            // if the activity finished before the post ran.
            binding.bgDialog.post {
                if (isDead()) {
                    return@post
                }
                // The blur container is cut off at the sheet's bottom edge. The image view is
                // sized to the full screenshot, so the blur keeps the screenshot's scale.
                binding.bgContainer.updateLayoutParams {
                    this.height = binding.bgDialog.bottom
                }
                binding.bg.updateLayoutParams {
                    this.width = bitmap.width
                    this.height = bitmap.height
                }

                Glide.with(this@BaseGenerationActivity).load(bitmap).apply {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // Android 12+ loads the screenshot at one eighth of its size, e.g.
                        // 1080×2400 becomes 135×300. The view scales it back up and RenderEffect
                        // adds the blur. Older versions blur inside Glide instead.
                        override(
                            (bitmap.width / 8f).toInt(),
                            (bitmap.height / 8f).toInt()
                        )
                    } else {
                        transform(BlurTransformation(25, 10))
                    }
                }.into(binding.bg)
            }
        }

        binding.btnClearPrompt.clickWithTrigger {
            binding.editTextToVideo.text?.clear()
        }
        // Hides whichever of the keyboard or the panel is showing and resets panelStatus to
        // collapsed. When the keyboard closes, the final-height callback clears focus and finishes
        // the reset.
        binding.btnParamsFunction.clickWithTrigger {
            panelStatus.set(0)

            val llParamsContainer = getMBinding().llParamsContainer
            for (index in 0 until llParamsContainer.childCount) {
                val child = llParamsContainer.getChildAt(index)
                child.isSelected = false
            }

            getMBinding().ivClose.visibility = View.VISIBLE

            // If the keyboard is visible, it is dismissed and toggleParamsDetailPanel is not
            // called here.
            if (isKeyboardVisible()) { // 优先判断键盘状态
                DeviceUtil.hideKeyboard(getMBinding().editTextToVideo)
            } else { // 键盘没展示就只收起参数面板
                toggleParamsDetailPanel(false)
            }
        }

        // 提示弹窗
        binding.btnNotification.clickWithTrigger {
            // true marks a manual open, which always shows the dialog and does not touch the saved
            // "already shown" flag.
            showCreationImageVideoDialog(true)
        }

        // 参数
        initParamsRv()
        initParamsDetailRv()

        // 图片输入
        binding.rvInputImage.post {
            // Four thumbnails fill one row with three 5 dp gaps. For example, a 1000 px width with
            // 15 px gaps gives (1000 − 45) / 4 = 238 px. The work is posted because the width is 0
            // before layout.
            val imageHeight =
                ((binding.rvInputImage.width - resources.getDimensionPixelSize(R.dimen.dimen_5dp) * 3) / 4f).toInt()
            // The list height is set equal to the thumbnail width, so every slot is square.
            binding.rvInputImage.updateLayoutParams { this.height = imageHeight }
            initImageInputRv(imageHeight)
        }

        // The generate button and the cost chip both start generate, which goes through the credit
        // check.
        binding.include.constraintLayoutGenerate.clickWithTrigger {
            generate()
        }
        binding.costLayout.clickWithTrigger {
            generate()
        }

        // 1. 全屏输入框盖上 通过键盘收起 2. 不然底部会触发 编辑
        binding.bgDialog.clickWithTrigger { }
        binding.rvParamsDetail.clickWithTrigger { }

        // An empty handler lets the loading overlay take taps, so nothing under it reacts during
        // generation.
        binding.layoutLoadingOverlay.clickWithTrigger { }

        // 叉叉
        binding.ivClose.clickWithTrigger {
            finish()
        }

        // Status bar height is applied now if it is already known. onSystemBarHeight applies it
        // again once the window reports insets.
        if (DeviceUtils.getMStatusBarHeight() != 0) {
            binding.container.setPadding(0, DeviceUtils.getMStatusBarHeight(), 0, 0)
            binding.placeHolder.updateLayoutParams {
                height = DeviceUtils.getMStatusBarHeight()
            }
        }

        // Posted so the first-run introduction dialog appears after the first layout pass.
        getMBinding().root.post {
            showCreationImageVideoDialog(false)
        }

        // Sets the initial enabled state and tint of the generate button from the prompt text.
        checkParams()
    }

    /**
     * The detail adapter edits selection flags on moduleList directly. Its callback then
     * re-resolves the current selection and rebuilds the chips, keeping the chip at that position
     * highlighted.
     */
    private fun initParamsDetailRv() {
        val binding = getMBinding()
        binding.rvParamsDetail.adapter =
            GenerationParamDetailItemAdapter(
                isImage,
                moduleList
            ) { position ->
                if (position in 0..4) {
                    // updateSelectedModule reads the new isSelected flags and refreshes the price
                    // and image slots before the chips are rebuilt.
                    if (updateSelectedModule()) {
                        initParamsRv(position)
                        // Position 0 is the model list. A newly chosen model may accept fewer
                        // input images.
                        if (position == 0) { // 切换类型
                            val max = currModule.imageInput?.count ?: 0
                            if (selectedImages.size > max) {
                                // Drops the images beyond the new model's limit. For example,
                                // three selected with a limit of 1 gives subList(1, 3).clear(),
                                // which keeps only the first. A missing imageInput counts as 0 and
                                // drops all of them.
                                selectedImages.subList(max, selectedImages.size).clear()
                                refreshImagePickerViews()
                            }
                        }
                    }
                }
            }.also {
                // All three flags are turned on here and again on every rebuild in initParamsRv.
                it.showRatio = true
                it.showResolution = true
                it.showDuration = true
                paramsDetailAdapter = it
            }
    }

    /**
     * Rebuilds the chip row from scratch. selectType is compared with each chip's type to decide
     * which one starts selected; the default -1 matches none.
     */
    private fun initParamsRv(selectType: Int = -1) {
        val paramsContainer = getMBinding().llParamsContainer
        paramsContainer.removeAllViews()

        // Only entries that exist on the current module get chips. The order is model, resolution,
        // ratio, then image count (image mode) or duration (video mode), so a chip's index can
        // differ from its type.
        val paramsList = mutableListOf<ParamItem>().apply {
            // 1. Model name
            add(
                ParamItem(
                    0,
                    R.mipmap.ic_params_name,
                    0,
                    currModule.name.orEmpty()
                )
            )

            // 2. Resolution
            paramResolution?.let {
                add(
                    ParamItem(
                        1,
                        R.mipmap.ic_params_resolution,
                        0,
                        it.value.orEmpty()
                    )
                )
            }

            // 3. Ratio
            paramRatio?.let { add(ParamItem(2, 0, 0, it.value.orEmpty())) }

            // 4. Image Count or Duration
            if (isImage) {
                paramImageOutput?.let {
                    add(
                        ParamItem(
                            4,
                            R.mipmap.ic_params_image_count_nev,
                            R.mipmap.ic_params_image_count_plus,
                            it.count.toString()
                        )
                    )
                }
            } else {
                paramDuration?.let {
                    add(ParamItem(3, R.mipmap.ic_params_duration, 0, it.value.orEmpty()))
                }
            }
        }

        // The index is passed on so every chip after the first gets a start margin, and a click
        // scrolls the detail list to that position.
        paramsList.forEachIndexed { index, item ->
            paramsContainer.addView(
                createViewForParamItem(
                    item,
                    paramsContainer,
                    index,
                    selectType
                )
            )
        }

        // Scrolls the selected chip into view once the new children are laid out.
        checkParamViewVisible()

        paramsDetailAdapter?.let {
            it.showRatio = true
            it.showResolution = true
            it.showDuration = true
            it.notifyDataSetChanged()
        }
    }

    /**
     * Called only once, from the measuring post in initView, so the item decoration is added a
     * single time.
     */
    private fun initImageInputRv(itemSize: Int) {
        getMBinding().rvInputImage.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        getMBinding().rvInputImage.addItemDecoration(
            HSpaceRightItemDecoration(resources.getDimensionPixelSize(R.dimen.dimen_5dp))
        )
        horizontalAdapter = FlexibleAdapter(arrayListOf<IFlexible<*>>())
        getMBinding().rvInputImage.adapter = horizontalAdapter
        // Fills the new adapter right away with the current images and, if there is room, the add
        // slot.
        refreshImagePickerViews()
    }

    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var keyboardAnimator: ValueAnimator? = null
    private var interceptKeyboardAnimation = false
    /**
     * The listener sends two kinds of keyboard reports. Real-time frames move the sheet with the
     * keyboard. Final values settle the visibility of the params controls and the cost chip.
     */
    private fun registerKeyboardVisibilityListener() {
        DeviceUtil.registerDeviceActionListener(
            getMBinding().root,
            object : DeviceUtils.DeviceActionListenerAdapter() {
                override fun onEndKeyboardAnimation() {
                    super.onEndKeyboardAnimation()
                    // Ends the skip window opened by the focus listener, so later keyboard frames
                    // move the sheet again.
                    interceptKeyboardAnimation = false
                }

                override fun onKeyboardHeight(
                    isVisible: Boolean,
                    height: Int,
                    isRealTime: Boolean
                ) {
                    super.onKeyboardHeight(isVisible, height, isRealTime)

                    if (isRealTime) {
                        currKeyboardHeight = height

                        // While the parameter panel is open (2) or the focus listener already
                        // animated the sheet, frames only update currKeyboardHeight.
                        if (panelStatus.get() != 2 && !interceptKeyboardAnimation) {
                            handleKeyboardHeightChangedRealTime(height)
                        }
                    } else {

                        // A final height of 0 means the keyboard closed. Clearing focus runs the
                        // focus listener's lost-focus branch, which restores the close button.
                        if (height == 0) {
                            getMBinding().editTextToVideo.clearFocus()
                        } else {
                            // Only non-zero heights are kept, so a closed keyboard doesn't erase
                            // the last known height that the focus listener relies on.
                            maxKeyBoardHeight = height
                        }

                        // While the panel is open, toggleParamsDetailPanel manages these views
                        // instead.
                        if (panelStatus.get() != 2) {
                            getMBinding().groupParamsFunction.visibility =
                                if (height > 0) View.VISIBLE else View.GONE
                            // End padding leaves room for the params toggle button, which only
                            // shows while the keyboard is up.
                            getMBinding().llParamsContainer.setPadding(
                                0,
                                0,
                                if (height > 0) resources.getDimensionPixelSize(R.dimen.dp46) else 0,
                                0
                            )
                            getMBinding().btnParamsFunction.setImageResource(R.mipmap.ic_softkeyboard_hide)

                            // The cost chip needs both an open keyboard and a non-empty prompt.
                            // Calling checkParams here also refreshes the generate button.
                            getMBinding().costLayout.visibility =
                                if (height > 0 && checkParams()) View.VISIBLE else View.INVISIBLE
                        }
                    }
                }

                // Applies status-bar padding again when the window reports insets. A hidden status
                // bar leaves the padding unchanged.
                override fun onSystemBarHeight(
                    statusBarVisible: Boolean,
                    statusBarHeight: Int,
                    navigationBarVisible: Boolean,
                    navigationBarHeight: Int
                ) {
                    super.onSystemBarHeight(statusBarVisible, statusBarHeight, navigationBarVisible, navigationBarHeight)
                    if (statusBarVisible) {
                        getMBinding().container.setPadding(0, statusBarHeight, 0, 0)
                        getMBinding().placeHolder.updateLayoutParams {
                            height = statusBarHeight
                        }
                    }
                }
            }
        )
    }

    /**
     * The height argument is not used. The offset comes from currKeyboardHeight, which the caller
     * sets just before, using the same clamped formula as the focus listener.
     */
    private fun handleKeyboardHeightChangedRealTime(height: Int) {
        val location = IntArray(2)
        getMBinding().include.root.getLocationOnScreen(location)
        val translateHeight =
            minOf(
                ScreenUtils.getScreenHeight()
                        - location[1]
                        - currKeyboardHeight.toFloat(),
                0f
            )
        // Set directly with no animation, since it runs on every keyboard animation frame.
        getMBinding().bgDialog.translationY = translateHeight
    }

    private val editTextChangedCallback = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        // Each edit updates the character counter and the generate button state.
        override fun afterTextChanged(s: Editable) {
            getMBinding().tvPromptTextCount.text = String.format("%d/1500", s.length)

            // The counter turns red only when the text is exactly 1500 characters long.
            getMBinding().tvPromptTextCount.setTextColor(
                if (s.length == 1500) Color.RED
                else Color.parseColor("#757575")
            )

            checkParams()
        }
    }

    /**
     * Inflates one chip. It shows the value and optional icons; the ratio chip gets an icon shaped
     * like the ratio, and the image-count chip gets minus and plus controls that change
     * paramImageOutput without a rebuild.
     */
    private fun createViewForParamItem(
        paramItem: ParamItem,
        container: ViewGroup,
        index: Int,
        selectType: Int
    ): View {
        val view =
            LayoutInflater.from(this).inflate(R.layout.item_generation_param, container, false)
        // 设置标签
        view.setTag(paramItem)
        // Each chip gets its own drawable instance, so selection states don't share drawable
        // state.
        view.setBackground(VariableStrokeDrawable())
        view.isSelected = selectType == paramItem.type

        val tvName = view.findViewById<TextView>(R.id.tv_name)
        tvName.text = paramItem.value

        // 获取左右图标
        val ivIconLeft = view.findViewById<ImageView>(R.id.iv_icon)
        val ivIconRight = view.findViewById<ImageView>(R.id.iv_icon_right)

        if (paramItem.iconLeft != 0) {
            ivIconLeft.setImageResource(paramItem.iconLeft)
            ivIconLeft.visibility = View.VISIBLE
        } else {
            ivIconLeft.visibility = View.GONE
        }

        // 修改 crop 形状
        if (paramItem.type == 2) {
            // Ratio values must look like "W:H"; the two parts are parsed as floats and used to
            // shape the left icon.
            val regex = ":"
            val radio = paramItem.value
            val defaultWidth = ivIconLeft.resources.getDimensionPixelSize(R.dimen.dp12)
            val (widthRatio, heightRatio) = radio.split(regex).map { it.toFloat() }

            ivIconLeft.updateLayoutParams<LinearLayout.LayoutParams> {
                // The longer side gets the full 12 dp box and the shorter side is scaled down. For
                // example, with a 36 px box, 16:9 gives 36×20 and 9:16 gives 20×36. In the 1:1
                // case the first test passes for width and the second fails for height, so both
                // become 36.
                this.width =
                    if (widthRatio >= heightRatio) {
                        defaultWidth
                    } else {
                        (widthRatio / heightRatio * defaultWidth).toInt()
                    }
                this.height =
                    if (heightRatio > widthRatio) {
                        defaultWidth
                    } else {
                        (heightRatio / widthRatio * defaultWidth).toInt()
                    }
                this.marginEnd = ivIconLeft.resources.getDimensionPixelSize(R.dimen.dimen_7dp)
            }
            ivIconLeft.visibility = View.VISIBLE
            ivIconLeft.setBackgroundResource(R.drawable.bg_r_2_stroke_1_c_transparent)
        }

        // 图片数量
        if (paramItem.type == 4 && isImage) {
            // Minus is dimmed at a count of 1 or below, since that is the lowest count this button
            // goes down to.
            ivIconLeft.imageTintList = ColorStateList.valueOf(
                if (paramItem.value.toInt() <= 1) ivIconLeft.context.getColor(R.color.white_2)
                else ivIconLeft.context.getColor(R.color.white)
            )

            // performClick first selects the chip and opens the detail panel before the count
            // changes.
            ivIconLeft.clickWithTrigger {
                view.performClick()
                // 减少
                if (paramItem.value.toInt() > 1) {
                    val nv = paramItem.value.toInt() - 1
                    // The new count must match an imageOutput entry's count. If none matches, the
                    // handler returns and the chip text stays the same.
                    paramImageOutput?.isSelected = false
                    paramImageOutput = currModule.imageOutput?.find { it.count == nv }?.also {
                        it.isSelected = true
                    } ?: return@clickWithTrigger
                    // The chip is patched in place rather than rebuilt through initParamsRv, so
                    // the two tap targets keep working.
                    paramItem.value = nv.toString()
                    tvName.text = paramItem.value

                    ivIconLeft.imageTintList = ColorStateList.valueOf(
                        if (paramItem.value.toInt() <= 1) ivIconLeft.context.getColor(R.color.white_1)
                        else ivIconLeft.context.getColor(R.color.white)
                    )

                    val nextCount = paramItem.value.toInt()
                    // The upper limit is the number of imageOutput entries. This relies on their
                    // counts running 1, 2, … up to that number.
                    val max = currModule.imageOutput?.size ?: 1
                    ivIconRight.imageTintList = ColorStateList.valueOf(
                        if (nextCount >= max) ivIconLeft.context.getColor(R.color.white_1)
                        else ivIconLeft.context.getColor(R.color.white)
                    )
                    // The detail list is refreshed so its image-count row shows the new isSelected
                    // flags.
                    getMBinding().rvParamsDetail.adapter?.notifyDataSetChanged()

                    onImageOutputCountChanged(paramItem.value.toInt() - 1)
                }
            }
        }

        if (paramItem.iconRight != 0) {
            ivIconRight.setImageResource(paramItem.iconRight)
            ivIconRight.visibility = View.VISIBLE
        } else {
            ivIconRight.visibility = View.GONE
        }

        if (paramItem.type == 4 && isImage) {
            // 新增
            val currCount = paramItem.value.toInt()
            val max = currModule.imageOutput?.size ?: 1
            ivIconRight.imageTintList = ColorStateList.valueOf(
                if (currCount >= max) ivIconRight.context.getColor(R.color.white_1)
                else ivIconRight.context.getColor(R.color.white)
            )
            // Mirrors the minus handler: it moves up one count, limited by the number of
            // imageOutput entries, and the handler returns if no entry has the new count.
            ivIconRight.clickWithTrigger {
                view.performClick()
                if (paramItem.value.toInt() < (currModule.imageOutput?.size ?: 1)) {
                    val nv = paramItem.value.toInt() + 1
                    paramImageOutput?.isSelected = false
                    paramImageOutput = currModule.imageOutput?.find { it.count == nv }?.also {
                        it.isSelected = true
                    } ?: return@clickWithTrigger
                    paramItem.value = (paramItem.value.toInt() + 1).toString()
                    tvName.text = paramItem.value

                    ivIconLeft.imageTintList = ColorStateList.valueOf(
                        if (paramItem.value.toInt() <= 1) ivIconRight.context.getColor(R.color.white_1)
                        else ivIconRight.context.getColor(R.color.white)
                    )

                    val nextCount = paramItem.value.toInt()
                    val nextMax = currModule.imageOutput?.size ?: 1
                    ivIconRight.imageTintList = ColorStateList.valueOf(
                        if (nextCount >= nextMax) ivIconRight.context.getColor(R.color.white_1)
                        else ivIconRight.context.getColor(R.color.white)
                    )
                    getMBinding().rvParamsDetail.adapter?.notifyDataSetChanged()

                    onImageOutputCountChanged(paramItem.value.toInt() + 1)
                }
            }
        }

        // 设置布局参数
        val params = view.layoutParams as LinearLayout.LayoutParams

        // 设置间距
        if (index > 0) {
            params.marginStart = resources.getDimensionPixelSize(R.dimen.dimen_6dp)
        }

        view.setLayoutParams(params)

        // 设置点击事件
        view.clickWithTrigger {
            // Radio-style selection: only the tapped chip stays selected. checkParamViewVisible
            // then finds it by that flag.
            for (childIndex in 0 until container.childCount) {
                val child = container.getChildAt(childIndex)
                child.isSelected = false
            }
            view.isSelected = true

            // The chip index is used as the detail list's scroll position, which assumes the
            // detail rows are in the same order as the chips.
            toggleParamsDetailPanel(true, index)
            checkParamViewVisible()

            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        }

        return view
    }

    private fun onImageOutputCountChanged(count: Int) {}

    /**
     * Hiding keeps the sheet where it is when the keyboard state (1) has taken over. Otherwise it
     * slides back to 0 and removes the params controls. Showing moves panelStatus to 2 and raises
     * the sheet above the panel.
     */
    private fun toggleParamsDetailPanel(isShow: Boolean, scrollPosition: Int = 0) {
        if (!isShow) {
            getMBinding().rvParamsDetail.visibility = View.GONE
            getMBinding().bgDialog.animate().cancel()
            // When focus moved to the editor, the keyboard callbacks and focus animation position
            // the sheet, so it is not pulled back to 0 here.
            if (panelStatus.get() != 1) {
                getMBinding().bgDialog.animate().translationY(0f)
                    .setDuration(200)
                    .setInterpolator(LinearOutSlowInInterpolator())
                    .start()
                getMBinding().groupParamsFunction.visibility = View.GONE
                getMBinding().llParamsContainer.setPadding(0, 0, 0, 0)

                getMBinding().costLayout.visibility = View.INVISIBLE
            }
        } else {
            // Set before hiding the keyboard, so the keyboard callbacks that follow ignore the
            // height change and leave the sheet alone.
            panelStatus.set(2)

            if (isKeyboardVisible()) {
                DeviceUtil.hideKeyboard(getMBinding().editTextToVideo)
            }

            getMBinding().ivClose.visibility = View.GONE
            getMBinding().rvParamsDetail.visibility = View.VISIBLE

            getMBinding().bgDialog.animate().cancel()
            val location = IntArray(2)
            getMBinding().include.root.getLocationOnScreen(location)
            // Raises the sheet to make room for a 284 dp panel plus the navigation bar. For
            // example, 852 px, 126 px nav, screen 2400 and include top 1800 give −852 − 126 + 600
            // = −378.
            getMBinding().bgDialog.animate()
                .translationY(
                    -resources.getDimensionPixelSize(R.dimen.dp284)
                        .toFloat() - DeviceUtils.getMNavBarHeight() + (ScreenUtils.getScreenHeight() - location[1])
                )
                .setDuration(200)
                .setInterpolator(LinearOutSlowInInterpolator())
                .start()

            getMBinding().groupParamsFunction.visibility = View.VISIBLE
            getMBinding().llParamsContainer.setPadding(
                0,
                0,
                resources.getDimensionPixelSize(R.dimen.dp46),
                0
            )
            getMBinding().btnParamsFunction.setImageResource(R.mipmap.ic_generation_params_hide)

            // Unlike the keyboard callback, which only shows the chip while the keyboard is up,
            // opening the panel shows the cost chip whenever the prompt is non-empty.
            getMBinding().costLayout.visibility = if (checkParams()) View.VISIBLE else View.INVISIBLE

            getMBinding().rvParamsDetail.scrollToPosition(scrollPosition)
        }
    }

    /**
     * @return canCharge
     */
    private fun checkParams(): Boolean {
        val binding = getMBinding()
        // Only the prompt decides whether generating is allowed. Images and parameters are not
        // checked here.
        val canCharge = !binding.editTextToVideo.text.isNullOrEmpty()

        binding.include.constraintLayoutGenerate.isEnabled = canCharge
        binding.include.constraintLayoutGenerate.setBackgroundTintList(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    if (canCharge) {
                        R.color.color_D4FF00
                    } else {
                        R.color.color_333333
                    },
                )
            )
        )

        // The cost chip needs an enabled button and either the keyboard or the detail panel on
        // screen.
        binding.costLayout.visibility =
            if (canCharge && (isKeyboardVisible() || binding.rvParamsDetail.visibility == View.VISIBLE)) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

        return canCharge
    }

    private fun isKeyboardVisible(): Boolean = currKeyboardHeight > 0

    /**
     * Scrolls rvParams so the selected chip is fully visible. The position is measured in a post,
     * so chips added just before have been laid out.
     */
    private fun checkParamViewVisible() {
        val binding = getMBinding()
        if (!binding.groupParamsFunction.isVisible) {
            return
        }
        val container = binding.llParamsContainer
        val rvParams = binding.rvParams
        container.post {
            val selectedView = container.children.firstOrNull { it.isSelected } ?: return@post
            // The container's end padding (room for the toggle) is subtracted together with the
            // scroller's own, so a chip is not left under the toggle button.
            val rvPadding = container.paddingEnd + rvParams.paddingEnd
            val lp = selectedView.layoutParams as? ViewGroup.MarginLayoutParams
            val leftMargin = lp?.marginStart ?: 0
            val rightMargin = lp?.marginEnd ?: 0
            val viewStart = selectedView.left - leftMargin
            val viewEnd = selectedView.right + rightMargin
            val visibleStart = rvParams.scrollX + rvParams.paddingStart
            val visibleEnd = rvParams.scrollX + rvParams.width - rvParams.paddingEnd - rvPadding
            // If the chip overflows on the right, its end is aligned with the visible end. If it
            // overflows on the left, its start is aligned with the padding start, never below 0. A
            // chip already in view causes no scroll.
            if (viewEnd > visibleEnd) {
                rvParams.smoothScrollTo(viewEnd - (rvParams.width - rvParams.paddingEnd - rvPadding), 0)
            } else if (viewStart < visibleStart) {
                rvParams.smoothScrollTo(max(0, viewStart - rvParams.paddingStart), 0)
            }
        }
    }

    /**
     * Resolves the working selection from moduleList flags: the flagged model, or the first model.
     * Its parameters are chosen the same way. It then refreshes the price, image slots and input
     * visibility. It returns false only when moduleList is empty.
     */
    private fun updateSelectedModule(): Boolean {
        // 默认选择第一个
        val module = (moduleList.firstOrNull { it.isSelected } ?: moduleList.firstOrNull())
            ?: return false

        // Gets the number of selected images so the model can adjust its image rules before its
        // parameters are read.
        currModule = module.also {
            it.applyImageCountRules(selectedImages.size)
        }

        val resolution =
            module.resolutions?.find { it.isSelected } ?: module.resolutions?.firstOrNull()
        paramResolution = resolution
        if (isImage) {
            val item =
                module.imageOutput?.find { it.isSelected } ?: module.imageOutput?.firstOrNull()
            paramImageOutput = item
        } else {
            val item = module.durations?.find { it.isSelected } ?: module.durations?.firstOrNull()
            paramDuration = item
        }
        val ratio =
            module.ratios?.find { it.isSelected } ?: module.ratios?.firstOrNull()
        paramRatio = ratio


        updateCreditPrice()

        // The input row shows only for models that accept at least one image; a missing imageInput
        // hides it.
        getMBinding().rvInputImage.isVisible = (module.imageInput?.count ?: 0) >= 1

        refreshImagePickerViews()

        return true
    }

    private fun refreshImagePickerViews() {

        // No-op until initImageInputRv has created the adapter.
        horizontalAdapter?.apply {
            val list = arrayListOf<IFlexible<*>>()
            val itemSize =
                ((getMBinding().rvInputImage.width - resources.getDimensionPixelSize(R.dimen.dimen_5dp) * 3) / 4f).toInt()

            // selectedImages copies its array on every write, so forEach reads a fixed snapshot,
            // and removals from the listeners don't disturb this loop.
            selectedImages.forEach { cropItem ->
                list.add(
                    SelectedTxtToFlexibleItem(
                        cropItem,
                        itemSize,
                        object :
                            SelectedTxtToFlexibleItem.Listener {
                            override fun onSlotCrop(index: Int) {
                                this@BaseGenerationActivity.handleSlotCrop(index)
                            }

                            // The index is checked again because the list may have shrunk since
                            // the item was built. The module and chips are then re-resolved, since
                            // the image count changes the price and the video algorithm.
                            override fun onSlotRemove(position: Int) {
                                if (position >= 0 && position < selectedImages.size) {
                                    selectedImages.removeAt(position)
                                    updateSelectedModule()
                                    initParamsRv()
                                }
                            }
                        })
                )
            }

            // An add slot appears only while there is room left. A null imageInput allows one
            // image here, although the input row is hidden in that case.
            val itemCount = currModule.imageInput?.count ?: 1
            if (selectedImages.size < itemCount) {
                list.add(
                    SelectedTxtToAddFlexibleItem(
                        itemSize,
                        isImage,
                        object :
                            SelectedTxtToAddFlexibleItem.Listener {
                            // Any add tap goes through the storage permission flow, which then
                            // opens the picker.
                            override fun onAdd(index: Int) {
                                checkStoragePermissionAndProceed()
                            }
                        })
                )
            }
            updateDataSet(list)
        }
    }

    private fun addBackPressedCallback() {
        onBackPressedDispatcher.addCallback(
            this@BaseGenerationActivity,
            object : OnBackPressedCallback(true) {
                // Order matters: first close the keyboard or panel (via the params button), then
                // the picker, then ignore presses while loading, and only then finish.
                override fun handleOnBackPressed() {
                    if (isKeyboardVisible()
                        || getMBinding().rvParamsDetail.visibility == View.VISIBLE
                    ) {
                        getMBinding().btnParamsFunction.performClick()
                        return
                    }

                    if (selectPicFragment?.isAdded == true) {
                        closeSelectPicFragment()
                        return
                    }

                    if (isLottieLoading) {
                        return
                    }

                    finish()
                }
            })
    }

    /**
     * An activity-scoped GenerationViewModel from the default factory. Upload results are
     * aggregated there, while the upload and task view models come from the application.
     */
    override val viewModelCreator: () -> GenerationViewModel get() {
        return {
            ViewModelProvider(
                this,
                defaultViewModelProviderFactory
            ).get(
                GenerationViewModel::class.java
            )

        }
    }

    override val bindingInflater: (inflater: LayoutInflater) -> ActivityGenerationBinding get() =
        ActivityGenerationBinding::inflate

    /**
     * Non-VIP users are flagged if the model, resolution, duration or image output they chose is
     * marked VIP; VIP users are never flagged. The ratio is not checked.
     */
    private fun normalUserUseVipFunction(): Boolean {
        if (AppConfig.isVip()) {
            return false
        }

        // 对模块、分辨率、时长、图片数量都检测
        if (currModule.isVip) {
            return true
        }
        if (paramResolution?.isVip ?: false) {
            return true
        }
        if (paramDuration?.isVip ?: false) {
            return true
        }
        if (paramImageOutput?.isVip ?: false) {
            return true
        }

        return false
    }

    /**
     * Finds the algorithm that matches the mode and image count, reads the unit price from
     * AppConfig (which also writes it into the credits view), then replaces that text with the
     * total cost.
     */
    open fun updateCreditPrice() {
        val algo = if (isImage) {
            currModule.imageAlgo
        } else {
            // Video picks its algorithm by image count: none is text-to-video, one is
            // image-to-video, two or more use the tail algorithm. Adding or removing an image
            // therefore changes the price.
            when (selectedImages.size) {
                0 -> currModule.textToVideoAlgo
                1 -> currModule.imageToVideoAlgo
                else -> currModule.tailVideoAlgo
            }
        }

        // 如果 module 为空，返回 空字符串
        val module = algo?.`module` ?: ""
        // paramResolution 带 version 时这里传空字符串，否则使用 algo 的 version
        val version = if (!paramResolution?.version.isNullOrEmpty()) "" else algo?.version ?: ""
        // When the resolution has its own version, that version goes in the resolution slot and
        // the version slot is empty. Otherwise the algorithm's version is sent with the resolution
        // value.
        val resolution = paramResolution?.version ?: paramResolution?.value ?: ""
        val duration = paramDuration?.value ?: ""
        creditPrice = AppConfig.updateCreditsViewUI(
            getMBinding().include.tvTxtToVideoGenerateConsumptionCredits,
            module,
            version,
            resolution,
            duration
        )

        // Both credit labels show the total. For example, a unit price of 8 with 3 images shows
        // 24, while creditPrice keeps the unit price.
        val credit = if (isImage) {
            creditPrice * (paramImageOutput?.count ?: 1)
        } else {
            creditPrice
        }
        val creditText = credit.toString()
        getMBinding().include.tvTxtToVideoGenerateConsumptionCredits.text = creditText
        getMBinding().tvCost.text = creditText
    }

    /**
     * Value for the "from" field of album events.
     */
    val reportFrom: String
        get() = if (isImage) "image" else "video"

    /**
     * Same mapping as the algorithm choice: image mode splits on whether any image is selected,
     * video mode on 0, 1, or more images.
     */
    internal fun resolveGenerateType(): String {
        if (isImage) {
            return if (selectedImages.isNotEmpty()) "image_to_image" else "text_to_image"
        }
        return when (selectedImages.size) {
            0 -> "text_to_video"
            1 -> "image_to_video"
            else -> "tail_to_video"
        }
    }

    private fun checkStoragePermissionAndProceed() {
        EventUploadUtil.reportEvent("permission_check", mapOf("type" to "photo"))

        // The keyboard is hidden first, so the permission dialog and picker are not covered.
        DeviceUtil.hideKeyboard(getMBinding().editTextToVideo)

        // Three callbacks follow: granted opens the picker; denied offers a dialog that links to
        // this app's system settings page; the third only reports a denial.
        PermissionManager.requestStorageWithCallback(
            this@BaseGenerationActivity,
            {
                EventUploadUtil.reportEvent(
                    "permission_check",
                    mapOf("type" to "photo", "status" to "1")
                )

                openSelectPicFragment()
            },
            { it: AppCompatActivity ->
                EventUploadUtil.reportEvent(
                    "permission_check",
                    mapOf("type" to "photo", "status" to "0")
                )

                val current = it
                val title = Utils.replaceDorvilioBrandIfNeeded(
                    current,
                    current.getString(R.string.photo_access_info)
                )

                val refuseText = current.getString(R.string.refuse)
                val giveAccessText = current.getString(R.string.give_access)

                current.showShapeBlurDialog(
                    CommonDialogData(
                        title,
                        leftButtonText = refuseText,
                        rightButtonText = giveAccessText,
                        resId = R.mipmap.ic_photo_permission_log
                    ), object : CommonDialogCallback {
                        override fun onLeftButtonClick() {
                        }

                        // Opens this package's page in the system app settings, where the user can
                        // grant storage access.
                        override fun onRightButtonClick() {
                            // 前往应用设置页授权
                            current.startActivity(
                                Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", current.packageName, null)
                                )
                            )
                        }
                    })
            },
            {
                EventUploadUtil.reportEvent(
                    "permission_check",
                    mapOf("type" to "photo", "status" to "0")
                )
            }, PermissionConfig(Constant.isFlavorEvnevik())
        )
    }

    /**
     * Adds the picker fragment over the container, with a slide-in animation. Only the first
     * picked item is used, and the picker closes after any pick.
     */
    private fun openSelectPicFragment() {
        // Prevents a second picker on repeated add taps.
        if (selectPicFragment?.isAdded == true) {
            return
        }

        // 上报来源
        if (reportFrom.isNotEmpty()) {
            EventUploadUtil.reportEvent("album_show", mapOf("from" to reportFrom))
        }

        // Opened with crop enabled, a count of 0 and no bar. Subclasses can override
        // initSelectPicFragment to change these.
        val f = initSelectPicFragment(true, 0, false)
        f.setMediaSelectedListener(object :
            SelectPicFragment.OnMediaSelectedListener {
            override fun onClose() {
                closeSelectPicFragment()
            }

            override fun onRequestTakePhoto(needCrop: Boolean) {
                takePhotoPresenter.openCameraCheckPermission(null, needCrop)
            }

            override fun onConfirmSelected(mediaDataList: List<CropMediaData>, needCrop: Boolean) {

            }

            override fun onMediaSelected(mediaDataList: List<CropMediaData>, needCrop: Boolean) {
                mediaDataList.firstOrNull()?.let { cropped ->
                    handleSelectImageResult(cropped)
                }

                closeSelectPicFragment()
            }
        })

        selectPicFragment = f

        // commitAllowingStateLoss lets the transaction go through even after state was saved; the
        // picker's state is not restored in that case.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_bottom,
                0
            )
            .add(R.id.container, f, "SelectPicFragment")
            .commitAllowingStateLoss()
    }

    // 创建 SelectPicFragment
    open fun initSelectPicFragment(needCrop: Boolean, num: Int, showVBar: Boolean): SelectPicFragment {
        return SelectPicFragment.newInstance(needCrop, num, showVBar)
    }

    /**
     * The exit animation runs only on removal. The reference is cleared so the back callback and
     * openSelectPicFragment see the picker as closed.
     */
    private fun closeSelectPicFragment() {
        val f = selectPicFragment ?: return
        if (!f.isAdded) {
            return
        }
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(0, R.anim.slide_out_bottom)
            .remove(f)
            .commitAllowingStateLoss()

        selectPicFragment = null
    }

    /**
     * Camera results are passed to the picker, which handles cropping and confirmation. Without an
     * open picker the photo is dropped.
     */
    private fun onCameraMediaCaptured(mediaData: CropMediaData) {
        selectPicFragment?.onCameraPhotoCaptured(mediaData)
    }

    private fun handleSelectImageResult(mediaData: CropMediaData) {
        // A hard cap of four images, no matter what the model allows. Extra picks are ignored
        // silently.
        if (selectedImages.size >= 4) {
            return
        }

        selectedImages.add(mediaData)

        // Re-resolves the module (image rules, price, algorithm) and rebuilds the chips after the
        // count changes.
        updateSelectedModule()
        initParamsRv()
    }

    /**
     * For modules whose id contains "dorvilio", the upload skips the face check.
     */
    private fun isVivaModule(): Boolean {
        return currModule.id?.contains("dorvilio") == true
    }

    // 点击生成按钮
    open fun generate() {
        // Flow: credit check, then generateWithUploads (loading overlay, task limit, upload of every
        // selected image). Results come back through initObserve into handleUploadResult.
        checkCredits {
            // Runs in lifecycleScope, so pending upload work is cancelled when the activity is
            // destroyed.
            lifecycleScope.launch {
                generateWithUploads()
            }
        }
    }


    /**
     * Each upload result is reported on its own. The batch is handled only when the view model's
     * handleUploadResult returns true.
     */
    private fun handleUploadResult(event: BitmapCell) {
        AiGenerationChainTracker.reportUploadItemResult(event)

        if (getViewModel().handleUploadResult(event)) {
            processUploadResults()
        }
    }

    private fun processUploadResults() {
        // The full result list is read before processUploadResults, which returns the failures.
        // Both feed the metrics and reports.
        val uploadResults = getViewModel().uploadResults
        val failedResults = getViewModel().processUploadResults()
        val metricSummary = buildUploadMetrics(uploadResults)

        // One failure fails the whole generation. Only the first failure's code picks the dialog,
        // and the trace session is cleared so later callbacks don't report against it.
        if (failedResults.isNotEmpty()) {
            // 处理上传失败的结果
            val firstFailed = failedResults.first()
            activeGenerateTraceSession?.let { session ->
                AiGenerationChainTracker.reportUploadResult(
                    session = session,
                    success = false,
                    uploadSuccessCount = uploadResults.count { it.isSucceed },
                    uploadFailCount = failedResults.size,
                    skipped = false,
                    failSource = firstFailed.failSource,
                    failStage = firstFailed.failStage,
                    errorCode = firstFailed.code?.toString().orEmpty(),
                    message = firstFailed.errorMsg.orEmpty(),
                    uploadCompressAvgMs = metricSummary.compressAvgMs,
                    uploadCompressMaxMs = metricSummary.compressMaxMs,
                    uploadTokenAvgMs = metricSummary.tokenAvgMs,
                    uploadTokenMaxMs = metricSummary.tokenMaxMs,
                    uploadFaceCheckAvgMs = metricSummary.faceCheckAvgMs,
                    uploadFaceCheckMaxMs = metricSummary.faceCheckMaxMs,
                    uploadApiAvgMs = metricSummary.apiAvgMs,
                    uploadApiMaxMs = metricSummary.apiMaxMs,
                    uploadItemAvgMs = metricSummary.totalAvgMs,
                    uploadItemMaxMs = metricSummary.totalMaxMs
                )
            }
            clearGenerateTraceSession()
            reportEventSubmit(false, "Image import failed")

            dismissLottieLoading()
            showUploadErrorDialog(failedResults.first())
        } else {
            // 所有上传成功，继续生成流程
            activeGenerateTraceSession?.let { session ->
                AiGenerationChainTracker.reportUploadResult(
                    session = session,
                    success = true,
                    uploadSuccessCount = currentUploadTaskCount,
                    uploadFailCount = 0,
                    skipped = currentUploadTaskCount == 0,
                    uploadCompressAvgMs = metricSummary.compressAvgMs,
                    uploadCompressMaxMs = metricSummary.compressMaxMs,
                    uploadTokenAvgMs = metricSummary.tokenAvgMs,
                    uploadTokenMaxMs = metricSummary.tokenMaxMs,
                    uploadFaceCheckAvgMs = metricSummary.faceCheckAvgMs,
                    uploadFaceCheckMaxMs = metricSummary.faceCheckMaxMs,
                    uploadApiAvgMs = metricSummary.apiAvgMs,
                    uploadApiMaxMs = metricSummary.apiMaxMs,
                    uploadItemAvgMs = metricSummary.totalAvgMs,
                    uploadItemMaxMs = metricSummary.totalMaxMs
                )
            }
            // On success the uploaded media names of type "image" become the request's image list.
            doGenerate(uploadImageViewModel.getMediaNames("image"))
        }
    }

    private fun buildUploadMetrics(uploadResults: List<BitmapCell>): UploadMetricSummary {
        // Integer average, with 0 for an empty list. For example, [100, 150, 201] gives 451 / 3 =
        // 150.
        fun List<Long>.avgOrZero(): Long = if (isEmpty()) 0L else sum() / size

        val compressTimes = uploadResults.map { it.compressCostMs }
        val tokenTimes = uploadResults.map { it.uploadTokenCostMs }
        val faceCheckTimes = uploadResults.map { it.faceCheckCostMs }
        val apiTimes = uploadResults.map { it.uploadApiCostMs }
        val totalTimes = uploadResults.map { it.uploadTotalCostMs }

        return UploadMetricSummary(
            compressAvgMs = compressTimes.avgOrZero(),
            compressMaxMs = compressTimes.maxOrNull() ?: 0L,
            tokenAvgMs = tokenTimes.avgOrZero(),
            tokenMaxMs = tokenTimes.maxOrNull() ?: 0L,
            faceCheckAvgMs = faceCheckTimes.avgOrZero(),
            faceCheckMaxMs = faceCheckTimes.maxOrNull() ?: 0L,
            apiAvgMs = apiTimes.avgOrZero(),
            apiMaxMs = apiTimes.maxOrNull() ?: 0L,
            totalAvgMs = totalTimes.avgOrZero(),
            totalMaxMs = totalTimes.maxOrNull() ?: 0L
        )
    }

    /**
     * Average and maximum timings for each upload stage, in milliseconds, taken from one batch of
     * BitmapCell results for the tracker.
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
        val totalMaxMs: Long
    )

    private fun showUploadErrorDialog(failedResult: BaseUploadMediaViewModel.Companion.BitmapCell) {
        /**
         * Any earlier effect dialog is dismissed so only one error dialog is on screen.
         */
        effectDialog?.dismiss()

        /**
         * Code 2026 shows the pic_no_face dialog, 1050 shows the pic_prohibited dialog, and any
         * other code, including null, shows the generic task-creation failure.
         */
        when (failedResult.code) {
            2026 -> {
                val title = getString(R.string.pic_no_face)
                val subtitle = getString(R.string.pic_no_face_subtitle)
                val confirmText = getString(R.string.positive)

                val commonData = CommonDialogData(
                    title,
                    subtitle,
                    leftButtonText = confirmText,
                    resId = R.mipmap.ic_no_face
                )

                effectDialog = showEffectImageDialog(commonData)
            }

            1050 -> {
                val title = getString(R.string.pic_prohibited_title)
                val subtitle = getString(R.string.pic_prohibited_subtitle)
                val confirmText = getString(R.string.positive)

                val commonData = CommonDialogData(
                    title,
                    subtitle,
                    leftButtonText = confirmText,
                    resId = R.mipmap.ic_prohibited_content
                )

                effectDialog = showEffectImageDialog(commonData)
            }

            else -> {
                val title = getString(R.string.task_create_failed)
                val subtitle = getString(R.string.task_create_failed_subtitle)
                val confirmText = getString(R.string.reward_invitation_rules_ok_button)

                val commonData = CommonDialogData(
                    title,
                    subtitle,
                    leftButtonText = confirmText,
                    resId = R.mipmap.ic_pic_break
                )

                effectDialog = showEffectImageDialog(commonData)
            }
        }
    }

    /**
     * 调用API生成
     */
    internal fun doGenerate(
        imageNames: List<String>
    ) {
        // 1. 算法参数
        val algo = if (isImage) {
            // Image-to-image falls back to the plain image algorithm when the model has none. The
            // price in updateCreditPrice always uses imageAlgo.
            if (selectedImages.isNotEmpty()) currModule.imageToImageAlgo ?: currModule.imageAlgo
            else currModule.imageAlgo
        } else {
            when (selectedImages.size) {
                0 -> currModule.textToVideoAlgo
                1 -> currModule.imageToVideoAlgo
                else -> currModule.tailVideoAlgo
            }
        }

        val module = algo?.`module`
        // A version on the resolution overrides the algorithm's version.
        val version = paramResolution?.version ?: algo?.version
        val path = algo?.path

        val resolutionParam = paramResolution?.value ?: ""
        val ratio = paramRatio?.value
        val prompt = getMBinding().editTextToVideo.text?.toString() ?: ""

        // A missing module, version or path stops the request before any network call. The trace
        // is closed with a client precheck error, the loading overlay is removed, and a
        // network-style toast is shown.
        if (module.isNullOrEmpty() || version.isNullOrEmpty() || path.isNullOrEmpty()) {
            activeGenerateTraceSession?.let { session ->
                AiGenerationChainTracker.reportRequestResult(
                    session = session,
                    success = false,
                    imageNameCount = imageNames.size,
                    failSource = "client",
                    failStage = "precheck",
                    errorCode = "invalid_generate_config",
                    errorMessage = "module/version/url is empty"
                )
            }
            clearGenerateTraceSession()
            dismissLottieLoading()
            toast(getString(R.string.poor_network_try))
            return
        }

        // 2. 尺寸参数
        var finalRatio = "keep"
        // "keep" is sent as the ratio only for video with an input image. Image mode and
        // text-to-video send the chosen ratio when there is one.
        if (isImage) {
            if (ratio != null) {
                finalRatio = ratio
            }
            innerWhRatio = ratio ?: "1:1"
        } else {
            if (selectedImages.isNotEmpty()) {
                val item = selectedImages.first()

                // The cropped bitmap is preferred, if present, for the first image's aspect ratio.
                val bitmap =
                    if (item.isCrop) item.cropBitmap ?: item.originBitmap else item.originBitmap
                // 取图片的 长宽比
                if (bitmap != null && bitmap.width > 0 && bitmap.height > 0) {
                    // The real pixel size is sent, e.g. "1080:1920"; it is not reduced.
                    innerWhRatio = "${bitmap.width}:${bitmap.height}"
                } else {
                    innerWhRatio = ratio ?: "1:1"
                }
            } else {
                if (ratio != null) {
                    finalRatio = ratio
                }
                innerWhRatio = ratio ?: "1:1"
            }
        }

        // Trims the duration text and removes one trailing s or S: "5s" becomes 5 and "7.5s"
        // becomes 7. Null or non-numeric text defaults to 5. Image mode sends 0.
        val durationNumber = if (isImage) 0 else paramDuration?.value
            ?.trim()?.removeSuffix("s")?.removeSuffix("S")?.trim()
            ?.let { value -> value.toIntOrNull() ?: value.toDoubleOrNull()?.toInt() } ?: 5
        val imgNum = if (isImage) (paramImageOutput?.count ?: 1) else 1
        // Width and height come from the ratio entry, or 0 when there is none.
        val width = paramRatio?.width ?: 0
        val height = paramRatio?.height ?: 0

        activeGenerateTraceSession?.let { session ->
            AiGenerationChainTracker.markRequestStarted(
                session = session,
                module = module,
                version = version,
                requestPath = path,
                mode = resolutionParam,
                duration = durationNumber,
                batchSize = imgNum,
                width = width,
                height = height
            )
        }

        // The result comes back through onGenerateTaskCreated or onGenerateTaskCreateFailed, which
        // end the trace and hide the loading overlay.
        generationTaskViewModel.generate(
            isImage,
            module,
            version,
            resolutionParam,
            path,
            prompt,
            finalRatio,
            innerWhRatio,
            durationNumber,
            imgNum,
            imageNames,
            false,
            width,
            height
        )
    }

    /**
     * Clears the back-press lock together with the overlay.
     */
    internal fun dismissLottieLoading() {
        isLottieLoading = false
        getMBinding().layoutLoadingOverlay.visibility = View.GONE
        getMBinding().lottieLoading.pauseAnimation()
    }

    /**
     * Sends the submit event with the same total-credit math as checkCredits. innerWhRatio is the
     * value from the last doGenerate call, or empty if upload failed first.
     */
    private fun reportEventSubmit(success: Boolean, message: String = "") {
        val credit = if (isImage) {
            creditPrice * (paramImageOutput?.count ?: 1)
        } else {
            creditPrice
        }
        val creditText = credit.toString()

        if (isImage) {
            val resolutionParam = paramResolution?.value ?: ""

            EventUploadUtil.reportEvent(
                "image_create_submit",
                mutableMapOf("if_image" to (if (selectedImages.isNotEmpty()) "1" else "0"))
                    .apply {
                        this["length"] = innerWhRatio
                        this["mode_type"] = currModule.name.orEmpty()
                        this["resolution"] = resolutionParam
                        this["cost_number"] = creditText
                        this["success"] = (if (success) "1" else "0")
                        this["message"] = message
                    })

        } else {
            val resolutionParam = paramResolution?.value ?: ""
            val duration = paramDuration?.value ?: ""

            EventUploadUtil.reportEvent(
                "video_create_submit",
                mutableMapOf("if_image" to (if (selectedImages.isNotEmpty()) "1" else "0"))
                    .apply {
                        this["length"] = innerWhRatio
                        this["mode_type"] = currModule.name.orEmpty()
                        this["resolution"] = resolutionParam
                        this["times_type"] = duration
                        this["cost_number"] = creditText
                        this["success"] = (if (success) "1" else "0")
                        this["message"] = message
                    })
        }

    }

    /**
     * An API failure ends the trace with the returned code and message, reports a failed submit,
     * and shows the same generic dialog that uploads use for unknown codes.
     */
    override fun onGenerateTaskCreateFailed(it: Triple<List<String>, Int, String>) {
        super.onGenerateTaskCreateFailed(it)

        activeGenerateTraceSession?.let { session ->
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
        clearGenerateTraceSession()
        reportEventSubmit(false, "API call failed")

        // 停止待机动画
        dismissLottieLoading()

        val title = getString(R.string.task_create_failed)
        val subtitle = getString(R.string.task_create_failed_subtitle)
        val confirmText = getString(R.string.reward_invitation_rules_ok_button)

        val commonData = CommonDialogData(
            title,
            subtitle,
            leftButtonText = confirmText,
            resId = R.mipmap.ic_pic_break
        )

        effectDialog = showEffectImageDialog(commonData)
    }

    /**
     * The trace is closed with the returned history id. No dialog is shown here; the base class
     * handles what happens next.
     */
    @UnstableApi
    override fun onGenerateTaskCreated(result: GenerationTaskViewModel.Companion.GenerationTaskCreateEvent) {
        super.onGenerateTaskCreated(result)

        activeGenerateTraceSession?.let { session ->
            AiGenerationChainTracker.reportRequestResult(
                session = session,
                success = true,
                imageNameCount = result.imageNames.size,
                taskId = result.historyId
            )
        }
        clearGenerateTraceSession()
        reportEventSubmit(true)

        dismissLottieLoading()
    }

    /**
     * Both values are reset after every final outcome, through clearGenerateTraceSession.
     */
    internal var activeGenerateTraceSession: AiGenerationChainTracker.Session? = null
    internal var currentUploadTaskCount: Int = 0

    internal fun clearGenerateTraceSession() {
        activeGenerateTraceSession = null
        currentUploadTaskCount = 0
    }


    /**
     * Hides the keyboard so it is not left over the full-screen loading overlay.
     */
    internal fun showLottieLoading() {
        isLottieLoading = true
        getMBinding().layoutLoadingOverlay.visibility = View.VISIBLE
        getMBinding().lottieLoading.playAnimation()

        // 处理键盘
        if (isKeyboardVisible()) {
            DeviceUtil.hideKeyboard(getMBinding().editTextToVideo)
        }
    }

    /**
     * The automatic open happens once per mode, tracked by its own flag. The flag is saved before
     * showing and reset if show throws, so a failed automatic open is tried again next time.
     */
    private fun showCreationImageVideoDialog(isManual: Boolean) {
        val type = if (isImage) 1 else 2
        val key = if (isImage) "key_creation_image_video_dialog_shown_image"
        else "key_creation_image_video_dialog_shown_video"
        if (isManual || !SPManager.getBoolean(key, false)) {
            val existing =
                supportFragmentManager.findFragmentByTag("CreationImageVideoDialog") as? CreationImageVideoDialog
            // A dialog already showing under the same tag is not shown again.
            if (existing?.isAdded == true) return

            if (!isManual) SPManager.put(key, true)
            runCatching {
                CreationImageVideoDialog.newInstance(type)
                    .show(supportFragmentManager, "CreationImageVideoDialog")
            }.onFailure {
                if (!isManual) SPManager.put(key, false)
            }
        }
    }

    // 触发裁剪
    private fun handleSlotCrop(position: Int) {
        // Ignores stale positions from items built before the list shrank.
        if (position < 0 || position >= selectedImages.size) {
            return
        }
        val data = selectedImages[position] ?: return
        showCropDialog(position, data)
    }

    /**
     * The default -1.0 credits value is passed unchanged to the crop dialog.
     */
    private fun showCropDialog(slotIndex: Int, initData: CropMediaData, credits: Double = -1.0) {

        val dialog = DialogCropFragment.newInstance(slotIndex, initData, credits)

        // The returned index is converted to Int and checked again in applyCroppedMedia, since the
        // list may have changed while the dialog was open.
        dialog.setOnCropResultListener { index, result ->

            applyCroppedMedia(index.toInt(), result)
        }

        dialog.show(supportFragmentManager, "DialogCropFragment")
    }

    private fun applyCroppedMedia(slotIndex: Int, croppedMediaData: CropMediaData) {
        // Replaces only the slot's image. Crop does not change the count, so the module and chips
        // are not re-resolved.
        if (slotIndex >= 0 && slotIndex < selectedImages.size) {
            selectedImages[slotIndex] = croppedMediaData
            refreshImagePickerViews()
        }
    }

    override fun isStatusImmersiveSystemBar(): Boolean = true

    // 处理 onActivityResult 的系统相机拍摄结果
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The camera presenter handles its own request codes first. Everything else goes to the
        // base class.
        val presenter = takePhotoPresenter
        if (presenter.onActivityResult(requestCode, resultCode, data)) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Listeners are detached first, then the base class is destroyed. After that the shared
     * screenshot bitmap is recycled and cleared.
     */
    override fun onDestroy() {
        // 解绑键盘监听
        DeviceUtil.unregisterDeviceActionListener(getMBinding().root)

        // globalLayoutListener and keyboardAnimator are only released here if they were set.
        getMBinding().editTextToVideo.removeTextChangedListener(editTextChangedCallback)

        // 移除键盘监听器
        globalLayoutListener?.let { listener ->
            window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
        keyboardAnimator?.cancel()

        customDialog?.dismiss()
        super.onDestroy()

        // The shared screenshot is recycled and cleared once this screen is destroyed. The
        // isRecycled check avoids a second recycle.
        ScreenshotCache.bitmap?.let {
            // The isRecycled check skips the recycle call for an already recycled bitmap, and the
            // cache entry is cleared either way.
            if (!it.isRecycled) {
                it.recycle()
            }
            ScreenshotCache.bitmap = null
        }
    }

    /**
     * When the window regains focus, for example after a system dialog, the keyboard is shown
     * again if it was open before.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            if (isKeyboardVisible()) {
                DeviceUtil.showKeyboard(getMBinding().editTextToVideo)
            }
        }
    }

    companion object {
        const val BUNDLE_IS_IMAGE = "is_image"

        /**
         * Opens GenerationActivity, the concrete subclass, with the mode flag and a slide-in from
         * the bottom.
         */
        fun start(activity: Activity, isImage: Boolean) {
            activity.start(
                GenerationActivity::class.java,
                Bundle().apply {
                    putBoolean(BUNDLE_IS_IMAGE, isImage)
                }
            )
            activity.overridePendingTransition(R.anim.slide_in_bottom, 0)
        }
    }

    /**
     * Every exit uses the matching slide-out to the bottom.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.slide_out_bottom)
    }
}
