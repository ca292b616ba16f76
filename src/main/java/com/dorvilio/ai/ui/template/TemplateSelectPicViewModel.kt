/*
 * Backs a screen where the user picks photos for an AI template and then starts generation.
 * initTemplateData reads the template's gen_params inputs by key. From them it decides whether
 * photos are cropped, which width/height ratio rules apply and how many photos are required.
 * updateSelectedPhotos stores the selection and enables the create button once enough photos are
 * picked. For uploading, prepareUploadImages syncs the shared UploadMediaViewModel, returns the
 * photos still to upload and resets the batch counters. handleUploadResult is then called once per
 * finished upload, and when the batch is complete it either posts the first failure to uploadError
 * or posts GenerateEffectParams to needGenerateEffect.
 */
package com.dorvilio.ai.ui.template

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veltatix.base.bean.CropMediaData
import com.veltatix.libcropimage.CropUtils
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.EffectSetting
import com.dorvilio.ai.network.bean.asBoolOrFalse
import com.dorvilio.ai.network.bean.asImageListOrEmpty
import com.dorvilio.ai.network.bean.asStringOrNull
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.viewmodel.BaseUploadMediaViewModel.Companion.BitmapCell
import com.dorvilio.ai.viewmodel.UploadMediaViewModel

class TemplateSelectPicViewModel : BaseEventModel() {

    // 当前选中的图片列表
    private val _currentPhotos = MutableLiveData<List<CropMediaData>>()
    val currentPhotos: LiveData<List<CropMediaData>> = _currentPhotos

    // 消耗积分
    private val _consumptionCredits = MutableLiveData<Double>()
    val consumptionCredits: LiveData<Double> = _consumptionCredits

    // 创建按钮是否可用
    private val _createButtonEnabled = MutableLiveData<Boolean>()
    val createButtonEnabled: LiveData<Boolean> = _createButtonEnabled

    // 上传错误
    private val _uploadError = MutableLiveData<BitmapCell?>()
    val uploadError: LiveData<BitmapCell?> = _uploadError

    // 需要生成Effect的事件
    private val _needGenerateEffect = MutableLiveData<GenerateEffectParams?>()
    val needGenerateEffect: LiveData<GenerateEffectParams?> = _needGenerateEffect

    // 数据成员
    var aiAssetsData: AiAssetsData? = null

    /**
     * Not read inside this class except for being copied into GenerateEffectParams.mode.
     */
    var mode: String = ""
        set(value) {
            field = value
        }

    /**
     * Set to true only when the "crop" input is true and "free_ratio" is not true; it selects the
     * crop branch in prepareGenerateEffect.
     */
    var needCrop: Boolean = false
        private set

    var checkLivePortrait: Boolean = false
        private set

    /**
     * Required photo count, compared with the selection size in updateCreateButtonState. It stays
     * 1 unless the template's "images" input has entries without a usable URL; those entries
     * become the slots the user fills.
     */
    var num: Int = 1
        private set

    var outputWhRatioBool: Boolean = false
        private set

    /**
     * Only consulted when outputWhRatioBool is true; it then holds the first entry of the
     * "output_wh_ratio" value list.
     */
    var outputWhRatioDefault: String? = ""
        private set

    /**
     * Filled from the "wh_ratio" input only on the crop path of checkRatioSupport.
     */
    var valueList: List<String>? = null
        private set

    // 模板自带的图片地址
    private var templateImageUrls: List<String> = emptyList()

    // 上传相关
    private var totalUploadCount = 0
    /**
     * Together with totalUploadCount this counts one upload batch; both are reset by
     * prepareUploadImages and clearAllSelectedData.
     */
    private var completedUploadCount = 0
    private val uploadResults = mutableListOf<BitmapCell>()

    /**
     * Returns a copy, so callers cannot change the list that processUploadResults inspects.
     */
    fun getUploadResults(): List<BitmapCell> = uploadResults.toList()

    fun initTemplateData(data: AiAssetsData?) {
        aiAssetsData = data
        checkRatioSupport()
    }

