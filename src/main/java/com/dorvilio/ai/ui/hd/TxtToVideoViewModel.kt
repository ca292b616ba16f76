/*
 * Uploads one local image to OSS storage and then asks the server either to describe it as text or
 * to generate a video from it, plus small helpers for upload batches, event reporting and prompt
 * refinement. Both request methods follow the same path: fetch temporary STS credentials through
 * configRepository, build an OSS client, upload the scaled image under a random key, and in the
 * upload's success callback start a second launchGo that sends that key to the server.
 * Image-to-text results go to textToImgData, and video results go to the inherited
 * _textToVideoDiffusionData. The outer launchGo block returns once asyncPutObject has queued the
 * upload, so its complete callback does not wait for the upload or for the follow-up request.
 */
package com.dorvilio.ai.ui.hd

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravevel.mvvm.extend.getOrThrow
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.alibaba.sdk.android.oss.signer.SignVersion
import com.google.gson.JsonObject
import com.veltatix.base.bean.CropMediaData
import com.veltatix.base.utils.LogUtils
import com.veltatix.base.utils.ToastUtils
import com.dorvilio.ai.VivaApplication
import com.dorvilio.ai.base.BaseResult
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.network.bean.ImgDiffusionBody
import com.dorvilio.ai.network.bean.TextToImgData
import com.dorvilio.ai.network.bean.TextToVideoDiffusion
import com.dorvilio.ai.network.bean.TxtToImageBody
import com.dorvilio.ai.util.extractOssRegion
import com.dorvilio.ai.util.gsonSerializeNulls
import com.dorvilio.ai.util.scaleImageKeepRatioIfNeeded
import com.dorvilio.ai.util.toOssObject
import com.dorvilio.ai.util.toRequestBody
import com.dorvilio.ai.viewmodel.BaseTetToVideoViewModel
import com.dorvilio.ai.viewmodel.UploadImageViewModel
import com.dorvilio.ai.viewmodel.UploadImageViewModel.Companion.BitmapCell
import com.dorvilio.ai.viewmodel.UploadVMPresenter
import java.util.UUID

class TxtToVideoViewModel : BaseTetToVideoViewModel() {

    /**
     * 图生文结果
     */
    internal val _textToImgData = MutableLiveData<TextToImgData>()
    /**
     * Read-only view of the image-to-text result; _textToImgData is internal, so other code in the
     * module can also post to it.
     */
    val textToImgData: LiveData<TextToImgData> = _textToImgData

    /**
     * 封装的上传VM
     */
    private val uploadVMPresenter: UploadVMPresenter by lazy {
        UploadVMPresenter()
    }

    /**
     * Reports the same "aigc_studio" event with the flag picking both names: true gives
     * "text2video_enter" with "generate_lead", and false gives "text2video" with
     * "generate_finish".
     */
    fun goEvent(isStartGenerate: Boolean) {
        registerEvent(
            if (isStartGenerate) "text2video_enter" else "text2video",
            "",
            "",
            "aigc_studio",
            null,
            if (isStartGenerate) "generate_lead" else "generate_finish"
        )
    }

    /**
     * Takes an already fetched diffusion response: on success it reports the finish event with
     * module and price and then publishes the result; otherwise it only toasts the server message
     * and leaves the LiveData unchanged.
     */
    private fun handleTextToVideoDiffusionResponse(
        response: BaseResult<TextToVideoDiffusion>,
        module: String,
        price: Int
    ) {
        if (response.isSuccess()) {
            val result = response.result
            //事件上报
            goEvent(
                false,
                module, "img2video", price
            )
            _textToVideoDiffusionData.value = result
        } else {
            ToastUtils.showShort(response.message)
        }
    }

    /**
     * Hands the selected images and the caller's UploadImageViewModel to the shared presenter and
     * returns its pairs as they are.
     */
    fun prepareUploadImages(
        selectedImages: List<CropMediaData>,
        uploadImageViewModel: UploadImageViewModel
    ): List<Pair<Int, CropMediaData>> {
        return uploadVMPresenter.prepareUploadImages(selectedImages, uploadImageViewModel)
    }

