/*
 * Uploads a file or an in-memory bitmap to Alibaba Cloud OSS with temporary STS credentials from
 * configRepository, and reports the outcome by filling in fields on the cell it was given. Both
 * upload methods follow the same order: fetch a token, convert it with toOssObject, build an
 * OSSClient with V4 signing and a region taken from the endpoint, build a PutObjectRequest, then
 * call putObject. The bitmap path can also run a face check through checkFace after the upload.
 * Expected failures are recorded in the cell's isSucceed, code, errorMsg, failSource and failStage
 * fields rather than thrown.
 */
package com.dorvilio.ai.viewmodel

import android.app.Application
import android.graphics.Bitmap
import android.os.SystemClock
import android.util.Log
import com.dravevel.mvvm.extend.getOrThrow
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.signer.SignVersion
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.VivaApplication
import com.dorvilio.ai.base.BaseResult
import com.dorvilio.ai.network.bean.SuccessData
import com.dorvilio.ai.util.extractOssRegion
import com.dorvilio.ai.util.getGson
import com.dorvilio.ai.util.gsonSerializeNulls
import com.dorvilio.ai.util.scaleImageKeepRatioIfNeeded
import com.dorvilio.ai.util.toBitmap
import com.dorvilio.ai.util.toOssObject
import com.dorvilio.ai.util.toRequestBody
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

class UploadMediaViewModel(application: Application) : BaseUploadMediaViewModel(application) {

    /**
     * Returns the same cell it received, after mutating it. Image cells ask for an "image" token;
     * every other media type asks for a "media" token.
     */
    override suspend fun uploadMediaInner(cell: BaseUploadMediaViewModel.Companion.FileCell): BaseUploadMediaViewModel.Companion.MediaCell {
        // startAt measures uploadTotalCostMs across the whole method, while tokenStartAt times
        // only the credential request.
        val startAt = SystemClock.elapsedRealtime()
        val tokenStartAt = SystemClock.elapsedRealtime()
        // This call sits outside the try block, so anything getOrThrow throws is not caught here
        // and reaches the caller.
        val token = configRepository.requestOosKeyResultData(
            if (cell.mediaType == "image") {
                "image"
            } else {
                "media"
            }
        ).getOrThrow().data
        cell.uploadTokenCostMs = SystemClock.elapsedRealtime() - tokenStartAt
        val oosData = token.toOssObject()
        // A null result means the token data could not be converted into OSS credentials, so the
        // upload is abandoned at the "upload_token" stage.
        if (oosData == null) {
            cell.isSucceed = false
            cell.code = -1
            cell.errorMsg = "请求OSS临时凭证失败"
            cell.failSource = "api"
            cell.failStage = "upload_token"
            cell.uploadTotalCostMs = SystemClock.elapsedRealtime() - startAt
            return cell
        }
        // 阿里云的配置基础信息
        val endpoint = oosData.Endpoint
        val accessKeyId = oosData.AccessKeyId
        val accessKeySecret = oosData.AccessKeySecret
        val securityToken = oosData.SecurityToken
        // With V4 signing the region is part of the signature, so the region passed to setRegion
        // must be derived from the same endpoint the client uses.
        val endpointRegion = oosData.Endpoint.extractOssRegion()
        val credentialProvider = OSSStsTokenCredentialProvider(
            accessKeyId, accessKeySecret, securityToken
        )

        val conf = ClientConfiguration()
        conf.setSignVersion(SignVersion.V4)
        val oss =
            OSSClient(VivaApplication.get(), endpoint, credentialProvider, conf)
        oss.setRegion(endpointRegion)

        val uuid = cell.uuid
        val file = cell.file
        val fileType = cell.mediaType
        val name = cell.name
        val suffix = cell.fileSuffix
        // Images are decoded, scaled and re-encoded in memory before upload. Other media are
        // uploaded directly from the file path. The object key is cell.name in both cases.
        val put = if (fileType == "image") {
            val compressStartAt = SystemClock.elapsedRealtime()
            val bitmap = file.toBitmap()
            if (bitmap != null) {
                val scaledBitmap = bitmap.scaleImageKeepRatioIfNeeded()
                val outputStream = ByteArrayOutputStream()
                // Quality 100 JPEG re-encoding can make the payload larger than the source file;
                // uploadPayloadBytes records the encoded size, and only for images.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                val byteArray = outputStream.toByteArray()
                cell.compressCostMs = SystemClock.elapsedRealtime() - compressStartAt
                cell.uploadPayloadBytes = byteArray.size.toLong()
                PutObjectRequest(
                    oosData.BucketName,
                    name,
                    byteArray
                )
            } else null
        } else {
            PutObjectRequest(oosData.BucketName, name, file.absolutePath)
        }
        // put is null only when toBitmap returned null for an image, so the stage recorded in that
        // case is "compress".
        if (put == null) {
            cell.isSucceed = false
            cell.code = -1
            cell.errorMsg = "文件异常"
            cell.failSource = "client"
            cell.failStage = if (fileType == "image") "compress" else "upload_request"
            cell.uploadTotalCostMs = SystemClock.elapsedRealtime() - startAt
            return cell
        }
// 配置进度回调
        put.progressCallback = OSSProgressCallback<PutObjectRequest> { request, current, total ->
        }


        try {
            val apiStartAt = SystemClock.elapsedRealtime()
            // putObject is the SDK's synchronous call, so it blocks the calling thread until OSS
            // responds or throws.
            val putResult = oss.putObject(put)
            cell.uploadApiCostMs = SystemClock.elapsedRealtime() - apiStartAt
            if (VivaLog.logLevel <= 4) {
                // 传输成功
                val eTag = putResult.eTag
                val requestId = putResult.requestId
            }
            cell.isSucceed = true
            cell.uploadTotalCostMs = SystemClock.elapsedRealtime() - startAt
            return cell
        } catch (e: Exception) {
            e.printStackTrace()
            cell.isSucceed = false
            // OSS error codes are strings. A code that does not parse as an integer, such as an
            // error name, is recorded as -1.
            cell.code = if (e is ServiceException) {
                e.errorCode.toIntOrNull() ?: -1
            } else -1
            cell.errorMsg = e.message
            // The two literals are never equal, so this always evaluates to "api".
            cell.failSource = if ("upload_request" == "compress") "client" else "api"
            cell.failStage = "upload_request"
            cell.uploadTotalCostMs = SystemClock.elapsedRealtime() - startAt
            return cell
        }
    }


