package com.dorvilio.ai.common

import com.dorvilio.ai.BuildConfig

/**
 * The build's flavour (one per build, from BuildConfig.FLAVOR), the task status codes the
 * backend sends and the web pages' paths under the base URL.
 */
object Constant {
    private const val FLAVOR_EVNEVIK = "evnevik"
    private const val FLAVOR_DORVILIO = "dorvilio"

    /** Paths of the legal pages, appended to the base URL. */
    const val PUBLIC_PRIVACY = "privacy-policy"
    const val TERMS_OF_USE = "terms-of-use"

    /** Task status: 0 waiting in the queue, 2 generating, 1 done, 3 and 4 failed. */
    private const val TASK_WAIT = 0
    private const val TASK_SUCCESS = 1
    private const val TASK_LOADING = 2
    private const val TASK_ERROR = 3
    private const val TASK_ERROR_REJECTED = 4

    fun isFlavorEvnevik(): Boolean = BuildConfig.FLAVOR == FLAVOR_EVNEVIK

    fun isFlavorDorvilio(): Boolean = BuildConfig.FLAVOR == FLAVOR_DORVILIO

    val isFlavorEvnevik: Boolean
        @JvmName("isFlavorEvnevikProperty") get() = isFlavorEvnevik()

    val isFlavorDorvilio: Boolean
        @JvmName("isFlavorDorvilioProperty") get() = isFlavorDorvilio()

    /** Whether a work's status says it was generated. */
    fun isAiAssetsSuccess(status: Int?): Boolean = status == TASK_SUCCESS

    fun isGenerationTaskWait(taskStatus: Int?): Boolean = taskStatus == TASK_WAIT

    fun isGenerationTaskLoading(taskStatus: Int?): Boolean = taskStatus == TASK_LOADING

    fun isGenerationTaskSuccess(taskStatus: Int?): Boolean = taskStatus == TASK_SUCCESS

    fun isGenerationTaskError(taskStatus: Int?): Boolean =
        taskStatus == TASK_ERROR || taskStatus == TASK_ERROR_REJECTED
}