    /**
     * Passes one finished upload cell to the presenter and returns its Boolean answer unchanged.
     */
    fun handleUploadResult(bitmapCell: BitmapCell): Boolean {
        return uploadVMPresenter.handleUploadResult(bitmapCell)
    }

    /**
     * Returns whatever list the presenter has built from the results handed to it earlier.
     */
    fun processUploadResults(): List<BitmapCell> {
        return uploadVMPresenter.processUploadResults()
    }

    /**
     * 获取图生文
     */
    fun requestImgToTxt(
        imageUrl: String,
        textToVideoBody: ImgDiffusionBody,
        onComplete: () -> Unit
    ) {
        // The dialog is off for the credential and upload phase and turned on only for the later
        // image-to-text request; onComplete is tied to this outer block.
        launchGo({
            //1.获取OSS签名
            configRepository.requestOosKeyResultData("image").getOrThrow()
                .let { oosKeyResult ->
                    //2.构建OSS对象
                    oosKeyResult.data.toOssObject()?.let { ossObject ->
                        //3.执行上传
                        val endpoint = ossObject.Endpoint
                        // All credential fields come from the one OSS object, so the key, secret
                        // and token stay paired.
                        val bucketName = ossObject.BucketName
                        val accessKeyId = ossObject.AccessKeyId
                        val securityToken = ossObject.SecurityToken
                        val accessKeySecret = ossObject.AccessKeySecret
                        // The region is parsed from the same endpoint string, so the client region
                        // always matches the endpoint it connects to.
                        val extractRegion = ossObject.Endpoint.extractOssRegion()
                        val credentialProvider = OSSStsTokenCredentialProvider(
                            accessKeyId, accessKeySecret, securityToken
                        )
                        val conf = ClientConfiguration()
                        // V4 signing in the OSS SDK needs a region, so the setRegion call below
                        // must follow for requests to be signed correctly.
                        conf.signVersion = SignVersion.V4
                        val oss = OSSClient(VivaApplication.get(), endpoint, credentialProvider, conf)
                        oss.setRegion(extractRegion)
                        // The file that is uploaded is the possibly downscaled copy, not imageUrl
                        // itself; its toString() is used as the local file path for the put
                        // request.
                        val scaledImagePath = imageUrl.scaleImageKeepRatioIfNeeded()
                        // Each call makes a new key, for example "p_" plus a 36-character UUID, so
                        // repeated uploads never overwrite each other; this key is what the server
                        // later receives in place of the image.
                        val objectKey = "p_" + UUID.randomUUID()
                        if (LogUtils.getConfig().isLogSwitch) LogUtils.log(
                            Log.ERROR, LogUtils.getConfig().globalTag, "put: $objectKey"
                        )
                        val put = PutObjectRequest(
                            bucketName, objectKey, scaledImagePath.toString()
                        )
                        // Progress is only logged, and only when the log switch is on; it is not
                        // sent to the UI.
                        put.setProgressCallback { _, currentSize, totalSize ->
                            if (LogUtils.getConfig().isLogSwitch)
                                LogUtils.log(Log.ERROR, "PutObject", "currentSize: $currentSize totalSize: $totalSize")
                        }
                        // 异步上传时可以设置回调
                        oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {
                                    if (LogUtils.getConfig().isLogSwitch) LogUtils.log(
                                        Log.ERROR, "PutObject", "UploadSuccess"
                                    )
                                    if (LogUtils.getConfig().isLogSwitch) LogUtils.log(
                                        Log.ERROR, "ETag", result.eTag
                                    )
                                    if (LogUtils.getConfig().isLogSwitch) LogUtils.log(
                                        Log.ERROR, "RequestId", result.requestId
                                    )
                                    // The follow-up request runs in its own launchGo because the
                                    // upload result arrives through an SDK callback rather than
                                    // inside the first coroutine.
                                    launchGo({
                                        // The object key is stored in name1 before the request is
                                        // sent, so it is kept even if the request below fails.
                                        name1 = objectKey
                                        //执行图生文
                                        val resultParams = textToVideoBody.copy(
                                            image = objectKey
                                        )
                                        // The copied body keeps every caller field and replaces
                                        // only image with the uploaded key; gsonSerializeNulls
                                        // also writes fields that are null into the JSON.
                                        val requestBody = gsonSerializeNulls.toJson(resultParams).toRequestBody()
                                        val textToImgData =
                                            configRepository.requestImgToTxt(requestBody).getOrThrow()
                                        // Observers see a value only after both the upload and the
                                        // image-to-text request have succeeded.
                                        _textToImgData.value = textToImgData
                                    }, isShowDialog = true)
                                }

                                // Failures are logged and shown in a toast. Neither LiveData is
                                // set, so a failed upload produces no result for the observers.
                                override fun onFailure(
                                    request: PutObjectRequest?,
                                    clientException: ClientException?,
                                    serviceException: ServiceException?
                                ) {
                                    (serviceException?.message ?: clientException?.message)?.let {
                                        // The service error message is preferred over the client
                                        // one; when both are null, no toast is shown.
                                        ToastUtils.showShort(it)
                                    }
                                    // 请求异常
                                    if (clientException != null) {
                                        // 本地异常，如网络异常等
                                        clientException.printStackTrace()
                                    }
                                    // Service failures carry server-side details, which are logged
                                    // only when the log switch is on.
                                    if (serviceException != null) {
                                        // 服务异常
                                        if (LogUtils.getConfig().isLogSwitch) LogUtils.log(
                                            Log.ERROR, "ErrorCode", serviceException.errorCode
                                        )
                                        if (LogUtils.getConfig().isLogSwitch) LogUtils.log(
                                            Log.ERROR, "RequestId", serviceException.requestId
                                        )
                                        if (LogUtils.getConfig().isLogSwitch) LogUtils.log(
                                            Log.ERROR, "HostId", serviceException.hostId
                                        )
                                        if (LogUtils.getConfig().isLogSwitch) LogUtils.log(
                                            Log.ERROR, "RawMessage", serviceException.rawMessage
                                        )
                                    }
                                }
                            })
                    }
                }
        }, isShowDialog = false, complete = { onComplete() })
    }

    /**
     * 上传图片并生成视频
     */
    fun requestTextToVideoDiffusionNew(
        imageUrl: String, localImage: Boolean? = false,
        txtToImageBody: TxtToImageBody,
        price: Int, onComplete: () -> Unit
    ) {
        // Same credential, upload and callback sequence as requestImgToTxt, but the success path
        // requests video generation instead; localImage is not read in this body.
        launchGo({
            //1.获取OSS签名
            configRepository.requestOosKeyResultData("image").getOrThrow()
                .let { oosKeyResult ->
                    //2.构建OSS对象
                    oosKeyResult.data.toOssObject()?.let { ossObject ->
                        //3.执行上传
                        val endpoint = ossObject.Endpoint
                        val bucketName = ossObject.BucketName
                        val accessKeyId = ossObject.AccessKeyId
                        val securityToken = ossObject.SecurityToken
                        val accessKeySecret = ossObject.AccessKeySecret
                        // Region and endpoint come from one source so that V4 signing below uses a
                        // region that matches the host.
                        val extractRegion = ossObject.Endpoint.extractOssRegion()
                        val credentialProvider = OSSStsTokenCredentialProvider(
                            accessKeyId, accessKeySecret, securityToken
                        )
                        val conf = ClientConfiguration()
                        conf.signVersion = SignVersion.V4

                        // A new client is built on every call from the fresh temporary
                        // credentials, so credentials never carry over between requests.
                        val oss = OSSClient(VivaApplication.get(), endpoint, credentialProvider, conf)
                        oss.setRegion(extractRegion)
                        val scaledImagePath = imageUrl.scaleImageKeepRatioIfNeeded()
                        // A fresh random key per call; it becomes the only entry of the images
                        // list sent to the server.
                        val objectKey = "p_" + UUID.randomUUID()
                        if (LogUtils.getConfig().isLogSwitch) LogUtils.log(
                            Log.ERROR, LogUtils.getConfig().globalTag, "put: $objectKey"
                        )
                        val put = PutObjectRequest(bucketName, objectKey, scaledImagePath.toString()
                        )
                        // Upload progress stays in the log and is not shown to the user.
                        put.setProgressCallback { _, currentSize, totalSize ->
                            if (LogUtils.getConfig().isLogSwitch)
                                LogUtils.log(Log.ERROR, "PutObject", "currentSize: $currentSize totalSize: $totalSize")
                        }
                        // 异步上传时可以设置回调
                        oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {
                                    if (LogUtils.getConfig().isLogSwitch) LogUtils.log(
                                        Log.ERROR, "PutObject", "UploadSuccess"
                                    )
                                    if (LogUtils.getConfig().isLogSwitch) LogUtils.log(
                                        Log.ERROR, "ETag", result.eTag
                                    )
                                    if (LogUtils.getConfig().isLogSwitch) LogUtils.log(
                                        Log.ERROR, "RequestId", result.requestId
                                    )
                                    // The generation request is started from the SDK success
                                    // callback as a new launchGo with the dialog shown, separate
                                    // from the outer block that has already returned.
                                    launchGo({
                                        //1.执行视频生成
                                        val resultParams = txtToImageBody.copy(
                                            images = listOf(objectKey)
                                        )
                                        // Every field of txtToImageBody is kept except images,
                                        // which is replaced by a one-item list holding the
                                        // uploaded key.
                                        val textToVideoBody = gsonSerializeNulls.toJson(resultParams).toRequestBody()
                                        val textToVideoDiffusionData =
                                            configRepository.requestTextToVideoDiffusion(textToVideoBody)
                                                .getOrThrow()
                                        // The label makes it explicit that this is the view
                                        // model's field and not a member of the anonymous callback
                                        // object.
                                        this@TxtToVideoViewModel._textToVideoDiffusionData.value =
                                            textToVideoDiffusionData
                                        //事件上报
                                        goEvent(
                                            false,
                                            txtToImageBody.module, "img2video", price
                                        )
                                    }, isShowDialog = true)
                                }

                                // On an upload failure no generation request is made, and
                                // onComplete has already been triggered through the outer block.
                                override fun onFailure(
                                    request: PutObjectRequest?,
                                    clientException: ClientException?,
                                    serviceException: ServiceException?
                                ) {
                                    (serviceException?.message ?: clientException?.message)?.let {
                                        // The toast prefers the service message and falls back to
                                        // the client one.
                                        ToastUtils.showShort(it)
                                    }
                                    // 请求异常
                                    if (clientException != null) {
                                        // 本地异常，如网络异常等
                                        clientException.printStackTrace()
                                    }
                                    // Server error details go to the log only while logging is
                                    // switched on.
                                    if (serviceException != null) {
                                        // 服务异常
                                        if (LogUtils.getConfig().isLogSwitch) LogUtils.log(
                                            Log.ERROR, "ErrorCode", serviceException.errorCode
                                        )
                                        if (LogUtils.getConfig().isLogSwitch) LogUtils.log(
                                            Log.ERROR, "RequestId", serviceException.requestId
                                        )
                                        if (LogUtils.getConfig().isLogSwitch) LogUtils.log(
                                            Log.ERROR, "HostId", serviceException.hostId
                                        )
                                        if (LogUtils.getConfig().isLogSwitch) LogUtils.log(
                                            Log.ERROR, "RawMessage", serviceException.rawMessage
                                        )
                                    }
                                }
                            })
                    }
                }
        }, isShowDialog = false, complete = { onComplete() })
    }

    /**
     * The base class fills the JSON first; adding "lang" afterwards replaces any "lang" the base
     * set, giving "Chinese" when Constant.isFlavorEvnevik is true and "en" otherwise.
     */
    override fun onStartRequestPromptRefine(jsonObject: JsonObject) {
        super.onStartRequestPromptRefine(jsonObject)
        //添加语言属性
        jsonObject.addProperty(
            "lang",
            if (Constant.isFlavorEvnevik) "Chinese" else "en"
        )
    }
}