    /**
     * Rewrites the generation params into a face-detection request for the uploaded object, then
     * emits one result from requestLivePortraitCheckMediaV3. The flow is cold, so nothing is sent
     * until it is collected. If parsing or rewriting throws, the original string is sent
     * unchanged.
     */
    private fun checkFace(
        name: String, paramsInGenParams: String
    ): Flow<BaseResult<SuccessData>> = flow<BaseResult<SuccessData>> {
        val p = try {
            val map = getGson().fromJson(paramsInGenParams, JsonObject::class.java).asMap()
            val jsonArray = JsonArray()
            jsonArray.add(name)
            // Whatever "images" held before is replaced by a single-element array holding only the
            // uploaded object's name.
            map["images"] = jsonArray
            map["module"] = getGson().toJsonTree("live_portrait")
            val paramsJson =
                getGson().fromJson(map["params"], JsonObject::class.java)?.asMap()
            paramsJson?.let {
                it["mode"] = getGson().toJsonTree("detect")
                map["params"] = getGson().toJsonTree(it)
            }
            // This serializer keeps null-valued keys from the input instead of dropping them.
            gsonSerializeNulls.toJson(map)
        } catch (e: Exception) {
            e.printStackTrace()
            if (VivaLog.logLevel <= 3) {
                Log.e("VivaLog", Log.getStackTraceString(e))
            }
            paramsInGenParams
        }

        val requestBody = p.toRequestBody()
        emit(configRepository.requestLivePortraitCheckMediaV3(requestBody))
    }