    private fun checkRatioSupport() {
        // find takes the first input with a matching key, so duplicate keys after it are ignored.
        val cropParams = aiAssetsData?.gen_params?.inputs?.find { it.key == "crop" }
        val ratioParams = aiAssetsData?.gen_params?.inputs?.find { it.key == "free_ratio" }
        val whRatioParams = aiAssetsData?.gen_params?.inputs?.find { it.key == "output_wh_ratio" }
        // The "check" value is read only when the input is typed "bool"; otherwise
        // checkLivePortrait keeps its previous value.
        aiAssetsData?.gen_params?.inputs?.find { it.key == "check" }
            ?.takeIf { it.valueType == "bool" }
            ?.let { checkLivePortrait = it.value.asBoolOrFalse() }

        val whRatioValues = whRatioParams?.valueList
        if (!whRatioValues.isNullOrEmpty()) {
            outputWhRatioBool = true
            outputWhRatioDefault = whRatioValues.getOrNull(0) ?: ""
        } else {
            outputWhRatioBool = false
        }

        // For example, crop=true with free_ratio=false gives needCrop; crop=true with
        // free_ratio=true falls to the else branch and counts template image slots instead.
        if (cropParams?.value.asBoolOrFalse() && !ratioParams?.value.asBoolOrFalse()) {
            needCrop = true
            val sizeParams = aiAssetsData?.gen_params?.inputs?.find { it.key == "wh_ratio" }
            valueList = sizeParams?.valueList
        } else {
            needCrop = false
            val uploadParams = aiAssetsData?.gen_params?.inputs?.find { it.key == "images" }
            val imageList = uploadParams?.value.asImageListOrEmpty()
            if (imageList.isEmpty().not()) {
                val mergedList = imageList.size
                // URLs that are null, blank or the literal text "null" are dropped, leaving only
                // images the template supplies itself.
                templateImageUrls =
                    imageList.map { it.url.takeIf { url -> !url.isNullOrBlank() && url != "null" } }
                        .mapNotNull { it }
                // Example: 3 template images of which 1 has a usable URL gives number 2, so num
                // becomes 2; if every image has a URL, number is 0 and num is left unchanged.
                val number = mergedList - templateImageUrls.size
                if (number > 0) {
                    num = number
                }
            }
        }
    }


    fun updateSelectedPhotos(photos: List<CropMediaData>) {
        _currentPhotos.value = photos
        updateSelectionTip()
        updateCreateButtonState()
    }

    fun handleUploadResult(result: BitmapCell, uploadImageViewModel: UploadMediaViewModel) {
        uploadResults.add(result)
        // A batch is finished when the count reaches totalUploadCount; results are kept in arrival
        // order, not selection order.
        completedUploadCount++

        if (completedUploadCount >= totalUploadCount) {
            // 所有上传完成
            processUploadResults(uploadImageViewModel)
        }
    }

    fun clearUploadError() {
        _uploadError.value = null
    }

    /**
     * 检查积分是否足够
     */
    fun canGenerate(): Boolean {
        // A logged-out user can never generate, whatever the cost.
        if (!AppConfig.isLogin()) return false
        // An unset cost counts as 0, so any logged-in user passes; missing trade info counts as 0
        // credits.
        val cost = _consumptionCredits.value ?: 0.0
        val userCredits = (AppConfig.getTradeInfoData()?.credits ?: 0).toDouble()
        return userCredits >= cost
    }

    /**
     * 是否是 VIP 用户
     */
    fun isVip(): Boolean {
        return (AppConfig.getTradeInfoData()?.grade ?: 0) > 0
    }

    fun clearGenerateEffect() {
        _needGenerateEffect.value = null
    }

    // 清除所有选中数据
    fun clearAllSelectedData() {
        // Resets the upload batch as well, but leaves uploadError and needGenerateEffect as they
        // are.
        _currentPhotos.value = emptyList()
        updateSelectionTip()
        totalUploadCount = 0
        completedUploadCount = 0
        uploadResults.clear()
    }

    fun getSelectionTipParams(): Pair<Int, Int> {
        // Returns (selected count, required count), e.g. (1, 2) when one of two photos is picked.
        val selectedCount = _currentPhotos.value?.size ?: 0
        return Pair(selectedCount, num)
    }


    fun updateInitialCredits(credits: Double) {
        _consumptionCredits.value = credits
    }

    fun getCostCreditValue(): Double {
        return _consumptionCredits.value ?: 0.0
    }

    private fun processUploadResults(uploadImageViewModel: UploadMediaViewModel) {
        // Only the first failed upload is surfaced, and any failure stops generation.
        val errorResult = uploadResults.filter { !it.isSucceed }
        if (errorResult.isNotEmpty()) {
            _uploadError.value = errorResult.first()
        } else {
            prepareGenerateEffect(uploadImageViewModel)
        }
    }


    fun prepareUploadImages(uploadImageViewModel: UploadMediaViewModel): List<Pair<Int, CropMediaData>> {
        // With no selection this returns an empty list and leaves the upload state untouched.
        val selectedPhotos = _currentPhotos.value ?: return emptyList()
        uploadImageViewModel.clearFailedMedias("image")

        // 根据当前选中的图片生成新的ID集合(使用originId或cropId)
        val validIds = selectedPhotos.mapNotNull {
            if (it.isCrop) it.cropId else it.originId
        }.toSet()

        // 移除不在当前选中列表中的已上传媒体
        val invalidMediaUuids =
            uploadImageViewModel.getUploadedMediaUUIDs("image")
                .filter { uuid -> uuid !in validIds }

        // Removing uploads that are no longer selected keeps getMediaNames in
        // prepareGenerateEffect limited to the current selection.
        invalidMediaUuids.forEach { uuid ->
            uploadImageViewModel.removeMedia(uuid)
        }
        // 找出需要新上传的图片
        val toUpload = mutableListOf<Pair<Int, CropMediaData>>()
        selectedPhotos.forEachIndexed { index, photo ->
            val id = if (photo.isCrop) photo.cropId else photo.originId
            // 只处理尚未上传的图片
            if (!uploadImageViewModel.isMediaUploaded(id!!)) {
                // The index is the photo's position in the current selection.
                toUpload.add(
                    Pair(index, photo)
                )
            }
        }
        // Resetting the counters here is what lets handleUploadResult detect the end of this
        // batch.
        totalUploadCount = toUpload.size
        completedUploadCount = 0
        uploadResults.clear()
        return toUpload
    }

