/*
 * Adapts a file-download event stream to optional percent and byte callbacks. The downloaded file
 * or the error is left in the two shared refs for the caller to read after collection ends. A
 * Canceled event is stored as a CancellationException in the error ref.
 */
package com.dorvilio.net.service.file

import com.dorvilio.net.service.file.model.TransferEvent
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

private class DownloadToFileCollector(
      private val onPercent: ((Int) -> Unit)?,
      private val onBytes: ((Long, Long) -> Unit)?,
      private val success: Ref.ObjectRef<File?>,
      private val error: Ref.ObjectRef<Throwable?>
) : FlowCollector<TransferEvent<File>> {
   override suspend fun emit(event: TransferEvent<File>) {
      when (event) {
         is TransferEvent.Progressing -> {
            onPercent?.invoke(event.p.percent)
            onBytes?.invoke(event.p.bytes, event.p.total)
         }

         is TransferEvent.Success -> success.element = event.value
         is TransferEvent.Failure -> error.element = event.error
         is TransferEvent.Canceled -> error.element = CancellationException("download canceled")
         else -> {}
      }
   }
}
