/*
 * Tracks a list of image, video and audio uploads in an Android ViewModel and leaves the actual
 * transfer to subclasses through uploadImageInner and uploadMediaInner. Each upload call builds a
 * cell, places it in a shared CopyOnWriteArrayList, awaits the abstract inner upload, then looks
 * the cell up again by uuid and posts it through uploadMediaEvent. The launchGo variants record
 * failures on the cell in an error handler, while the suspend variants return the inner result and
 * let exceptions reach the caller. The query and removal methods read or prune that same list by
 * type, uuid and success flag. Two top-level extensions map a succeeded cell to a
 * ConversationContentItem and a file name suffix to a media type string.
 */
package com.dorvilio.ai.viewmodel

import android.app.Application
import android.graphics.Bitmap
import androidx.annotation.StringDef
import com.dravevel.mvvm.base.BaseAndroidViewModel
import com.dravevel.mvvm.event.SingleLiveEvent
import com.veltatix.base.utils.MediaTypeUtils
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.network.InjectorUtil
import com.dorvilio.ai.network.api.ConfigRepository
import com.dorvilio.ai.ui.agent.feature.data.dto.ConversationContentItem
import com.dorvilio.ai.ui.agent.feature.domain.model.AgentChatContentType
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

abstract class BaseUploadMediaViewModel(application: Application) : BaseAndroidViewModel(application) {

    /**
     * Resolved from InjectorUtil on first access only, so constructing the ViewModel does not
     * touch the injector.
     */
    val configRepository: ConfigRepository by lazy {
        InjectorUtil.getConfigRepository()
    }

    /**
     * The cast requires the Application to be a VeltaTixApplication. Any other application throws
     * ClassCastException on first access.
     */
    val configQueryViewModel: ConfigQueryViewModel by lazy {
        (application as VeltaTixApplication).getGlobalViewModel(ConfigQueryViewModel::class.java)
    }

    companion object {
        const val MEDIA_TYPE_IMAGE = "image"
        const val MEDIA_TYPE_VIDEO = "video"
        const val MEDIA_TYPE_AUDIO = "audio"
        /**
         * Source retention means the annotation only guides lint checks on String parameters; at
         * runtime any string still passes, which is why uploadMedia checks the value with require.
         */
        @Retention(AnnotationRetention.SOURCE)
        @StringDef(MEDIA_TYPE_IMAGE, MEDIA_TYPE_VIDEO, MEDIA_TYPE_AUDIO)
        annotation class MediaType

        /**
         * Only the image upload paths attach this to a cell; uploadMedia and uploadMediaSuspend
         * leave traceContext null.
         */
        data class UploadTraceContext(
            val traceId: String,
            val bizType: String,
            val generateType: String,
        )

        /**
         * 缓存的媒体上传信息，`uuid` 为查找用的主键。
         */
        abstract class MediaCell(
            var uuid: String,
            var mediaType: String,
            var name: String,
        ) {
            /**
             * Starts false and stays false until the subclass's inner upload sets it; every query
             * and removal method in this class filters on it.
             */
            var isSucceed: Boolean = false
            var errorMsg: String? = null
            /**
             * The error handlers treat null and 0 alike as unset and fill it from the launchGo
             * error only then.
             */
            var code: Int? = null
            /**
             * The error handlers write "unknown" here only when the inner upload left it blank.
             */
            var failSource: String = ""
            var failStage: String = ""
            var traceContext: UploadTraceContext? = null
            /**
             * None of the code in this class writes the cost or byte fields; they stay 0 unless
             * the subclass's inner upload sets them.
             */
            var compressCostMs: Long = 0
            var uploadTokenCostMs: Long = 0
            var uploadApiCostMs: Long = 0
            var uploadTotalCostMs: Long = 0
            var faceCheckCostMs: Long = 0
            var uploadPayloadBytes: Long = 0
        }

        class FileCell(
            uuid: String,
            name: String,
            mediaType: String,
            var file: File,
            var fileSuffix: MediaTypeUtils.MediaFileType,
        ) : MediaCell(uuid = uuid, mediaType = mediaType, name = name)

        /**
         * Always typed as image, so a BitmapCell is counted together with image FileCells by the
         * type-filtered queries and by insertPosition.
         */
        class BitmapCell(
            uuid: String,
            name: String,
            var bitmap: Bitmap,
        ) : MediaCell(
            uuid = uuid,
            mediaType = MEDIA_TYPE_IMAGE,
            name = name,
        )
    }

