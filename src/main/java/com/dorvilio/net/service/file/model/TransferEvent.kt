package com.dorvilio.net.service.file.model

/**
 * What a transfer reports: its progress, then one terminal event (success with the result,
 * failure with the error, or cancellation).
 */
sealed class TransferEvent<out T> {
    data class Progressing<T>(val p: Progress) : TransferEvent<T>()

    data class Success<T>(val value: T) : TransferEvent<T>()

    data class Failure(val error: Throwable, val message: String? = error.message) : TransferEvent<Nothing>()

    object Canceled : TransferEvent<Nothing>()
}
