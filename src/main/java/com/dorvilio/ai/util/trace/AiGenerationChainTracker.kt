/*
 * Records the analytics trail of one AI generation attempt as a chain of events that share one
 * trace id. startSession creates a mutable Session and reports the selection confirm. The mark
 * functions then stamp start times and request details onto that Session, and each report function
 * sends the common Session fields plus its own outcome and cost fields to
 * EventUploadUtil.reportEvent. Call startSession first. Call markUploadStarted before
 * reportUploadResult, and markRequestStarted before reportRequestResult, or the matching cost
 * fields are sent as 0. Per-image upload results are keyed by the cell's own trace context, not by
 * a Session.
 */
package com.dorvilio.ai.util.trace

import android.os.SystemClock
import com.dorvilio.ai.viewmodel.BaseUploadMediaViewModel
import java.io.Serializable
import java.util.UUID

object AiGenerationChainTracker {
    /**
     * Sent as page_name on all five events, including the per-item upload event, which builds its
     * map by hand.
     */
    private const val PAGE_NAME = "generation"

    private const val EVENT_SELECT_CONFIRM = "ai_generation_select_confirm"
    private const val EVENT_REQUEST_RESULT = "ai_generation_request_result"
    private const val EVENT_UPLOAD_ITEM_RESULT = "ai_generation_upload_item_result"
    private const val EVENT_UPLOAD_RESULT = "ai_generation_upload_result"
    private const val EVENT_ENTRY_RESULT = "ai_generation_entry_result"

    /**
     * Public values for callers to pass as failSource. The report functions take plain strings and
     * do not check them against this set.
     */
    const val FAIL_SOURCE_UNKNOWN = "unknown"
    const val FAIL_SOURCE_CLIENT = "client"
    const val FAIL_SOURCE_API = "api"

    /**
     * Values for failStage. Like the fail sources, they pass through unchecked.
     */
    const val FAIL_STAGE_UPLOAD_TOKEN = "upload_token"
    const val FAIL_STAGE_UPLOAD_REQUEST = "upload_request"
    const val FAIL_STAGE_COMPRESS = "compress"
    const val FAIL_STAGE_GENERATE_REQUEST = "generate_request"
    const val FAIL_STAGE_SKU_INFO = "sku_info"
    const val FAIL_STAGE_OPEN_CREATOR = "open_creator"
    const val FAIL_STAGE_PRECHECK = "precheck"
    const val FAIL_STAGE_PERMISSION = "permission"
    const val FAIL_STAGE_FACE_CHECK = "face_check"

    /**
     * Values for bizType, fixed per Session at startSession.
     */
    const val BIZ_EFFECT_TEMPLATE = "effect_template"
    const val BIZ_AI_IMAGE = "ai_image"
    const val BIZ_AI_VIDEO = "ai_video"

    /**
     * Values for generateType, also fixed per Session at startSession.
     */
    const val GENERATE_TYPE_TEMPLATE_DEFAULT = "effect_template_default"
    const val GENERATE_TYPE_TEMPLATE_LOW = "effect_template_low"
    const val GENERATE_TYPE_TEMPLATE_HIGH = "effect_template_high"
    const val GENERATE_TYPE_IMAGE_TO_IMAGE = "image_to_image"
    const val GENERATE_TYPE_TEXT_TO_IMAGE = "text_to_image"
    const val GENERATE_TYPE_IMAGE_TO_VIDEO = "image_to_video"
    const val GENERATE_TYPE_TAIL_TO_VIDEO = "tail_to_video"
    const val GENERATE_TYPE_TEXT_TO_VIDEO = "text_to_video"

    /**
     * The val fields are fixed when the session starts, and the var fields are filled in later by
     * the mark functions. Every timestamp comes from elapsedRealtime, so costs do not jump when
     * the wall clock changes. A time left at 0 means that stage never started, and elapsed treats
     * it that way.
     */
    data class Session(
        val traceId: String,
        val bizType: String,
        val generateType: String,
        var selectedCount: Int,
        val promptLength: Int,
        val moduleName: String,
        val resolution: String,
        val startedAtMs: Long = SystemClock.elapsedRealtime(),
        var uploadStartedAtMs: Long = 0L,
        var requestStartedAtMs: Long = 0L,
        var uploadTaskCount: Int = 0,
        var module: String = "",
        var version: String = "",
        var requestPath: String = "",
        var mode: String = "",
        var duration: Int = 0,
        var batchSize: Int = 0,
        var width: Int = 0,
        var height: Int = 0
    ) : Serializable

