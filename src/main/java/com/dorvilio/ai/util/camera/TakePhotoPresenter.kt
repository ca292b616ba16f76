/*
 * Launches the system camera for a photo or video once camera permission is in place, and turns
 * the captured file into a CropMediaData passed to photoCallback. openCameraCheckPermission stores
 * the effect settings and the crop flag. It then opens the camera, shows a dialog that leads to
 * the app settings, or requests the permission. openCamera records the output path before it
 * starts the capture activity, so the host activity must forward its results to onActivityResult,
 * which reads that path back. The result is then delivered as it is, cropped at once through
 * CropUtils, or sent through CropActivity, whose result comes back under request code 111.
 */
package com.dorvilio.ai.util.camera

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import com.veltatix.base.bean.CropMediaData
import com.veltatix.base.manager.AppManager
import com.veltatix.base.utils.VivaLog
import com.veltatix.libcropimage.CropActivity
import com.veltatix.libcropimage.CropUtils
import com.dorvilio.ai.R
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.network.bean.EffectSetting
import com.dorvilio.ai.util.CommonDialogCallback
import com.dorvilio.ai.util.CommonDialogData
import com.dorvilio.ai.util.Utils
import com.dorvilio.ai.util.permission.PermissionCallback
import com.dorvilio.ai.util.permission.PermissionConfig
import com.dorvilio.ai.util.permission.PermissionManager
import com.dorvilio.ai.util.showShapeBlurDialog
import java.io.File
import java.util.UUID

/**
 * An mMediaTagType of 1 selects video capture and any other value selects image capture;
 * photoCallback receives each finished media item.
 */