    /**
     * The body runs inside cell.run, so bitmap and name refer to the cell's own properties. This
     * method always requests an "image" token.
     */
    override suspend fun uploadImageInner(
        cell: BaseUploadMediaViewModel.Companion.BitmapCell,
        paramsInGenParams: String?
    ): BaseUploadMediaViewModel.Companion.MediaCell = cell.run {
        val startAt = SystemClock.elapsedRealtime()
        val tokenStartAt = SystemClock.elapsedRealtime()
        val token =
            configRepository.requestOosKeyResultData("image").getOrThrow().data
        cell.uploadTokenCostMs = SystemClock.elapsedRealtime() - tokenStartAt
        // The return inside run exits uploadImageInner itself, not just the run block.
        val oosData = token.toOssObject() ?: run {
            cell.isSucceed = false
            cell.code = -1
            cell.errorMsg = "请求OSS临时凭证失败"
            cell.failSource = "api"
            cell.failStage = "upload_token"
            cell.uploadTotalCostMs = SystemClock.elapsedRealtime() - startAt
            return cell
        }
        // 阿里云的配置基础信息
        val endpoint = oosData.Endpoint
        val accessKeyId = oosData.AccessKeyId
        val accessKeySecret = oosData.AccessKeySecret
        val securityToken = oosData.SecurityToken
        val endpointRegion = oosData.Endpoint.extractOssRegion()
        val credentialProvider =
            OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)
        val conf = ClientConfiguration()
        conf.setSignVersion(SignVersion.V4)
        val oss =
            OSSClient(VivaApplication.get(), endpoint, credentialProvider, conf)
        oss.setRegion(endpointRegion)

        val compressStartAt = SystemClock.elapsedRealtime()
        val scaledBitmap = bitmap.scaleImageKeepRatioIfNeeded()
        val outputStream = ByteArrayOutputStream()
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        val byteArray = outputStream.toByteArray()
        cell.compressCostMs = SystemClock.elapsedRealtime() - compressStartAt
        cell.uploadPayloadBytes = byteArray.size.toLong()
        // Logs the object name and encoded byte count whenever the log level is 6 or lower.
        if (VivaLog.logLevel <= 6) {
            Log.e("VivaLog", "put: $name，size: ${byteArray.size}")
        }
        val put = PutObjectRequest(
            oosData.BucketName, name, byteArray
        )
        put.progressCallback = OSSProgressCallback<PutObjectRequest> { request, current, total ->
        }


        try {
            val apiStartAt = SystemClock.elapsedRealtime()
            val putResult = oss.putObject(put)
            cell.uploadApiCostMs = SystemClock.elapsedRealtime() - apiStartAt
            if (VivaLog.logLevel <= 4) {
                // 传输成功
                val eTag = putResult.eTag
                val requestId = putResult.requestId
            }
            // The face check runs only when non-blank params were given; otherwise a completed
            // upload counts as success.
            if (paramsInGenParams.isNullOrBlank()) {
                cell.isSucceed = true
            } else {
                val faceCheckStartAt = SystemClock.elapsedRealtime()
                // first() collects the flow, which triggers the request and returns its single
                // emitted result.
                val checkBaseResult = checkFace(name = name, paramsInGenParams).first()
                cell.faceCheckCostMs = SystemClock.elapsedRealtime() - faceCheckStartAt
                // A rejected face marks the cell as failed even though the object is already
                // stored. The failure is then tagged with stage "face_check" and the server's code
                // and message.
                cell.isSucceed = checkBaseResult.isSuccess()
                if (!checkBaseResult.isSuccess()) {
                    cell.code = checkBaseResult.code
                    cell.errorMsg = checkBaseResult.message
                    cell.failSource = "api"
                    cell.failStage = "face_check"
                }
            }

            cell.uploadTotalCostMs = SystemClock.elapsedRealtime() - startAt
            // The try expression is the value of run, so cell is the method's result on success.
            cell
        } catch (e: Exception) {
            e.printStackTrace()
            cell.isSucceed = false
            cell.code = if (e is ServiceException) {
                e.errorCode.toIntOrNull() ?: -1
            } else -1
            cell.errorMsg = e.message
            cell.failSource = if ("upload_request" == "compress") "client" else "api"
            cell.failStage = "upload_request"
            cell.uploadTotalCostMs = SystemClock.elapsedRealtime() - startAt
            cell
        }
    }

}