    /**
     * Returns a new map on each call, so one event's extra keys never leak into another. Numbers
     * are turned into strings, so every value is a String. Request fields that markRequestStarted
     * has not set yet go out as "" or "0".
     */
    private fun buildCommonParams(session: Session): MutableMap<String, Any> {
        return mutableMapOf(
            "page_name" to PAGE_NAME,
            "trace_id" to session.traceId,
            "biz_type" to session.bizType,
            "generate_type" to session.generateType,
            "selected_image_count" to session.selectedCount.toString(),
            "prompt_length" to session.promptLength.toString(),
            "module_name" to session.moduleName,
            "resolution" to session.resolution,
            "module" to session.module,
            "version" to session.version,
            "request_path" to session.requestPath,
            "mode" to session.mode,
            "duration" to session.duration.toString(),
            "batch_size" to session.batchSize.toString(),
            "width" to session.width.toString(),
            "height" to session.height.toString()
        )
    }

    // Zero when the start mark was never set or the end precedes it.
    private fun elapsed(startMs: Long, endMs: Long): Long {
        return if (startMs <= 0L || endMs < startMs) {
            0L
        } else {
            // For example, a start of 1000 and an end of 1450 give 450.
            endMs - startMs
        }
    }

    fun startSession(
        bizType: String,
        generateType: String,
        selectedCount: Int,
        promptLength: Int,
        moduleName: String,
        resolution: String
    ): Session {
        val session = Session(
            traceId = UUID.randomUUID().toString().replace("-", ""),
            bizType = bizType,
            generateType = generateType,
            selectedCount = selectedCount,
            promptLength = promptLength,
            moduleName = moduleName,
            resolution = resolution
        )
        val params = buildCommonParams(session).apply {
            // Always "1", since this event marks the confirm itself and has no failure path.
            put("success", "1")
            // Derived from the count: 0 selected images sends "0", and 3 sends "1".
            put("has_reference_image", if (selectedCount > 0) "1" else "0")
        }
        EventUploadUtil.reportEvent(EVENT_SELECT_CONFIRM, params)
        return session
    }

    fun updateSelectedCount(session: Session, selectedCount: Int) {
        // Only events built after this call see the new count; the select-confirm event already
        // sent keeps the old one.
        session.selectedCount = selectedCount
    }

    fun markUploadStarted(session: Session, uploadTaskCount: Int) {
        // Calling this again restarts the upload clock and replaces the task count read by
        // reportUploadResult.
        session.uploadStartedAtMs = SystemClock.elapsedRealtime()
        session.uploadTaskCount = uploadTaskCount
    }

    fun markRequestStarted(
        session: Session,
        module: String,
        version: String,
        requestPath: String,
        mode: String,
        duration: Int,
        batchSize: Int,
        width: Int,
        height: Int
    ) {
        // These values are copied into the session, so they appear in the common params of every
        // later event, including the upload and entry results.
        session.requestStartedAtMs = SystemClock.elapsedRealtime()
        session.module = module
        session.version = version
        session.requestPath = requestPath
        session.mode = mode
        session.duration = duration
        session.batchSize = batchSize
        session.width = width
        session.height = height
    }

    fun reportRequestResult(
        session: Session,
        success: Boolean,
        imageNameCount: Int,
        taskId: String = "",
        failSource: String = "",
        failStage: String = "",
        errorCode: String = "",
        errorMessage: String = ""
    ) {
        // One reading of the clock, so all cost fields in this event share the same end point.
        val now = SystemClock.elapsedRealtime()
        val params = buildCommonParams(session).apply {
            put("success", if (success) "1" else "0")
            put("task_id", taskId)
            put("image_name_count", imageNameCount.toString())
            put("fail_source", failSource)
            put("fail_stage", failStage)
            put("error_code", errorCode)
            put("error_message", errorMessage)
            // Tells a real 0 ms cost apart from a request that was never marked as started.
            put("request_started", if (session.requestStartedAtMs > 0L) "1" else "0")
            put("request_cost_ms", elapsed(session.requestStartedAtMs, now).toString())
            put("request_api_cost_ms", elapsed(session.requestStartedAtMs, now).toString())
            // Measured from session creation. For example, a start at 2000 and now at 9500 give
            // 7500.
            put("total_cost_ms", elapsed(session.startedAtMs, now).toString())
        }
        EventUploadUtil.reportEvent(EVENT_REQUEST_RESULT, params)
    }

