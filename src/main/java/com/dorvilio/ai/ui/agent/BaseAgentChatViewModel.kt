/*
 * Tracks one batch of image uploads for agent chat. prepareUploadImages must run first. It removes
 * previously uploaded images that are no longer selected, returns the images still to upload with
 * their positions, and resets the counters. Each finished upload is then passed to
 * handleUploadResult until it reports completion. After that, processUploadResults returns the
 * failed cells. Only preparation resets the shared counters and result list.
 */
package com.dorvilio.ai.ui.agent

import android.util.Log
import androidx.compose.runtime.internal.StabilityInferred
import com.veltatix.base.bean.CropMediaData
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.viewmodel.BaseUploadMediaViewModel
import com.dorvilio.ai.viewmodel.UploadMediaViewModel

@StabilityInferred(parameters = 0)
class BaseAgentChatViewModel : BaseEventModel() {

    // 多图片上传相关变量
    private var totalUploadCount = 0
    /**
     * Counts handleUploadResult calls since the last prepareUploadImages.
     */
    private var completedUploadCount = 0
    private val uploadResults = mutableListOf<BaseUploadMediaViewModel.Companion.BitmapCell>()

    /**
     * 处理图片上传结果
     * @return true 如果所有图片都上传完成
     */
    fun handleUploadResult(bitmapCell: BaseUploadMediaViewModel.Companion.BitmapCell): Boolean {
        uploadResults.add(bitmapCell)
        // The check uses >=, so with a total of 0 the first call returns true. With 3 uploads, the
        // third call returns true.
        completedUploadCount++

        return completedUploadCount >= totalUploadCount
    }

    /**
     * 准备图片上传
     */
    fun prepareUploadImages(
        selectedImages: List<CropMediaData>,
        uploadImageViewModel: UploadMediaViewModel
    ): List<Pair<Int, CropMediaData>> {
        // An empty selection returns before anything is cleared or removed, and the counters from
        // the previous batch stay as they were.
        if (selectedImages.isEmpty()) {
            return emptyList()
        }

        // 清除之前的失败状态
        uploadImageViewModel.clearFailedMedias("image")

        // 获取当前选择的图片ID列表
        val currentSelectedCropIds = selectedImages.mapNotNull {
            // An image's ID is cropId when cropped, otherwise originId. Null IDs are dropped.
            if (it.isCrop) it.cropId else it.originId
        }.toSet()

        // 清理UploadMediaViewModel中不在当前选择列表中的已上传图片（包括删除和修改的情况）
        val uploadedMediaUUIDs = uploadImageViewModel.getUploadedMediaUUIDs("image")
        for (uuid in uploadedMediaUUIDs) {
            // For example, uploaded {a, b} with selected {b, c} removes a, so an edited crop's old
            // upload is discarded.
            if (uuid !in currentSelectedCropIds) {
                uploadImageViewModel.removeMedia(uuid)
            }
        }

        // 构建需要上传的图片列表（排除已存在的图片ID）
        val imagesToUpload = selectedImages
            .withIndex()
            .mapNotNull { (index, imagePair) ->
                val imageId = if (imagePair.isCrop) imagePair.cropId else imagePair.originId
                imageId?.let { id ->
                    // 检查是否已经上传过
                    if (!uploadImageViewModel.isMediaUploaded(id)) {
                        // The index is the position in selectedImages. For example, [x, y, z] with
                        // y already uploaded yields [(0, x), (2, z)].
                        index to imagePair
                    } else {
                        null // 已存在，不需要重新上传
                    }
                }
            }

        // 重置上传相关变量
        totalUploadCount = imagesToUpload.size
        // Results from an earlier batch are discarded here, so they never count toward the new
        // total.
        completedUploadCount = 0
        uploadResults.clear()

        return imagesToUpload
    }

    /**
     * 处理上传完成后的结果
     */
    fun processUploadResults(): List<BaseUploadMediaViewModel.Companion.BitmapCell> {
        // 所有图片上传完成，检查是否有失败的图片
        return uploadResults.filter { !it.isSucceed }
    }

    /**
     * 发送带图片的消息
     */
    fun sendTextWithImages(text: String, imageNames: List<String>) {
        if (VivaLog.getLogLevel() <= Log.DEBUG) {
            imageNames.toString()
        }
    }
}