    /**
     * 图片、音频上传完成或失败后，通过这个事件通知UI端，调用[isMediaUploaded]来判断具体某个媒体是否上传成功了。
     */
    private val _uploadMediaEvent = SingleLiveEvent<MediaCell>()
    val uploadMediaEvent: SingleLiveEvent<MediaCell> = _uploadMediaEvent
    /**
     * Order matters: insertPosition counts only same-type cells, and getMediaNames and
     * getUploadedMediaUUIDs return names and uuids in this list order. MediaCell does not override
     * equals, so indexOf and removal match by instance or uuid, not by content.
     */
    private val mediaCells = CopyOnWriteArrayList<MediaCell>()

    /**
     * 判断当前ViewModel里缓存的媒体是否都是指定类型且已上传成功。
     * 没有缓存的媒体时也返回true，否则返回false。
     */
    fun checkMediaAllUploaded(@MediaType mediaType: String): Boolean {
        // An empty cache counts as all uploaded, so a caller sees true before anything was picked.
        if (mediaCells.isNullOrEmpty()) {
            return true
        }
        // Any cell of another type also yields false: with one succeeded image and one audio
        // cached, a check for image returns false.
        mediaCells.forEach {
            if (it?.mediaType == mediaType && it?.isSucceed == true) {
            } else {
                return false
            }
        }
        return true
    }

    /**
     * 获取当前ViewModel指定类型缓存的资源名。
     */
    fun getMediaNames(@MediaType mediaType: String): List<String> {
        // Includes cells still uploading or failed, unlike getUploadedMediaUUIDs.
        return mediaCells.filter { it?.mediaType == mediaType }.map { it.name }
    }

    /**
     * 获取当前ViewModel指定类型已上传成功的资源ID
     */
    fun getUploadedMediaUUIDs(@MediaType mediaType: String): List<String> {
        return mediaCells.filter { it?.mediaType == mediaType && it?.isSucceed == true }.map { it.uuid }
    }

    /**
     * 判断指定上传的图片、音频是否已完成。
     */
    fun isMediaUploaded(uuid: String): Boolean {
        // With duplicate uuids the loop returns true if any matching cell succeeded, while the
        // upload methods post only the first match.
        if (mediaCells.isNullOrEmpty()) {
            return false
        }
        mediaCells.forEach {
            if (it?.uuid == uuid && it?.isSucceed == true) {
                return true
            }
        }
        return false
    }

    /**
     * 根据UUID删除已缓存的媒体信息。
     * 注意：此方法只会清除ViewModel里的缓存数据，不会清除服务器上的。
     */
    fun removeMedia(uuid: String) {
        // Removes every cell with this uuid; a removal during an upload means the later lookup
        // finds nothing and no event is posted for it.
        mediaCells.removeIf { it?.uuid == uuid }
    }

    /**
     * 删除缓存的指定类型的媒体信息。
     * 注意：此方法只会清除ViewModel里的缓存数据，不会清除服务器上的。
     */
    fun clearMedias(@MediaType mediaType: String) {
        mediaCells.removeIf { it?.mediaType == mediaType }
    }

    /**
     * 删除缓存的指定类型中上传失败的媒体信息。
     * 注意：此方法只会清除ViewModel里的缓存数据，不会清除服务器上的。
     */
    fun clearFailedMedias(@MediaType mediaType: String) {
        // Cells still uploading also have isSucceed false, so this removes them too.
        mediaCells.removeIf {
            it?.mediaType == mediaType && // 符合指定媒体类型
                    it?.isSucceed == false      // 且是上传失败的
        }
    }

