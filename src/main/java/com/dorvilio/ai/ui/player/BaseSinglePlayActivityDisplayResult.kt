/*
 * Applies a generated-content query result to the player screen. On a successful query it stores
 * the data in aiAssetsData and hides the progress layout. It then either calls populateData, or,
 * when Constant.isAiAssetsSuccess accepts the status, hides the delete icon and displays the
 * content. Both paths log a result_detail_show event tagged failure or finish, and a failed query
 * only writes an error log.
 */
package com.dorvilio.ai.ui.player

import android.util.Log
import android.view.View

import androidx.core.view.isVisible

import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.OperationResult
import com.veltatix.base.utils.VivaLog

/**
 * 处理结果展示
 */
private fun BaseSinglePlayActivity.handleGeneratedContentResult(result: OperationResult<AiAssetsData>) {
    if (result.isSuccess && result.data != null) {

        // The property is copied to a local because the check above does not smart-cast it, and
        // the !! relies on that check.
        val data = result.data!!
        aiAssetsData = data
        val metadata = data.metadata

        // This is null when metadata is missing.
        val status = metadata?.status

        val isSuccess = Constant.isAiAssetsSuccess(status)

        binding.layoutGenerationSchedule.visibility = View.GONE
        if (!isSuccess) {
            populateData(data)
            // effect_name falls back to the text "null" when no template name exists.
            viewModel.registerEvent(
                "result_detail_show",
                pageName = "result_detail",
                customParams = mapOf(
                    "type" to "failure",
                    "effect_name" to (data.master_template?.name
                        ?: "null")
                ),
                toFirebase = true,
            )
        } else {
            binding.imgDelete.isVisible = false
            displayGeneratedContent(data)

            viewModel.registerEvent(
                "result_detail_show",
                pageName = "result_detail",
                customParams = mapOf(
                    "type" to "finish",
                    "effect_name" to (data.master_template?.name
                        ?: "null")
                ),
                toFirebase = true,
            )
        }
    } else {
        // Logging happens only when VivaLog.logLevel is at or below Log.ERROR.
        if (VivaLog.logLevel <= Log.ERROR) {
            Log.e("queryGeneratedContent", "查询失败: ${result.e?.message}")
        }
        if (binding.imgGenerationFailed.isVisible) {
            return
        }
    }
}
