/*
 * Tracks one round of image uploads for generation. prepareUploadImages syncs the upload view
 * model with the current selection, picks the images still needing upload and resets the counters.
 * Each handleUploadResult call then records one result until the round is complete, and
 * processUploadResults extracts the failed cells. prepareUploadImages must run before results
 * arrive, because it clears earlier results and sets the expected count.
 */
package com.dorvilio.ai.ui.generation

import com.veltatix.base.bean.CropMediaData
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.viewmodel.BaseUploadMediaViewModel
import com.dorvilio.ai.viewmodel.UploadMediaViewModel

class GenerationViewModel : BaseEventModel() {

    private var totalUploadCount = 0
    private var completedUploadCount = 0

    private val uploadResultList = mutableListOf<BaseUploadMediaViewModel.Companion.BitmapCell>()

    val uploadResults: List<BaseUploadMediaViewModel.Companion.BitmapCell>
        get() = uploadResultList.toList()

    /**
     * Returns true once the completed count reaches the expected total. With a total of 2, the
     * first call returns false and the second true; with a total of 0, the first call already
     * returns true.
     */
    fun handleUploadResult(bitmapCell: BaseUploadMediaViewModel.Companion.BitmapCell): Boolean {
        uploadResultList.add(bitmapCell)
        completedUploadCount++
        return completedUploadCount >= totalUploadCount
    }

    fun prepareUploadImages(
        selectedImages: List<CropMediaData>,
        uploadImageViewModel: UploadMediaViewModel
    ): List<Pair<Int, CropMediaData>> {
        // An empty selection returns early and leaves the previous round's counters and results
        // unchanged.
        if (selectedImages.isEmpty()) {
            return emptyList()
        }

        uploadImageViewModel.clearFailedMedias("image")

        // Collects the selection's ids, using the crop id for cropped images; uploaded image media
        // outside this set is removed.
        val currentSelected = selectedImages
            .mapNotNull { if (it.isCrop) it.cropId else it.originId }
            .toSet()
        uploadImageViewModel.getUploadedMediaUUIDs("image").forEach { uuid ->
            if (uuid !in currentSelected) {
                uploadImageViewModel.removeMedia(uuid)
            }
        }

        val validImages = mutableListOf<Pair<Int, CropMediaData>>()
        selectedImages.forEachIndexed { index, imageData ->
            val mediaId = if (imageData.isCrop) imageData.cropId else imageData.originId
            // Images with no id are never queued, and ids already uploaded are skipped.
            if (mediaId != null && !uploadImageViewModel.isMediaUploaded(mediaId)) {
                validImages.add(index to imageData)
            }
        }

        totalUploadCount = validImages.size
        completedUploadCount = 0
        uploadResultList.clear()

        return validImages
    }

    fun processUploadResults(): List<BaseUploadMediaViewModel.Companion.BitmapCell> {
        val failedList = mutableListOf<BaseUploadMediaViewModel.Companion.BitmapCell>()
        uploadResultList.forEach { cell ->
            if (!cell.isSucceed) {
                failedList.add(cell)
            }
        }
        return failedList
    }
}