    fun prepareGenerateEffect(uploadImageViewModel: UploadMediaViewModel) {
        // Without a selection no event is posted.
        val selectedPhotos = _currentPhotos.value ?: return
        // 准备生成参数
        val (whRatio, cropWhRatio) = if (needCrop) {
            // 裁剪逻辑
            val ratio = selectedPhotos.firstOrNull().let { cropMediaItemData ->
                if (!TextUtils.isEmpty(cropMediaItemData?.ratio)) {
                    cropMediaItemData?.ratio
                } else {
                    CropUtils.getImageWhRatio(cropMediaItemData?.getOriginPath())
                }
            }
            val customRatio = selectedPhotos.firstOrNull().let { mediaInfo ->
                if (!TextUtils.isEmpty(mediaInfo?.ratio)) {
                    mediaInfo?.ratio
                } else {
                    CropUtils.getImageWhRatio(mediaInfo?.getOriginPath())
                }
            }
            Pair(ratio, customRatio)
        } else if (outputWhRatioBool) {
            // 输出比例逻辑
            val ratio = if (!TextUtils.isEmpty(outputWhRatioDefault)) outputWhRatioDefault else {
                selectedPhotos.firstOrNull().let { mediaInfo ->
                    // 使用图片的宽高比
                    CropUtils.getImageWhRatio(mediaInfo?.getOriginPath())
                }
            }
            Pair(ratio, ratio)
        } else {
            // 保持原比例逻辑
            val ratio = selectedPhotos.firstOrNull().let { mediaInfo ->
                if (!TextUtils.isEmpty(mediaInfo?.ratio)) {
                    mediaInfo?.ratio
                } else {
                    CropUtils.getImageWhRatio(mediaInfo?.getOriginPath())
                }
            }
            // whRatio is the literal "keep" while customWhRatio still carries the first photo's
            // ratio.
            Pair("keep", ratio)
        }

        // 构建EffectSetting对象
        val effectSetting = createEffectSetting()

        // 准备生成参数
        val generateParams = GenerateEffectParams(
            imageNames = uploadImageViewModel.getMediaNames("image") + templateImageUrls,
            generatePath = aiAssetsData?.gen_params?.generate_path ?: "",
            params = aiAssetsData?.gen_params?.params?.toJsonString() ?: "",
            effectSetting = effectSetting,
            whRatio = whRatio ?: "",
            customWhRatio = cropWhRatio ?: "",
            isVideo = aiAssetsData?.isVideoContent() ?: false,
            mode = mode
        )

        // Observers receive this once per completed batch; clearGenerateEffect resets it to null
        // afterwards.
        _needGenerateEffect.value = generateParams
    }

    private fun createEffectSetting(): EffectSetting {
        val sizeParams = aiAssetsData?.gen_params?.inputs?.find { it.key == "wh_ratio" }
        val checkParams = aiAssetsData?.gen_params?.inputs?.find { it.key == "check" }
        val cropParams = aiAssetsData?.gen_params?.inputs?.find { it.key == "crop" }
        // 计算check状态
        val checked = checkParams?.takeIf { it.valueType == "bool" }?.value.asBoolOrFalse()
        // Here crop counts only if its input is typed "bool", unlike checkRatioSupport, which
        // reads crop without a type check.
        val enableCrop = cropParams?.takeIf { it.valueType == "bool" }?.value.asBoolOrFalse()
        return EffectSetting(
            enableCrop,
            checked,
            sizeParams?.valueList,
            sizeParams?.defaultValue.asStringOrNull(),
            sizeParams?.paramsKey,
            sizeParams?.type
        )
    }

    /**
     * Only delegates to updateCreateButtonState.
     */
    private fun updateSelectionTip() {
        val currentCount = _currentPhotos.value?.size ?: 0
        updateCreateButtonState()
    }

    private fun updateCreateButtonState() {
        val currentCount = _currentPhotos.value?.size ?: 0
        // Example: num 2 with one photo selected disables the button; two or more enable it.
        _createButtonEnabled.value = currentCount >= num
    }

    // 获取上传参数
    fun getUploadParams(): String? {
        // Params are sent only for the "check" template, as an empty string if missing; otherwise
        // null.
        return if (checkLivePortrait) {
            aiAssetsData?.gen_params?.params?.toJsonString() ?: ""
        } else {
            null
        }
    }

    // 生成参数的数据类
    data class GenerateEffectParams(
        val imageNames: List<String>,
        val generatePath: String,
        val params: String,
        val effectSetting: EffectSetting,
        val whRatio: String,
        val customWhRatio: String,
        val isVideo: Boolean,
        val mode: String
    )
}