    /**
     * 图片上传
     * imageUUID 图片唯一标识符
     * bitmap 图片数据
     * paramsInGenParams 透传给uploadImageInner的参数
     * insertPosition 图片在同类型媒体中的顺序位置（0-based），-1表示追加到末尾
     * traceContext 打点用的上下文
     */
    fun uploadImage(imageUUID: String, bitmap: Bitmap, paramsInGenParams: String? = null, insertPosition: Int = -1, traceContext: UploadTraceContext? = null) {
        // Building and inserting the cell happen inside the launched block, so the cell is not
        // cached yet when this method returns.
        launchGo(
            block = {
                val imageModel = BitmapCell(
                    uuid = imageUUID,
                    name = "j_$imageUUID",
                    bitmap = bitmap,
                ).also {
                    // Set explicitly so a fresh cell always starts as not uploaded before the
                    // inner upload decides.
                    it.isSucceed = false
                    it.traceContext = traceContext
                }
                if (insertPosition >= 0) {
                    // 获取图片类型的mediaCells列表
                    val imageCells = mediaCells.filter { it?.mediaType == MEDIA_TYPE_IMAGE }
                    // Out-of-range positions fall back to appending. Example: cache [image A,
                    // audio B, image C] with insertPosition 1 gives image cells [A, C]; C sits at
                    // index 2 overall, so the new image lands at 2, giving [A, B, new, C].
                    if (insertPosition >= 0 && insertPosition < imageCells.size) {
                        val insertBeforeItem = imageCells[insertPosition]
                        val indexInAll = mediaCells.indexOf(insertBeforeItem)
                        // 在目标元素的位置插入（插入后会将原位置及后面的元素后移）
                        mediaCells.add(indexInAll, imageModel)
                    } else {
                        mediaCells.add(imageModel)
                    }
                } else {
                    mediaCells.add(imageModel)
                }
                uploadImageInner(imageModel, paramsInGenParams)
                val loadedModel =mediaCells.firstOrNull { it?.uuid == imageUUID }
                loadedModel?.let {
                    // The cell is looked up again by uuid rather than taking the inner result, so
                    // the event carries the cached instance and is skipped if the cell was removed
                    // meanwhile.
                    _uploadMediaEvent.postValue(it) // 通知页面刷新
                }
            },
            error = {
                val cell = mediaCells.firstOrNull { it?.uuid == imageUUID }
                if (cell != null) {
                    // Only gaps are filled: a code, message or failSource already set by the inner
                    // upload is kept, so the more specific failure detail survives.
                    cell.isSucceed = false
                    if ((cell.code ?: 0) == 0) {
                        cell.code = it.code
                    }
                    if (cell.errorMsg.isNullOrBlank()) {
                        cell.errorMsg = it.message
                    }
                    if (cell.failSource.isBlank()) {
                        cell.failSource = "unknown"
                    }
                    // Failures are posted through the same event as successes; listeners tell them
                    // apart by isSucceed or isMediaUploaded.
                    _uploadMediaEvent.postValue(cell)
                }
            }
        )
    }

    /**
     * Subclasses perform the transfer and must set isSucceed, code, errorMsg and the other status
     * fields on the passed cell, because the callers publish that cached cell, not the return
     * value.
     */
    abstract suspend fun uploadImageInner(cell: BitmapCell, paramsInGenParams: String? = null): MediaCell?

    /**
     * 挂起版本上传图片，直接返回cell，不依赖事件回调。
     * 适用于在suspend函数中需要等待上传完成的场景。
     */
    suspend fun uploadImageSuspend(imageUUID: String, bitmap: Bitmap, paramsInGenParams: String? = null, insertPosition: Int = -1, traceContext: UploadTraceContext? = null): MediaCell? {
        // Insertion follows the same rules as uploadImage, but runs in the caller's coroutine, so
        // the cell is cached before the upload starts.
        val imageModel = BitmapCell(
            uuid = imageUUID,
            name = "j_$imageUUID",
            bitmap = bitmap,
        ).also {
            it.isSucceed = false
            it.mediaType = MEDIA_TYPE_IMAGE
            it.traceContext = traceContext
        }
        if (insertPosition >= 0) {
            val imageCells = mediaCells.filter { it?.mediaType == MEDIA_TYPE_IMAGE }
            if (insertPosition >= 0 && insertPosition < imageCells.size) {
                val insertBeforeItem = imageCells[insertPosition]
                val indexInAll = mediaCells.indexOf(insertBeforeItem)
                mediaCells.add(indexInAll, imageModel)
            } else {
                mediaCells.add(imageModel)
            }
        } else {
            mediaCells.add(imageModel)
        }

        // Exceptions from here are not caught: the cell stays cached with isSucceed false and no
        // event is posted.
        val result = uploadImageInner(imageModel, paramsInGenParams)
        // 同时也发送事件通知
        val loadedModel = mediaCells.firstOrNull { it?.uuid == imageUUID }
        loadedModel?.let { _uploadMediaEvent.postValue(it) }
        // Returns whatever the subclass returned, which may be null or a different object than the
        // cached cell.
        return result
    }

