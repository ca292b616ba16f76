/*
 * Runs a camera screen that returns chosen photos to its caller. A capture fragment is shown
 * first. A captured photo is wrapped as media data and shown on a done fragment pushed onto the
 * back stack. The album path first checks storage permission, then lays a SelectPicFragment over
 * the capture screen. Both paths end in finishWithSelectedMedia, which stores the list in an
 * app-wide view model and finishes with RESULT_OK. Back presses close the album overlay first,
 * then pop the done screen, and only then finish.
 */
package com.dorvilio.ai.ui.camera

import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.OnBackPressedCallback
import androidx.camera.core.CameraSelector
import androidx.lifecycle.ViewModelProvider
import com.dravevel.mvvm.base.BaseVMActivity
import com.dravevel.mvvm.base.BaseViewModel
import com.veltatix.base.bean.CropMediaData
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.R
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.databinding.ActivityCustomCameraBinding
import com.dorvilio.ai.ui.template.SelectPicFragment
import com.dorvilio.ai.util.CommonDialogCallback
import com.dorvilio.ai.util.CommonDialogData
import com.dorvilio.ai.util.Utils
import com.dorvilio.ai.util.permission.PermissionConfig
import com.dorvilio.ai.util.permission.PermissionManager
import com.dorvilio.ai.util.showShapeBlurDialog
import com.dorvilio.ai.util.trace.EventUploadUtil
import com.dorvilio.ai.viewmodel.AgentSharedImageViewModel
import java.io.File
import java.util.UUID

class CustomCameraActivity : BaseVMActivity<BaseViewModel, ActivityCustomCameraBinding>() {

    companion object {
        const val EXTRA_LENS_FACING = "extra_lens_facing"
        const val EXTRA_SELECT_COUNT = "extra_select_count"
        const val EXTRA_MEDIA_DATA_LIST = "extra_media_data_list"
        private const val TAG_CAPTURE = "CustomCameraCaptureFragment"
        private const val TAG_DONE = "CustomCameraDoneFragment"
    }

    private var selectPicFragment: SelectPicFragment? = null

    /**
     * Overwritten on every selection change in the album, but only handed back to the caller when
     * selection is confirmed.
     */
    private var pendingSelectedFromAlbum: List<CropMediaData> = emptyList()
    /**
     * Maximum number of items the album may select; stays 1 unless the intent supplies
     * EXTRA_SELECT_COUNT.
     */
    private var num = 1
    private var initialLensFacing = CameraSelector.LENS_FACING_BACK

    /**
     * Results go through this app-wide view model, not through result intent extras, so the caller
     * must read them from the same shared instance.
     */
    private val sharedImageViewModel: AgentSharedImageViewModel by lazy {
        (application as VeltaTixApplication).getGlobalViewModel(AgentSharedImageViewModel::class.java)
    }