    /**
     * Reports one image's upload outcome. It returns without sending anything when the cell has no
     * trace context. It adds only trace id, biz type and generate type from that context, so
     * module, version and the other common params are absent from this event.
     */
    fun reportUploadItemResult(cell: BaseUploadMediaViewModel.Companion.BitmapCell) {
        val trace = cell.traceContext ?: return
        EventUploadUtil.reportEvent(
            EVENT_UPLOAD_ITEM_RESULT,
            mutableMapOf(
                "page_name" to PAGE_NAME,
                "trace_id" to trace.traceId,
                "biz_type" to trace.bizType,
                "generate_type" to trace.generateType,
                "image_uuid" to cell.uuid,
                "image_name" to cell.name,
                "success" to if (cell.isSucceed) "1" else "0",
                "fail_source" to cell.failSource,
                "fail_stage" to cell.failStage,
                "error_code" to (cell.code?.toString() ?: ""),
                "error_message" to (cell.errorMsg ?: ""),
                "compress_cost_ms" to cell.compressCostMs.toString(),
                "upload_token_cost_ms" to cell.uploadTokenCostMs.toString(),
                "face_check_cost_ms" to cell.faceCheckCostMs.toString(),
                "upload_api_cost_ms" to cell.uploadApiCostMs.toString(),
                "upload_total_cost_ms" to cell.uploadTotalCostMs.toString(),
                "upload_payload_bytes" to cell.uploadPayloadBytes.toString()
            )
        )
    }

    /**
     * The avg and max timings are worked out by the caller from the items, and any that are left
     * out are sent as 0. upload_task_count comes from the session rather than from a parameter.
     */
    fun reportUploadResult(
        session: Session,
        success: Boolean,
        uploadSuccessCount: Int,
        uploadFailCount: Int,
        skipped: Boolean,
        failSource: String = "",
        failStage: String = "",
        errorCode: String = "",
        message: String = "",
        uploadCompressAvgMs: Long = 0L,
        uploadCompressMaxMs: Long = 0L,
        uploadTokenAvgMs: Long = 0L,
        uploadTokenMaxMs: Long = 0L,
        uploadFaceCheckAvgMs: Long = 0L,
        uploadFaceCheckMaxMs: Long = 0L,
        uploadApiAvgMs: Long = 0L,
        uploadApiMaxMs: Long = 0L,
        uploadItemAvgMs: Long = 0L,
        uploadItemMaxMs: Long = 0L
    ) {
        val now = SystemClock.elapsedRealtime()
        val params = buildCommonParams(session).apply {
            put("success", if (success) "1" else "0")
            put("upload_task_count", session.uploadTaskCount.toString())
            put("upload_success_count", uploadSuccessCount.toString())
            put("upload_fail_count", uploadFailCount.toString())
            // "1" when the upload step was skipped rather than run.
            put("upload_skipped", if (skipped) "1" else "0")
            // For example, an upload marked at 5000 and reported at 7200 gives 2200; if it was
            // never marked, the result is 0.
            put("upload_cost_ms", elapsed(session.uploadStartedAtMs, now).toString())
            put("upload_compress_avg_ms", uploadCompressAvgMs.toString())
            put("upload_compress_max_ms", uploadCompressMaxMs.toString())
            put("upload_token_avg_ms", uploadTokenAvgMs.toString())
            put("upload_token_max_ms", uploadTokenMaxMs.toString())
            put("upload_face_check_avg_ms", uploadFaceCheckAvgMs.toString())
            put("upload_face_check_max_ms", uploadFaceCheckMaxMs.toString())
            put("upload_api_avg_ms", uploadApiAvgMs.toString())
            put("upload_api_max_ms", uploadApiMaxMs.toString())
            put("upload_item_avg_ms", uploadItemAvgMs.toString())
            put("upload_item_max_ms", uploadItemMaxMs.toString())
            put("fail_source", failSource)
            put("fail_stage", failStage)
            put("error_code", errorCode)
            put("total_cost_ms", elapsed(session.startedAtMs, now).toString())
            // This event uses the key message, not error_message as the other results do.
            put("message", message)
        }
        EventUploadUtil.reportEvent(EVENT_UPLOAD_RESULT, params)
    }

    /**
     * Reports the final outcome of the whole entry flow. Its only timing field is the total since
     * startSession.
     */
    fun reportEntryResult(
        session: Session,
        success: Boolean,
        failSource: String = "",
        failStage: String = "",
        errorCode: String = "",
        errorMessage: String = ""
    ) {
        val now = SystemClock.elapsedRealtime()
        val params = buildCommonParams(session).apply {
            put("success", if (success) "1" else "0")
            put("fail_source", failSource)
            put("fail_stage", failStage)
            put("error_code", errorCode)
            put("error_message", errorMessage)
            // For example, a session started at 1000 and ended at 4000 reports 3000.
            put("total_cost_ms", elapsed(session.startedAtMs, now).toString())
        }
        EventUploadUtil.reportEvent(EVENT_ENTRY_RESULT, params)
    }

}