    /**
     * 不需要处理列表的刷新，上传完成后，通过uploadMediaEvent会把上传的详细数据反馈给调用者，包括上传成功与否。
     * 调用前可通过isMediaUploaded(mediaUuid)判断是否已上传成功，如果已上传可以忽略本次调用。
     * uuid4 不要任何前后缀的裸uuid
     * file 必须存在，且文件的后缀名必须在MediaFileType定义的范围内。
     * insertPosition 媒体在同类型媒体中的顺序位置（0-based），-1表示追加到末尾
     */
    fun uploadMedia(
        uuid4: String,
        file: File,
        @MediaType mediaType: String,
        insertPosition: Int = -1,
    ) {
        // Checked before launching, so an invalid type throws in the caller's thread instead of
        // reaching the error handler.
        require(mediaType == MEDIA_TYPE_IMAGE || mediaType == MEDIA_TYPE_VIDEO || mediaType == MEDIA_TYPE_AUDIO) { "mediaType must be image, video, or audio" }
        // A missing file or unknown file type fails inside the block before any cell is added, so
        // the error handler finds no cell and posts nothing unless an older cell with the same
        // uuid is cached.
        launchGo(block = {
            require(file.exists() && !file.absolutePath.isNullOrBlank()) {
                "file must exist and have absolute path"
            }
            val fileType = MediaTypeUtils.getFileType(file.absolutePath)
                ?: throw IllegalArgumentException("file type not found")
            val mediaCell = FileCell(
                uuid = uuid4,
                name = if (mediaType == MEDIA_TYPE_IMAGE) {
                    "j_$uuid4"
                } else if (mediaType == MEDIA_TYPE_VIDEO) {
                    "v_$uuid4.${fileType.extension}"
                } else {
                    "a_$uuid4.${fileType.extension}"
                },
                mediaType = mediaType,
                file = file,
                fileSuffix = fileType,
            ).also {
                // Names differ by type: an image gets "j_" plus the uuid with no extension, while
                // video and audio get "v_" or "a_" plus the uuid and the detected extension, e.g.
                // "v_<uuid>.mp4".
                it.isSucceed = false
            }
            if (insertPosition >= 0) {
                // 获取指定类型的mediaCells列表
                val typeCells = mediaCells.filter { it?.mediaType == mediaType }
                // insertPosition counts only cells of the same mediaType, so audio cells do not
                // shift an image position.
                if (insertPosition >= 0 && insertPosition < typeCells.size) {
                    val insertBeforeItem = typeCells[insertPosition]
                    val indexInAll = mediaCells.indexOf(insertBeforeItem)
                    mediaCells.add(indexInAll, mediaCell)
                } else {
                    mediaCells.add(mediaCell)
                }
            } else {
                mediaCells.add(mediaCell)
            }
            uploadMediaInner(mediaCell)
            val loadedCell = mediaCells.firstOrNull { it?.uuid == uuid4 }
            loadedCell?.let {
                // Posted only after uploadMediaInner returns, with the cached cell whose status
                // the subclass filled in.
                _uploadMediaEvent.postValue(it) // 通知页面刷新
            }
        }, error = { error ->
            mediaCells.firstOrNull { it?.uuid == uuid4 }?.let { cell ->
                cell.isSucceed = false
                // As in uploadImage, the subclass's own code, message and failSource take priority
                // over the launchGo error.
                if ((cell.code ?: 0) == 0) {
                    cell.code = error.code
                }
                if (cell.errorMsg.isNullOrBlank()) {
                    cell.errorMsg = error.message
                }
                if (cell.failSource.isBlank()) {
                    cell.failSource = "unknown"
                }
                _uploadMediaEvent.postValue(cell)
            }
        })
    }

    /**
     * Same contract as uploadImageInner: the subclass records the outcome on the passed FileCell.
     */
    abstract suspend fun uploadMediaInner(cell: FileCell): MediaCell?

