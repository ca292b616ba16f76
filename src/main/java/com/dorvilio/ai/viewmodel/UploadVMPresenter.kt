/*
 * Manages one batch of image uploads. prepareUploadImages removes images no longer selected from
 * the view model, picks the selected images not yet uploaded, and resets the counters and results.
 * handleUploadResult then records each result and reports when the batch is done.
 * processUploadResults returns the failed results, so each batch must be prepared before its
 * results arrive.
 */
package com.dorvilio.ai.viewmodel

import com.veltatix.base.bean.CropMediaData

class UploadVMPresenter {
    // 跟踪上传进度
    private var totalUploadCount = 0
    private var completedUploadCount = 0

    // 存储上传结果
    private val uploadResults = mutableListOf<UploadImageViewModel.Companion.BitmapCell>()

    /**
     * Returns true once completions reach the total; with a total of 3, the third call returns
     * true, and with a total of 0 every call does.
     */
    fun handleUploadResult(bitmapCell: UploadImageViewModel.Companion.BitmapCell): Boolean {
        uploadResults.add(bitmapCell)
        completedUploadCount++
        return completedUploadCount >= totalUploadCount
    }

    fun prepareUploadImages(
        selectedImages: List<CropMediaData>,
        uploadImageViewModel: UploadImageViewModel
    ): List<Pair<Int, CropMediaData>> {
        if (selectedImages.isEmpty()) {
            return emptyList()
        }

        // 清除之前失败的图片记录
        uploadImageViewModel.clearFailedImages()

        // 获取当前选中的图片UUID集合
        val currentCropIds = selectedImages.mapNotNull { if (it.isCrop) it.cropId else it.originId }.toSet()

        // 移除未在当前选择中的图片
        for (uuid in uploadImageViewModel.getUploadedImageUUIDs()) {
            if (!currentCropIds.contains(uuid)) {
                uploadImageViewModel.removeImage(uuid)
            }
        }

        // 准备需要上传的图片列表
        val imagesToUpload = selectedImages.mapIndexedNotNull { index, selectedImage ->
            val cropId = if (selectedImage.isCrop) selectedImage.cropId else selectedImage.originId
            // An image whose chosen ID is null is skipped, and is neither uploaded nor counted.
            cropId?.let {
                if (!uploadImageViewModel.isImageUploaded(it)) {
                    Pair(index, selectedImage)
                } else {
                    null
                }
            }
        }

        // Indices keep their positions in selectedImages, so they can have gaps: if image 1 is
        // already uploaded, the result is [(0,a),(2,c)].
        totalUploadCount = imagesToUpload.size
        completedUploadCount = 0
        uploadResults.clear()

        return imagesToUpload
    }

    // 返回上传失败的结果
    fun processUploadResults(): List<UploadImageViewModel.Companion.BitmapCell> {
        return uploadResults.filter { !it.isSucceed }
    }
}
