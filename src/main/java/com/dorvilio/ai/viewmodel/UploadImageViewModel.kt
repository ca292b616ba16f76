/*
 * Uploads bitmaps to object storage with temporary STS credentials and tracks each one as a
 * BitmapCell in a shared list. The list also drives the app's upload-status queries. uploadImage
 * runs in a coroutine: it fetches the credentials, builds a V4-signing OSSClient, adds the cell,
 * encodes the bitmap as JPEG and starts an async put. When a request params string is given, a
 * face check on the uploaded object must also pass. Each outcome path finds the cell by imageUUID,
 * sets isSucceed, code and errorMsg, and posts the cell through uploadImageEvent. The query and
 * cleanup methods read and change that same list.
 */
package com.dorvilio.ai.viewmodel

import android.app.Application
import android.graphics.Bitmap
import android.util.Log
import com.dravevel.mvvm.base.BaseAndroidViewModel
import com.dravevel.mvvm.event.SingleLiveEvent
import com.dravevel.mvvm.extend.getOrThrow
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.alibaba.sdk.android.oss.signer.SignVersion
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.veltatix.base.utils.LogUtils
import com.dorvilio.ai.VivaApplication
import com.dorvilio.ai.base.BaseResult
import com.dorvilio.ai.network.InjectorUtil
import com.dorvilio.ai.network.api.ConfigRepository
import com.dorvilio.ai.network.bean.OosKeyResultData
import com.dorvilio.ai.network.bean.SuccessData
import com.dorvilio.ai.util.GenFlowTimingHelper
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.util.extractOssRegion
import com.dorvilio.ai.util.gson
import com.dorvilio.ai.util.gsonSerializeNulls
import com.dorvilio.ai.util.scaleImageKeepRatioIfNeeded
import com.dorvilio.ai.util.toOssObject
import com.dorvilio.ai.util.toRequestBody
import java.io.ByteArrayOutputStream
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow

class UploadImageViewModel(application: Application) : BaseAndroidViewModel(application) {
    companion object {
        /**
         * Upload state for one image, keyed by imageUUID for every lookup. name holds the storage
         * object key, isSucceed stays false until the upload (and the face check, if requested)
         * passes, and code and errorMsg are filled only on failure.
         */
        data class BitmapCell(
            val imageUUID: String,
            var bitmap: Bitmap,
            var name: String,
            var isSucceed: Boolean = false,
            var code: Int? = null, var errorMsg: String? = null,
        )
    }

    val configRepository: ConfigRepository by lazy { InjectorUtil.getConfigRepository() }

    /**
     * Posts a cell once its outcome is known; postValue is used because it may be called from any
     * thread, including the storage callbacks.
     */
    private val _uploadImageEvent = SingleLiveEvent<BitmapCell>()
    val uploadImageEvent: SingleLiveEvent<BitmapCell> = _uploadImageEvent

    /**
     * Written by the upload coroutine and the storage callbacks and read by the query methods, so
     * a copy-on-write list lets iteration run over a snapshot while adds and removes happen; the
     * cells' own var fields are changed in place without that protection.
     */
    private val images = CopyOnWriteArrayList<BitmapCell>()

    /**
     * Builds the detection request from the caller's JSON params: it replaces "images" with a
     * one-element array holding the object key and sets "module" to "live_portrait", then
     * serializes with nulls kept.
     */
    private fun checkFace(name: String, paramsInGenParams: String): Flow<BaseResult<SuccessData>> = flow {
        val requestBody =  try {
            val rootObject = gson.fromJson(paramsInGenParams, JsonObject::class.java)
            val rootMap = rootObject.asMap()
            val jsonArray = JsonArray().apply {
                add(name)
            }
            rootMap.put("images", jsonArray)
            rootMap.put("module", gson.toJsonTree("live_portrait"))
            rootMap["params"]?.let {
                val paramsMap = gson.fromJson(it, JsonObject::class.java)?.asMap()
                paramsMap?.put("mode", gson.toJsonTree("detect"))
            }
            gsonSerializeNulls.toJson(rootMap)
        } catch (e: Exception) {
            e.printStackTrace()
            if (LogUtils.getConfig().isLogSwitch) {
                LogUtils.log(
                    Log.ERROR,
                    LogUtils.getConfig().getGlobalTag(),
                    e
                )
            }
            paramsInGenParams
        }.toRequestBody()
        // Emits exactly one result, so the collector in uploadImage handles a single value.
        emit(configRepository.requestLivePortraitCheckMediaV3(requestBody))
    }