    /**
     * 挂起版本上传媒体，直接返回cell，不依赖事件回调。
     * 适用于在suspend函数中需要等待上传完成的场景。
     */
    suspend fun uploadMediaSuspend(
        uuid4: String,
        file: File,
        @MediaType mediaType: String,
        insertPosition: Int = -1,
    ): MediaCell? {
        // All three checks throw straight to the caller before any cell is cached.
        require(mediaType == MEDIA_TYPE_IMAGE || mediaType == MEDIA_TYPE_VIDEO || mediaType == MEDIA_TYPE_AUDIO) { "mediaType must be image, video, or audio" }
        require(file.exists() && !file.absolutePath.isNullOrBlank()) {
            "file must exist and have absolute path"
        }
        val fileType = MediaTypeUtils.getFileType(file.absolutePath)
            ?: throw IllegalArgumentException("file type not found")
        val mediaCell = FileCell(
            uuid = uuid4,
            name = if (mediaType == MEDIA_TYPE_IMAGE) {
                "j_$uuid4"
            } else if (mediaType == MEDIA_TYPE_VIDEO) {
                "v_$uuid4.${fileType.extension}"
            } else {
                "a_$uuid4.${fileType.extension}"
            },
            mediaType = mediaType,
            file = file,
            fileSuffix = fileType,
        ).also {
            it.isSucceed = false
        }
        if (insertPosition >= 0) {
            val typeCells = mediaCells.filter { it?.mediaType == mediaType }
            if (insertPosition >= 0 && insertPosition < typeCells.size) {
                val insertBeforeItem = typeCells[insertPosition]
                val indexInAll = mediaCells.indexOf(insertBeforeItem)
                mediaCells.add(indexInAll, mediaCell)
            } else {
                mediaCells.add(mediaCell)
            }
        } else {
            mediaCells.add(mediaCell)
        }
        // Exceptions from the inner upload propagate; the cell stays cached with isSucceed false
        // and no event is posted.
        val result = uploadMediaInner(mediaCell)
        // 同时也发送事件通知
        val loadedCell = mediaCells.firstOrNull { it?.uuid == uuid4 }
        // The event still fires here so observers stay in step with suspend callers.
        loadedCell?.let { _uploadMediaEvent.postValue(it) }
        return result
    }
}

/**
 * Intended for cells after a successful upload; the cell's name becomes the url.
 */
fun BaseUploadMediaViewModel.Companion.MediaCell.toConversationContentItem(): ConversationContentItem {
    // Failed and in-progress cells both throw here, and the message carries the errorMsg to show
    // why.
    if (!isSucceed) {
        throw IllegalArgumentException("Media upload not succeeded. mediaType=${mediaType}, name=${name}, errorMsg=${errorMsg}")
    }
    // The literals match MEDIA_TYPE_IMAGE, MEDIA_TYPE_VIDEO and MEDIA_TYPE_AUDIO; any other
    // mediaType string reaches the else branch and throws.
    return when (mediaType) {
        "image" -> {
            ConversationContentItem(
                type = AgentChatContentType.TYPE_IMAGE_VIEW.second,
                url = name
            )
        }

        "video" -> {
            ConversationContentItem(
                type = AgentChatContentType.TYPE_VIDEO_VIEW.second,
                url = name,
            )
        }

        "audio" -> {
            ConversationContentItem(
                type = AgentChatContentType.TYPE_AUDIO_VIEW.second,
                url = name,
            )
        }

        else -> {
            throw IllegalStateException("Unsupported mediaType=${mediaType}")
        }
    }
}

/**
 * Classifies by file suffix only, case-insensitively: "Clip.MOV" lowercases to "clip.mov" and
 * yields "video"; the results match the MEDIA_TYPE constants.
 */
fun String.toLocalMediaContentType(): String {
    val lowercase = lowercase()
    // Unknown or missing suffixes fall to the else branch; the file content is never inspected.
    return when {
        lowercase.endsWith(".jpg") ||
            lowercase.endsWith(".jpeg") ||
            lowercase.endsWith(".png") ||
            lowercase.endsWith(".webp") -> "image"
        lowercase.endsWith(".mp4") ||
            lowercase.endsWith(".mov") ||
            lowercase.endsWith(".m4v") ||
            lowercase.endsWith(".3gp") -> "video"
        lowercase.endsWith(".mp3") ||
            lowercase.endsWith(".wav") ||
            lowercase.endsWith(".m4a") ||
            lowercase.endsWith(".aac") ||
            lowercase.endsWith(".amr") ||
            lowercase.endsWith(".ogg") ||
            lowercase.endsWith(".opus") -> "audio"
        else -> ""
    }
}
