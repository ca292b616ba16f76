/*
 * Shows a captured photo for review and lets the user retake, crop or accept it. The record comes
 * from the fragment arguments and is kept in currentMediaData. Each crop result replaces it and
 * redraws the preview. Accepting hands the latest record to the hosting CustomCameraActivity, and
 * retaking asks that activity to go back. Both actions do nothing if the host is any other
 * activity.
 */
package com.dorvilio.ai.ui.camera

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.dravevel.mvvm.base.BaseVMFragment
import com.dravevel.mvvm.base.BaseViewModel
import com.bumptech.glide.Glide
import com.veltatix.base.bean.CropMediaData
import com.dorvilio.ai.databinding.FragmentCustomCameraDoneBinding
import com.dorvilio.ai.ui.template.dialog.DialogCropFragment
import com.dorvilio.ai.util.clickWithTrigger

class CustomCameraDoneFragment : BaseVMFragment<BaseViewModel, FragmentCustomCameraDoneBinding>() {

    /**
     * Stays null if the arguments lack the key, in which case crop, next and the preview all do
     * nothing.
     */
    private var currentMediaData: CropMediaData? = null
    
    companion object {
        private const val ARG_MEDIA_DATA = "arg_media_data"
        
        fun newInstance(mediaData: CropMediaData): CustomCameraDoneFragment {
            val fragment = CustomCameraDoneFragment()
            fragment.arguments = bundleOf(ARG_MEDIA_DATA to mediaData)
            return fragment
        }
    }
    
    override val bindingInflater: (LayoutInflater) -> FragmentCustomCameraDoneBinding
        get() = FragmentCustomCameraDoneBinding::inflate
    
    override val viewModelCreator: () -> BaseViewModel
        get() = { ViewModelProvider(this).get(BaseViewModel::class.java) }
    
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Throws if the fragment has no arguments, so create it through newInstance.
        currentMediaData = requireArguments().getParcelable(ARG_MEDIA_DATA)
        
        // 关闭按钮：返回重新拍摄
        mBinding.btnClose.clickWithTrigger {
            val activity = activity as? CustomCameraActivity
            activity?.onRetake()
        }
        
        // 裁剪按钮：打开裁剪 Dialog（复用 mediaData 数据）
        mBinding.btnCrop.clickWithTrigger {
            currentMediaData?.let { mediaData ->
                showCropDialog(0, mediaData)
            }
        }
        
        // 下一步按钮：将最新的 mediaData 交给 Activity
        mBinding.btnNext.clickWithTrigger {
            currentMediaData?.let { mediaData ->
                val activity = activity as? CustomCameraActivity
                activity?.onDoneClicked(mediaData)
            }
        }
        
        updatePreview()
    }
    
    /**
     * 显示裁剪 Dialog
     * 复用 currentMediaData 中的所有数据
     */
    private fun showCropDialog(
        slotIndex: Int, mediaData: CropMediaData, credits: Double = -1.0
    ) {
        val dialog =
            DialogCropFragment.newInstance(slotIndex, mediaData, credits)
        // The result replaces the stored record, so a later crop starts from it and Next sends the
        // cropped version.
        dialog.setOnCropResultListener { _, resultMedia ->
            currentMediaData = resultMedia
            updatePreview()
        }
        dialog.show(parentFragmentManager, "DialogCropFragment")
    }
    
    /**
     * 更新预览
     * 优先使用裁剪后的 Bitmap（cropBitmap），如果没有则使用原始路径
     */
    private fun updatePreview() {
        // A null originPath becomes an empty string, so the check below returns only when there is
        // neither a path nor a cropped bitmap.
        val mediaData = currentMediaData ?: return
        
        val displayPath = mediaData.originPath ?: ""
        val displayBitmap = mediaData.cropBitmap
        if (displayPath.isEmpty() && displayBitmap == null) return
        
        // 等待 View 完成布局后再加载
        mBinding.imagePreview.post {
            val width = mBinding.imagePreview.width
            val height = mBinding.imagePreview.height
            val path =
                when {
                    displayBitmap != null -> displayBitmap
                    displayPath.startsWith("content://") -> Uri.parse(displayPath)
                    else -> displayPath
                }
            // 根据预览尺寸加载，避免加载原图（可能很大）
            val requestBuilder = Glide.with(this)
                .load(path)
            
            // 设置目标尺寸，避免加载原图
            if (width > 0 && height > 0) {
                requestBuilder.override(width, height)
            }
            
            // The 0.2 thumbnail shows a fifth-size image while the full request loads.
            requestBuilder
                .thumbnail(0.2f)
                .into(mBinding.imagePreview)
        }
    }
}