    fun clearFailedImages() {
        // Pending uploads also have isSucceed false, so this drops images still in flight as well
        // as failed ones; their later callbacks find no cell and post nothing.
        images.removeIf { !it.isSucceed }
    }

    fun clearImages() {
        images.clear()
    }

    fun checkImageUploaded(): Boolean {
        // Returns true for an empty list, and false while any upload is still pending.
        return images.all { it.isSucceed }
    }

    fun getImageNames(): List<String> {
        // Includes failed and pending cells, in list order, so positions given through
        // insertPosition are kept.
        return images.map { it.name }
    }

    /**
     * Keeps list order, limited to cells whose upload (and face check, if any) passed.
     */
    fun getUploadedImageUUIDs(): List<String> {
        return images.filter { it.isSucceed }.map { it.imageUUID }
    }

    fun isImageUploaded(uuid: String): Boolean {
        return images.any { it.imageUUID == uuid && it.isSucceed }
    }

    fun removeImage(uuid: String){
        // Removes every cell with this uuid; a callback that arrives afterwards finds nothing and
        // posts no event.
        images.removeIf { it.imageUUID == uuid}
    }

    /**
     * A null or blank paramsInGenParams skips the face check. An insertPosition of zero or more
     * inserts at that index and must not exceed the list size; any negative value appends.
     */
    fun uploadImage(
        imageUUID: String,
        bitmap: Bitmap,
        paramsInGenParams: String? = null,
        insertPosition: Int = -1
    ) {
        launchGo({
            GenFlowTimingHelper.logStep(
                "hd_step1_request_oss_key_start",
                "请求OSS临时凭证开始 imageUUID=$imageUUID"
            )
            val headsResultData = configRepository.requestOosKeyResultData("image")
            // getOrThrow throws on a failed result instead of returning it, ending this coroutine
            // before any cell is added.
            val heads = getOrThrow(headsResultData) as OosKeyResultData
            // If the credentials can't be converted, the upload stops quietly: no cell is added
            // and no event is posted.
            val data = heads.data.toOssObject() ?: return@launchGo
            GenFlowTimingHelper.logStep(
                "hd_step1_request_oss_key_done",
                "请求OSS临时凭证成功 bucket=${data.BucketName}"
            )
            val endpoint = data.Endpoint
            val accessKeyId = data.AccessKeyId
            val accessKeySecret = data.AccessKeySecret
            val securityToken = data.SecurityToken
            // The region is parsed from the endpoint string and set on the client below, because
            // V4 signing needs a region.
            val region = data.Endpoint.extractOssRegion() // 从data 获取

            val credentialProvider = OSSStsTokenCredentialProvider(
                accessKeyId,
                accessKeySecret,
                securityToken
            )
            val conf = ClientConfiguration()
            conf.signVersion = SignVersion.V4
            val client = OSSClient(
                VivaApplication.get(),
                endpoint,
                credentialProvider,
                conf
            )
            client.setRegion(region)
            // The key depends only on the uuid, so uploading the same uuid again targets the same
            // object; it is also stored as the cell name, which checkFace sends.
            val objectKey = "j_$imageUUID"
            // The cell is added before the put starts so the callbacks can find it; with duplicate
            // uuids, find returns the first match.
            if (insertPosition >= 0) {
                images.add(insertPosition, BitmapCell(imageUUID, bitmap, objectKey))
            } else {
                images.add(BitmapCell(imageUUID, bitmap, objectKey))
            }
            // The possibly scaled copy is encoded at JPEG quality 100 and uploaded, while the cell
            // keeps the original bitmap.
            val sourceBitmapToUpload = bitmap.scaleImageKeepRatioIfNeeded()
            val outputStream = ByteArrayOutputStream()
            sourceBitmapToUpload.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            val imageData = outputStream.toByteArray()
            GenFlowTimingHelper.logStep(
                "hd_step2_bitmap_compress_done",
                "压缩并编码完成 imageUUID=$imageUUID size=${imageData.size}"
            )
            if (LogUtils.getConfig().isLogSwitch) {
                LogUtils.log(
                    Log.ERROR,
                    LogUtils.getConfig().getGlobalTag(),
                    "put: ${objectKey}，size: ${imageData.size}"
                )
            }
            val put = PutObjectRequest(
                data.BucketName,
                objectKey,
                imageData
            )
            put.progressCallback = OSSProgressCallback<PutObjectRequest> { _request, currentSize, totalSize
                ->
            }
            GenFlowTimingHelper.logStep(
                "hd_step3_oss_put_start",
                "开始发起OSS上传 name=$objectKey size=${imageData.size}"
            )
            // asyncPutObject returns at once, so this coroutine ends before the upload does and
            // the result is reported only through the callback.
            client.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(_request: PutObjectRequest?, result: PutObjectResult) {
                    GenFlowTimingHelper.logStep(
                        "hd_step3_oss_put_success",
                        "OSS上传成功 name=$objectKey imageUUID=$imageUUID"
                    )
                    // Without params, a successful put alone marks the cell succeeded.
                    if (paramsInGenParams.isNullOrBlank()) {
                        images.find {
                            return@find it.imageUUID == imageUUID
                        }?.let {
                            it.isSucceed = true
                            _uploadImageEvent.postValue(it)
                        }
                    } else {
                        // With params, a second coroutine runs the face check, and the cell stays
                        // unsucceeded until the check reports success.
                        launchGo({
                            checkFace(objectKey, paramsInGenParams).collectLatest {
                                GenFlowTimingHelper.logStep(
                                    "hd_step4_check_face_done",
                                    "人脸检测完成 imageUUID=$imageUUID success=${it.isSuccess()}"
                                )
                                if (it.isSuccess()){
                                    images.find {
                                        return@find it.imageUUID == imageUUID
                                    }?.let {
                                        it.isSucceed = true
                                        _uploadImageEvent.postValue(it)
                                    }
                                }else{
                                    // A rejected check copies the server's code and message onto
                                    // the cell so observers can show why.
                                    images.find {
                                        return@find it.imageUUID == imageUUID
                                    }?.let {bitmapCell ->
                                        bitmapCell.isSucceed = false
                                        bitmapCell.code = it.code
                                        bitmapCell.errorMsg = it.message
                                        _uploadImageEvent.postValue(bitmapCell)
                                    }
                                }
                            }
                        }, {
                            // Handles failures of the face check coroutine itself, such as a
                            // failed request, and marks the cell failed with the error's code and
                            // message.
                            GenFlowTimingHelper.logStep(
                                "hd_step4_check_face_error",
                                "人脸检测接口异常 imageUUID=$imageUUID code=${it.code} msg=${it.message}"
                            )
                            images.find {
                                return@find it.imageUUID == imageUUID
                            }?.let { bitmapCell ->
                                bitmapCell.isSucceed = false
                                bitmapCell.code = it.code
                                bitmapCell.errorMsg = it.message
                                _uploadImageEvent.postValue(bitmapCell)
                            }
                        })
                    }
                }

                override fun onFailure(
                    request: PutObjectRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    // serviceException is set for errors the storage service returned, and
                    // clientException for local or network errors; either may be null.
                    clientException?.printStackTrace()
                    if (VivaLog.logLevel <= Log.ERROR) {
                        serviceException?.let {
                            // 服务异常。
                            Log.e("VivaLog", "UploadImageViewModel UploadFail" + "," +
                                    "ErrorCode=" + it.getErrorCode() + ","
                                    + "RequestId=" + it.getRequestId() + ","
                                    + "HostId=" + it.getHostId() + ","
                                    + "RawMessage=" + it.getRawMessage())
                        }
                    }
                    GenFlowTimingHelper.logStep(
                        "hd_step3_oss_put_fail",
                        "OSS上传失败 name=$objectKey imageUUID=$imageUUID errorCode=${serviceException?.errorCode}"
                    )
                    images.find {
                        return@find it.imageUUID == imageUUID
                    }?.let {
                        it.isSucceed = false
                        // Non-numeric service error codes, and client-side failures that have no
                        // serviceException, become -1; errorMsg is then null for client failures.
                        it.code = serviceException?.errorCode?.toIntOrNull()?:-1
                        it.errorMsg = serviceException?.message
                        _uploadImageEvent.postValue(it)
                    }
                }
            })
        }, {
            // Handles errors thrown before or while the put is set up. If the cell has not been
            // added yet, nothing is found and no event is posted, unless an earlier cell shares
            // the uuid.
            GenFlowTimingHelper.logStep(
                "hd_stepX_upload_error",
                "整体上传流程异常 imageUUID=$imageUUID code=${it.code} msg=${it.message}"
            )
            images.find {
                return@find it.imageUUID == imageUUID
            }?.let {bitmapCell ->
                bitmapCell.isSucceed = false
                bitmapCell.code = it.code
                bitmapCell.errorMsg = it.message
                _uploadImageEvent.postValue(bitmapCell)
            }
        })
    }
}