class TakePhotoPresenter(
    private val activity: AppCompatActivity,
    private val mMediaTagType: Int,
    private val photoCallback: (CropMediaData) -> Unit
) {
    private val TAG = "TakePhotoPresenter"
    /**
     * Set only after the FileProvider uri has been built in openCamera; onActivityResult reads it
     * to find the captured file.
     */
    private var mCapturePath: String? = null
    /**
     * Separates the camera result from the CropActivity result, which uses 111 and is checked on
     * the else branch of onActivityResult.
     */
    private val TAKE_PHOTO_REQUEST_CODE = 1001
    private var mCaptureUri: Uri? = null
    private var mSelectedMedia: CropMediaData? = null
    /**
     * Both this field and rightNowWhenNeedCrop keep the values from the latest
     * openCameraCheckPermission call and are read only after the capture returns.
     */
    private var effectSetting: EffectSetting? = null
    private var rightNowWhenNeedCrop = false

    /**
     * 检查相机权限，已授权则打开相机
     * @param effectSetting EffectSetting?
     * @param rightNowWhenNeedCrop 拍摄完是否直接裁切
     */
    fun openCameraCheckPermission(effectSetting: EffectSetting?, rightNowWhenNeedCrop: Boolean) {
        // Stored before the permission check so the values are already in place when the camera
        // opens later from the permission callback.
        this.effectSetting = effectSetting
        this.rightNowWhenNeedCrop = rightNowWhenNeedCrop
        if (PermissionManager.isCameraGranted()) {
            openCamera()
        } else {
            // 相机权限未授权
            val permissionType = PermissionManager.PermissionType.CAMERA
            // A permanent denial can't be answered by a new request, so the user is offered the
            // app settings screen instead; the left button just closes the dialog.
            if (PermissionManager.isPermissionPermanentlyDenied(activity, permissionType)) {
                // 用户永久拒绝了权限，显示弹窗跳转设置
                val cameraPermission = Utils.replaceDorvilioBrandIfNeeded(activity, activity.getString(R.string.camera_access_info))
                val refuse = activity.getString(R.string.refuse)
                val giveAccess = activity.getString(R.string.give_access)
                activity.showShapeBlurDialog(CommonDialogData(cameraPermission, null, 0, refuse, giveAccess, R.mipmap.ic_dialog_camera), object : CommonDialogCallback {
                    override fun onLeftButtonClick() {
                        // 左侧取消按钮，不做任何操作
                    }

                    override fun onRightButtonClick() {
                        // 右侧Settings链接按钮
                        PermissionManager.openAppSettings(activity)
                    }
                })
            } else {
                // 首次请求或仅被拒绝
                val permissionConfig = PermissionConfig(Constant.isFlavorEvnevik())
                // Both denial callbacks do nothing, so the camera opens only if the user grants
                // the permission in this request.
                PermissionManager.requestCamera(activity, object : PermissionCallback {
                    override fun onGranted() {
                        openCamera()
                    }

                    override fun onDeniedTemporary(deniedPermissions: List<String>) = Unit
                    override fun onDeniedForever(deniedPermissions: List<String>) = Unit
                }, permissionConfig)
            }
        }
    }

    /**
     * Only image captures are handled; when isImage is false nothing is delivered from here.
     */
    private fun afterCapture(capturePath: String, isImage: Boolean) {
        val bundle = Bundle()
        if (isImage) {
            // With rightNowWhenNeedCrop true and a non-empty ratio list, an isCrop setting crops
            // in place and any other setting delivers the original path with the ratio "keep". In
            // every other case the photo goes to CropActivity.
            if (rightNowWhenNeedCrop && effectSetting?.whRatioList.isNullOrEmpty().not()) {
                if (effectSetting?.isCrop == true) {
                    // 直接裁切
                    cropRightNow(capturePath, effectSetting!!.whRatioList!!)
                } else {
                    // 不需要裁切
                    this.doOnNext(capturePath, capturePath, "keep")
                }

            } else {
                bundle.putString("OriginPath", capturePath)
                bundle.putString(
                    "from_page_create_anime",
                    "from_page_wink_preview"
                )
                // The ratio list is added only when it is non-empty, so CropActivity gets no
                // whRatioData otherwise.
                if (effectSetting?.whRatioList != null && effectSetting?.whRatioList?.isNotEmpty() == true) {
                    val arraySource = ArrayList<String>()
                    arraySource.addAll(effectSetting!!.whRatioList!!)
                    bundle.putStringArrayList("whRatioData", arraySource)
                }
                // The request code 111 here must match the literal checked in onActivityResult for
                // the crop result to be picked up.
                AppManager.getInstance().jumpActivityForResult(activity, CropActivity::class.java, bundle, 111)
            }
        }
    }

    /**
     * 拍摄完，直接裁切
     */
    private fun cropRightNow(originPath: String, mWhRatioData: List<String>) {
        // The callback hands over the cropped file path and the chosen ratio; both are asserted
        // non-null before they reach doOnNext.
        CropUtils.cropBitmap(originPath, mWhRatioData) { mCropPath, ratio ->
            doOnNext(originPath, mCropPath!!, ratio!!)
            null
        }
    }

    @Throws(ClassNotFoundException::class)
    private fun dealCropResult(mediaData: CropMediaData) {
        mSelectedMedia = mediaData
        photoCallback.invoke(mediaData)
    }

    private fun doOnNext(originPath: String, path: String, ratio: String) {
        // Skips delivery once the activity has fallen below CREATED, for example after it is
        // destroyed while the crop runs.
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            // Posted to the UI thread so photoCallback always runs there, even when the crop
            // callback comes from another thread.
            activity.runOnUiThread {
                try {
                    val media: CropMediaData = CropMediaData().setOriginPath(originPath, UUID.randomUUID().toString())
                        .setId(UUID.randomUUID().hashCode())
                        .setPath(path)
                        .setDate(System.currentTimeMillis())
                        .setDisplayName(path.substring(path.lastIndexOf(File.separator)))
                        .setType(2)
                        .setRatio(ratio)
                        .setRatioType("ratio") as CropMediaData
                    dealCropResult(media)
                } catch (e: Exception) {
                    // Any exception while the item is built or delivered is only printed, and the
                    // callback is not invoked.
                    e.printStackTrace()
                }
            }
        }
    }

    private fun openCamera() {
        val requestPath: String?
        val captureIntent = if (mMediaTagType == 1) {
            // Builds a path under external storage, then DCIM, then the package name, named with
            // the current millisecond time; the ".mp4" or ".jpg" suffix follows the media type.
            requestPath = "${Environment.getExternalStorageDirectory()}${File.separator}${Environment.DIRECTORY_DCIM}/${com.veltatix.base.utils.Utils.getApp().packageName}${File.separator}${System.currentTimeMillis()}.mp4"
            Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        } else {
            requestPath = "${Environment.getExternalStorageDirectory()}${File.separator}${Environment.DIRECTORY_DCIM}/${com.veltatix.base.utils.Utils.getApp().packageName}${File.separator}${System.currentTimeMillis()}.jpg"
            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        }
        val file = File(requestPath)
        val parentFile = file.parentFile
        // The folder named after the package may not exist yet, so it is created before the camera
        // app is asked to write into it.
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs()
        }

        // When no app can handle the capture intent, nothing is launched and only an error is
        // logged.
        if (captureIntent.resolveActivity(activity.packageManager) != null) {
            try {
                // The authority is the package name plus ".fileprovider"; if getUriForFile throws,
                // the catch logs the error and mCapturePath keeps its old value.
                val uri = FileProvider.getUriForFile(
                    activity,
                    "${activity.packageName}.fileprovider",
                    file
                )
                mCapturePath = requestPath
                mCaptureUri = uri
                // The grant flags let the camera app write the capture into this content uri and
                // read it through EXTRA_OUTPUT.
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                activity.startActivityForResult(captureIntent, TAKE_PHOTO_REQUEST_CODE)
            } catch (e: Exception) {
                VivaLog.e(TAG) { "Failed to open camera: ${e.message}" }
                e.printStackTrace()
            }
        } else {
            VivaLog.e(TAG) { "No camera app found to handle the intent" }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // A result other than RESULT_OK returns false for any request code, so cancelled captures
        // and cancelled crops are left for the caller.
        if (resultCode != Activity.RESULT_OK) {
            return false
        }
        if (requestCode == TAKE_PHOTO_REQUEST_CODE) {
            VivaLog.i(TAG) { "TAKE_PHOTO_REQUEST_CODE get mCapturePath=$mCapturePath " }
            // If no capture path was stored, nothing is delivered, yet the capture result still
            // counts as handled.
            mCapturePath?.let {
                // With isCrop true the file goes through afterCapture; otherwise the media item
                // uses the same path as origin and output, with type 2 and no ratio.
                if (effectSetting?.isCrop == true) {
                    afterCapture(it, mMediaTagType != 1)
                } else {
                    val type = 2
                    val media = CropMediaData().setOriginPath(it, UUID.randomUUID().toString())
                        .setId(UUID.randomUUID().hashCode())
                        .setPath(it)
                        .setDate(System.currentTimeMillis())
                        .setDisplayName(it.substring(it.lastIndexOf(File.separator)))
                        .setType(type)
                        .setRatioType("ratio") as CropMediaData
                    try {
                        dealCropResult(media)
                    } catch (e: ClassNotFoundException) {
                        // The checked ClassNotFoundException that dealCropResult declares is
                        // rethrown unchecked, so it doesn't get swallowed here.
                        throw RuntimeException(e)
                    }
                }
            }
            return true
        } else {
            // A crop result is handled only when the intent data is present; without it the method
            // returns false.
            if (data != null) {
                if (111 == requestCode) {
                    val cropPath = data.getStringExtra("CropPath")
                    val originPath = data.getStringExtra("OriginPath")
                    val ratioType = data.getStringExtra("ratio_type")
                    // An empty or missing CropPath counts as handled but produces no callback.
                    if (cropPath.isNullOrEmpty()) {
                        return true
                    }
                    val ratio = data.getStringExtra("ratio")
                    // Unlike the direct paths, this item takes its ratio and ratio type from the
                    // CropActivity result rather than fixed values.
                    val media: CropMediaData = CropMediaData().setOriginPath(originPath, UUID.randomUUID().toString())
                        .setId(UUID.randomUUID().hashCode())
                        .setPath(cropPath)
                        .setDate(System.currentTimeMillis())
                        .setDisplayName(cropPath.substring(cropPath.lastIndexOf(File.separator)))
                        .setType(2)
                        .setRatio(ratio)
                        .setRatioType(ratioType) as CropMediaData

                    try {
                        dealCropResult(media)
                    } catch (e: ClassNotFoundException) {
                        throw RuntimeException(e)
                    }
                    return true
                }
            }
            return false
        }
    }


    /**
     * Runs the same permission flow as the instance method, but calls onOpenCamera instead of
     * opening the camera and doesn't touch any presenter state.
     */
    companion object {
        /**
         * 简单相机权限检查，不管什么地方调用
         * @param onOpenCamera 相机权限已授权回调
         */
        @JvmStatic
        fun openCameraCheckPermission(activity: AppCompatActivity, onOpenCamera:()->Unit) {
            if (PermissionManager.isCameraGranted()) {
                onOpenCamera()
            } else {
                // 相机权限未授权
                val permissionType = PermissionManager.PermissionType.CAMERA
                if (PermissionManager.isPermissionPermanentlyDenied(activity, permissionType)) {
                    // 用户永久拒绝了权限，显示弹窗跳转设置
                    val cameraPermission = Utils.replaceDorvilioBrandIfNeeded(activity, activity.getString(R.string.camera_access_info))
                    val refuse = activity.getString(R.string.refuse)
                    val giveAccess = activity.getString(R.string.give_access)
                    activity.showShapeBlurDialog(CommonDialogData(cameraPermission, null, 0, refuse, giveAccess, R.mipmap.ic_dialog_camera), object : CommonDialogCallback {
                        override fun onLeftButtonClick() {
                            // 左侧取消按钮，不做任何操作
                        }

                        override fun onRightButtonClick() {
                            // 右侧Settings链接按钮
                            PermissionManager.openAppSettings(activity)
                        }
                    })
                } else {
                    // 首次请求或仅被拒绝
                    val permissionConfig = PermissionConfig(Constant.isFlavorEvnevik())
                    PermissionManager.requestCamera(activity, object : PermissionCallback {
                        override fun onGranted() {
                            onOpenCamera()
                        }

                        override fun onDeniedTemporary(deniedPermissions: List<String>) = Unit
                        override fun onDeniedForever(deniedPermissions: List<String>) = Unit
                    }, permissionConfig)
                }
            }
        }
    }

}
