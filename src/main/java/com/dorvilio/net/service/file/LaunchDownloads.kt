/*
 * Runs one IO-dispatcher download per item, with the shared semaphore capping how many run at
 * once. Each download's transfer events become batch events on the channel; terminal events also
 * record the item in the success, canceled or failure list and bump the finished counter under the
 * mutex.
 */
package com.dorvilio.net.service.file

import com.dorvilio.net.service.file.model.BatchEvent
import com.dorvilio.net.service.file.model.TransferEvent

import java.io.File

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit

/** 封装：启动每个下载协程的逻辑 */
private data class LaunchDownloads<T>(
	val items: List<T>,
	val jobs: MutableCollection<Job>,
	val sem: Semaphore,
	val urlOf: (T) -> String,
	val outFileOf: (T) -> File,
	val headersOf: (T) -> Map<String, String>,
	val chunkSize: Int,
	val channel: ProducerScope<BatchEvent<T>>,
	val mutex: Mutex,
	val successItems: MutableList<T>,
	val finished: Ref.IntRef,
	val canceledItems: MutableList<T>,
	val failureItems: MutableList<BatchEvent.FailureItem<T>>
) {
	/**
	 * Returns once every item is launched, not when downloads end; waiting means joining the jobs
	 * collected here.
	 */
	suspend fun launchAll(scope: CoroutineScope) {
		items.forEach { item ->
			val launched = scope.launch(Dispatchers.IO) {
				// The permit is held across the whole flow, including channel sends, so a slow
				// consumer keeps the slot busy.
				sem.withPermit {
					val url = urlOf(item)
					val out = outFileOf(item)
					val headers = headersOf(item)
					FileTransferKit.downloadToFileFlow(url, out, headers, chunkSize)
						.collect { evt ->
							when (evt) {
								is TransferEvent.Progressing -> channel.send(BatchEvent.ItemProgress(item, evt.p))
								is TransferEvent.Success -> {
									// Sending stays outside the lock, so a suspended send never
									// blocks other items' bookkeeping.
									mutex.withLock { successItems += item; finished.element++ }
									channel.send(BatchEvent.ItemSuccess(item, evt.value))
								}
								is TransferEvent.Canceled -> {
									mutex.withLock { canceledItems += item; finished.element++ }
									channel.send(BatchEvent.ItemCanceled(item))
								}
								is TransferEvent.Failure -> {
									mutex.withLock { failureItems += BatchEvent.FailureItem(item, evt.error); finished.element++ }
									channel.send(BatchEvent.ItemFailure(item, evt.error))
								}
								else -> {}
							}
						}
				}
			}
			jobs.add(launched)
		}
	}
}
