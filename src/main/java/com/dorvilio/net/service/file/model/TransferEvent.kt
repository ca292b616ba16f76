package com.dorvilio.net.service.file.model

/**
 * What a transfer reports: Start, its progress (Progressing), the result file (ForResult, then
 * Success) and one terminal event (Success, Failure, Canceled or Timeout).
 */
sealed class TransferEvent<out T> {
    object Start : TransferEvent<Nothing>()

    data class Progressing<T>(val p: Progress) : TransferEvent<T>()

    data class ForResult<T>(val value: T) : TransferEvent<T>()

    data class Success<T>(val value: T) : TransferEvent<T>()

    data class Failure(val error: Throwable, val message: String? = error.message) : TransferEvent<Nothing>()

    object Canceled : TransferEvent<Nothing>()

    object Timeout : TransferEvent<Nothing>()
}