    /**
     * Only a confirm ends the activity. Taking a photo or closing just removes the overlay, which
     * leaves the capture fragment underneath visible again.
     */
    private val mediaSelectedListener = object : SelectPicFragment.OnMediaSelectedListener {
        override fun onMediaSelected(mediaDataList: List<CropMediaData>, needCrop: Boolean) {
            pendingSelectedFromAlbum = mediaDataList
        }

        override fun onConfirmSelected(mediaDataList: List<CropMediaData>, needCrop: Boolean) {
            pendingSelectedFromAlbum = mediaDataList
            closeSelectPicFragment()
            finishWithSelectedMedia(pendingSelectedFromAlbum)
        }

        override fun onRequestTakePhoto(needCrop: Boolean) {
            closeSelectPicFragment()
        }

        override fun onClose() {
            closeSelectPicFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // getIntExtra falls back to the current value when the extra is absent, and the elvis
        // covers a null intent.
        num = intent?.getIntExtra(EXTRA_SELECT_COUNT, num) ?: num
        initialLensFacing = intent?.getIntExtra(EXTRA_LENS_FACING, CameraSelector.LENS_FACING_BACK)
            ?: CameraSelector.LENS_FACING_BACK
        addBackPressedCallback()
        // On recreation the capture fragment already exists under its tag, so showCapture leaves
        // it alone.
        showCapture()
        (supportFragmentManager.findFragmentByTag("SelectPicFragment") as? SelectPicFragment)?.let {
            it.setMediaSelectedListener(mediaSelectedListener)
            selectPicFragment = it
        }
    }

    override val bindingInflater: (LayoutInflater) -> ActivityCustomCameraBinding
        get() = ActivityCustomCameraBinding::inflate

    override val viewModelCreator: () -> BaseViewModel
        get() = {
            ViewModelProvider(this, defaultViewModelProviderFactory)[BaseViewModel::class.java]
        }

    private fun finishWithSelectedMedia(mediaDataList: List<CropMediaData>) {
        // An empty selection is ignored, so the activity stays open rather than returning nothing.
        if (mediaDataList.isEmpty())
            return

        // The media is stored before finishing so the caller finds it in the shared view model
        // when it handles RESULT_OK.
        sharedImageViewModel.setSelectedImages(mediaDataList)
        setResult(RESULT_OK)
        finish()
    }

    private fun addBackPressedCallback() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // The album overlay is added without a back stack entry, so it has to be
                    // removed by hand here before the back stack is consulted.
                    if (selectPicFragment?.isAdded == true) {
                        closeSelectPicFragment()
                        return
                    }

                    // A back stack entry exists only while the done screen is shown; popping it
                    // returns to capture.
                    if (supportFragmentManager.backStackEntryCount > 0) {
                        supportFragmentManager.popBackStack()
                    } else {
                        finish()
                    }
                }
            }
        )
    }

    private fun showCapture() {
        if (supportFragmentManager.findFragmentByTag(TAG_CAPTURE) != null)
            return

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.custom_camera_container,
            CustomCameraCaptureFragment.newInstance(initialLensFacing),
            TAG_CAPTURE
        )
        // 不允许返回到拍摄页面
        transaction.commit()
    }

    fun onCloseClicked() {
        finish()
    }

    fun onAlbumClicked() {
        checkStoragePermissionAndProceed()
    }

    /**
     * 检查存储/相册权限
     */
    private fun checkStoragePermissionAndProceed() {
        EventUploadUtil.reportEvent("permission_check", mapOf(
            "type" to "photo"
        ))
        val config = PermissionConfig(Constant.isFlavorEvnevik())
        // Each outcome reports a permission_check event, with status "1" when granted and "0" when
        // denied. Only a permanent denial shows a dialog, whose right button opens the app
        // settings.
        PermissionManager.requestStorageWithCallback(
            activity = this,
            onGranted = {
                EventUploadUtil.reportEvent("permission_check", mapOf(
                    "type" to "photo",
                    "status" to "1"
                ))
                openSelectPicFragment()
            },
            onPermanentlyDenied = { activity ->
                EventUploadUtil.reportEvent("permission_check", mapOf(
                    "type" to "photo",
                    "status" to "0"
                ))
                val msg = Utils.replaceDorvilioBrandIfNeeded(activity, activity.getString(R.string.photo_access_info))
                val leftBtn = activity.getString(R.string.refuse)
                val rightBtn = activity.getString(R.string.give_access)
                activity.showShapeBlurDialog(CommonDialogData(msg,
                    leftButtonText = leftBtn,
                    rightButtonText = rightBtn,
                    resId = R.mipmap.ic_photo_permission_log
                ), object : CommonDialogCallback {
                    // The refuse button takes no action of its own.
                    override fun onLeftButtonClick() {}

                    override fun onRightButtonClick() {
                        PermissionManager.openAppSettings(activity)
                    }
                })

            },
            onDenied = {
                EventUploadUtil.reportEvent("permission_check", mapOf(
                    "type" to "photo",
                    "status" to "0"
                ))
            },
            config = config
        )
    }

    private fun openSelectPicFragment() {
        // Stops a second overlay from stacking when the album button is tapped again.
        if (selectPicFragment?.isAdded == true)
            return

        EventUploadUtil.reportEvent("album_show", mapOf("from" to "business"))
        // The album opens without cropping and with num as its selection limit.
        val fragment = initSelectPicFragment(false, num, false)
        fragment.setMediaSelectedListener(mediaSelectedListener)

        selectPicFragment = fragment
        // The overlay is added rather than swapped in, so the capture fragment stays underneath.
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after the
        // state has been saved.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_bottom, 0)
            .add(R.id.custom_camera_container, fragment, "SelectPicFragment")
            .commitAllowingStateLoss()
    }

    private fun closeSelectPicFragment() {
        val fragment = selectPicFragment ?: return
        if (!fragment.isAdded) return
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(0, R.anim.slide_out_bottom)
            .remove(fragment)
            .commitAllowingStateLoss()
        // The reference is cleared so the next openSelectPicFragment builds a new fragment instead
        // of returning early.
        selectPicFragment = null
    }

    fun initSelectPicFragment(
        needCrop: Boolean,
        num: Int,
        showVBar: Boolean
    ): SelectPicFragment {
        return SelectPicFragment.newInstance(
            needCrop, num, showVBar,
            hideCameraEntry = true,
            dynamicBottomSlots = true,
            showConfirmButton = true
        )
    }

    /**
     * Builds one media item from the saved file, with random UUIDs as origin key and id. For
     * "/a/b/img.jpg", lastIndexOf finds the last separator, so the display name becomes
     * "/img.jpg", keeping the leading separator.
     */
    fun onPhotoCaptured(outputPath: String) {
        val selectData = CropMediaData()
        selectData.setOriginPath(
            outputPath,
            UUID.randomUUID().toString()
        )
        selectData.setId(UUID.randomUUID().hashCode())
        selectData.setPath(outputPath)
        selectData.setDate(System.currentTimeMillis())
        selectData.setDisplayName(outputPath.substring(outputPath.lastIndexOf(File.separator)))
        selectData.setType(2)
        selectData.setRatioType("ratio")
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.custom_camera_container,
            CustomCameraDoneFragment.newInstance(selectData),
            TAG_DONE
        )
        // The back stack entry lets both a back press and onRetake return to the capture fragment.
        transaction.addToBackStack(TAG_DONE)
        transaction.commit()
    }

    fun onRetake() {
        // Pops the done screen pushed by onPhotoCaptured, bringing back the capture fragment.
        supportFragmentManager.popBackStack()
    }

    fun onDoneClicked(mediaDataList: List<CropMediaData>) {
        finishWithSelectedMedia(mediaDataList)
    }

    /**
     * Wraps a single item so it takes the same list path, including the empty check.
     */
    fun onDoneClicked(mediaData: CropMediaData) {
        onDoneClicked(listOf(mediaData))
    }

    override fun finish() {
        super.finish()
        // Called after super.finish, so the slide-out exit animation applies to every finish path,
        // including back presses and the close button.
        overridePendingTransition(0, R.anim.slide_out_bottom)
    }
}
