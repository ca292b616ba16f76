/*
 * Downloads files over the download Retrofit client, writes response bodies to local files and
 * reports progress as Flow events or callbacks. Single downloads use either an overwrite path
 * (emitAllWriteToFile) or a resume path (downloadToFileWithResumeFlow) that sends a Range header
 * based on the existing file length. The suspend and callback entry points collect these flows and
 * reduce them to a Result or to a single terminal callback. Batch downloads run the resume flow
 * for each item under a Semaphore, tag each event with its index and model, and mix in
 * BatchSummary snapshots. Overloads that take no scope need setDefaultScope or
 * enableBuiltinAppScope to have been called first, or requireDefaultScope throws.
 */
package com.dorvilio.net.service.file

import com.dorvilio.net.kit.NetClientKind
import com.dorvilio.net.kit.RetrofitKit
import com.dorvilio.net.service.file.cancelable.BatchHandle
import com.dorvilio.net.service.file.cancelable.BatchSession
import com.dorvilio.net.service.file.cancelable.DownloadHandle
import com.dorvilio.net.service.file.model.BatchEvent
import com.dorvilio.net.service.file.model.DownloadSpec
import com.dorvilio.net.service.file.model.Progress
import com.dorvilio.net.service.file.model.TransferEvent
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit
import okhttp3.ResponseBody
import retrofit2.Response

/** 文件传输工具 Kit（下载）
 *
 * - 下载：支持普通下载、断点续传、批量下载（Flow + 回调）
 * - 下载请求使用 [NetClientKind.DOWNLOAD] 对应的 Retrofit 服务
 */
object FileTransferKit {
    private const val TAG = "FileTransferKit"

    // --------------------------
    // 默认Scope（内置 + 可覆盖）
    // --------------------------

    @Volatile
    private var defaultScope: CoroutineScope? = null

    /**
     * 开启内置 Scope（SupervisorJob + Dispatchers.IO）
     * Kit 内部通常不建议直接依赖 Dispatchers.IO，
     * 但对 IO 密集操作（如文件传输）而言，这里是合理默认实现
     */
    fun enableBuiltinAppScope() {
        // Fast path without the lock; @Volatile makes a scope set on another thread visible to
        // this read.
        if (defaultScope != null) return
        // The second null check inside the lock stops two racing callers from each creating a
        // scope, so only the first one's scope is kept.
        synchronized(this) {
            if (defaultScope == null) {
                // SupervisorJob keeps one failed child from cancelling its siblings or the scope
                // itself.
                defaultScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
            }
        }
    }

    /**
     * 覆盖默认 Scope（推荐用于接入 Application / ViewModel / 专用 IO Scope）
     */
    fun setDefaultScope(scope: CoroutineScope) {
        // Replaces any previous scope unconditionally, including the built-in one; the old scope
        // is not cancelled here, so jobs already launched in it keep running.
        defaultScope = scope
    }

    /**
     * Used by the overloads that take no scope; it throws IllegalStateException when neither setup
     * call has run.
     */
    private fun requireDefaultScope(): CoroutineScope =
        defaultScope ?: throw IllegalStateException(
            "No default scope. Call setDefaultScope() or enableBuiltinAppScope()."
        )

/* ========================= 下载（Flow）========================= */

    /**
     * 下载文件并输出进度流，最终输出 outFile
     */
    fun downloadToFileFlow(
        url: String,
        outFile: File,
        headers: Map<String, String> = emptyMap(),
        chunkSize: Int = 8 * 1024
    ): Flow<TransferEvent<File>> = flow<TransferEvent<File>> {
        // Start is emitted before any network call, so a collector sees it even when the request
        // then fails.
        emit(TransferEvent.Start)

        val api = RetrofitKit.service(null, NetClientKind.DOWNLOAD, FileDownloadApi::class.java)

        // Null is passed where the resume path passes its range string, and emitAllWriteToFile
        // opens the file without append, so this path always writes the file from byte 0.
        val resp = api.download(url, null, headers)
        // error() throws IllegalStateException; the catch operator below turns it into a Failure
        // event.
        if (!resp.isSuccessful) error("HTTP ${resp.code()} ${resp.message()}")

        val body = resp.body() ?: error("empty body")

        // Every chunk written becomes one Progressing event; the lambda is suspend, so it can call
        // emit inside the flow builder.
        emitAllWriteToFile(
            body = body,
            outFile = outFile,
            chunkSize = chunkSize,
            onProgress = { p -> emit(TransferEvent.Progressing(p)) }
        )

        // ForResult and Success carry the same file; the batch paths drop ForResult and forward
        // only Success.
        emit(TransferEvent.ForResult(outFile))
        emit(TransferEvent.Success(outFile))
    }
        .catch {
            // On an upstream error the partly written file is deleted, and Failure is emitted as a
            // value, so the flow completes normally instead of throwing to the collector.
            safeDelete(outFile)
            emit(TransferEvent.Failure(it))
        }
        .flowOn(Dispatchers.IO)

    /**
     * 下载文件并输出进度流（Flow）
     *
     * 说明：
     * - 只负责【下载 → 写入文件 → 进度回传】
     * - 不负责协程生命周期管理（如取消、去重、并发上限）
     * - 适合已有外部调度、只想要 Flow 结果的场景
     *
     * @param url 下载地址
     * @param outFile 文件输出路径（下载过程中会不断写入）
     * @param headers 请求头（可选）
     *
     * @return Flow<Progress>
     *
     * 说明：
     * - emit(Progress) 表示下载进行中的进度
     * - 下载完成后 Flow 自动 completed
     * - 下载失败时 Flow 自动 fail（throw Exception）
     *
     * 协程：
     * - 下载在 IO 线程执行
     * - Flow 的 collect 回调在收集者的 CoroutineContext 中执行
     */
    fun downloadProgressFlow(
        url: String,
        outFile: File,
        headers: Map<String, String> = emptyMap()
    ): Flow<Progress> = flow {

        // No Start, ForResult or Success events here: collectors see only Progress values. Errors
        // are not caught, so they reach the collector as exceptions and the partly written file is
        // left in place.
        val api = RetrofitKit.service(null, NetClientKind.DOWNLOAD, FileDownloadApi::class.java)

        val resp = api.download(url, null, headers)
        if (!resp.isSuccessful) error("HTTP ${resp.code()} ${resp.message()}")
        val body = resp.body() ?: error("empty body")

        // Fixed 8 KiB buffer, because this function has no chunkSize parameter.
        emitAllWriteToFile(body, outFile, 8 * 1024) { progress ->
            emit(progress)
        }

    }.flowOn(Dispatchers.IO)

    /**
     * 下载文件（直接等待完成）
     *
     * - 基于 downloadToFileFlow 封装
     * - 收集最后的 Success 结果
     */
    suspend fun downloadToFile(
        url: String,
        outFile: File,
        headers: Map<String, String> = emptyMap(),
        onPercent: ((percent: Int) -> Unit)? = null,
        onBytes: ((downloaded: Long, total: Long) -> Unit)? = null
    ): Result<File> {
        // Both vars are written only from the collect lambda, which runs sequentially in this
        // coroutine, so they need no synchronization.
        var resultFile: File? = null
        var throwable: Throwable? = null

        try {
            // Example: Progress(bytes=4096, total=16384, percent=25) calls onPercent(25) and
            // onBytes(4096, 16384); with an unknown length, total and percent are both -1.
            downloadToFileFlow(url, outFile, headers).collect { ev ->
                when (ev) {
                    is TransferEvent.Progressing -> {
                        onPercent?.invoke(ev.p.percent)
                        onBytes?.invoke(ev.p.bytes, ev.p.total)
                    }

                    is TransferEvent.Success -> resultFile = ev.value
                    is TransferEvent.Failure -> throwable = ev.error
                    else -> Unit
                }
            }
        } catch (ce: CancellationException) {
            // 取消作为结果放入 Result（不抛异常）
            if (throwable == null) throwable = ce
        } catch (t: Throwable) {
            // Any other exception that escapes the flow becomes the failure directly; Failure
            // events from the catch operator are handled in the block below.
            return Result.failure(t)
        }

        // A stored error takes priority over Success: it is rethrown and caught so it becomes
        // Result.failure. A flow that ended with neither event yields IllegalStateException.
        return try {
            throwable?.let { throw it }
            resultFile?.let { f -> Result.success(f) }
                ?: Result.failure(IllegalStateException("download finished without Success event"))
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * 单文件下载（回调形式，使用默认 Scope）
     */
    fun startDownload(
        url: String,
        outFile: File,
        headers: Map<String, String> = emptyMap(),
        chunkSize: Int = 8 * 1024,
        onEvent: (TransferEvent<File>) -> Unit
    ): DownloadHandle = startDownload(requireDefaultScope(), url, outFile, headers, chunkSize, onEvent)

    /**
     * 单文件下载（回调形式，在指定 Scope 的 IO 线程中执行），返回可取消的 [DownloadHandle]
     */
    fun startDownload(
        scope: CoroutineScope,
        url: String,
        outFile: File,
        headers: Map<String, String> = emptyMap(),
        chunkSize: Int = 8 * 1024,
        onEvent: (TransferEvent<File>) -> Unit
    ): DownloadHandle {
        // The id is the file name plus the current millisecond, so two starts for the same name in
        // the same millisecond get the same id.
        val taskId = "${outFile.name}#${System.currentTimeMillis()}"
        // Shared by the collect branch and both catch blocks, so onEvent receives exactly one of
        // Success, Failure, Canceled or Timeout.
        val finalEmitted = AtomicBoolean(false)

        // 终态事件只回调一次
        fun emitFinalOnce(event: TransferEvent<File>) = startDownloadEmitFinalOnce(finalEmitted, onEvent, event)

        // The download runs on Dispatchers.IO whatever the scope's dispatcher is, so onEvent is
        // also invoked on an IO thread.
        val job = scope.launch(Dispatchers.IO) {
            try {
                // Uses the resume flow, so an existing outFile is continued with a Range request
                // instead of being overwritten.
                downloadToFileWithResumeFlow(url, outFile, headers, chunkSize).collect { ev ->
                    when (ev) {
                        is TransferEvent.Success,
                        is TransferEvent.Failure,
                        is TransferEvent.Canceled,
                        is TransferEvent.Timeout -> emitFinalOnce(ev)

                        else -> onEvent(ev)
                    }
                }
            } catch (ce: CancellationException) {
                // Canceled is reported before the rethrow, which keeps the job in its cancelled
                // state; if a terminal event was already delivered, the compare-and-set makes this
                // a no-op.
                emitFinalOnce(TransferEvent.Canceled)
                throw ce
            } catch (t: Throwable) {
                // The resume flow emits no Failure of its own, so its errors arrive here and are
                // reported once.
                emitFinalOnce(TransferEvent.Failure(t))
            }
        }
        // The handle wraps the launched Job; taskId only labels it.
        return DownloadHandle(taskId, job)
    }

    internal fun startDownloadEmitFinalOnce(
        finished: AtomicBoolean,
        onEvent: (TransferEvent<File>) -> Unit,
        ev: TransferEvent<File>
    ) {
        // compareAndSet lets only the first caller through, even when calls race on different
        // threads.
        if (finished.compareAndSet(false, true)) {
            onEvent(ev)
        }
    }

    /* ========================= 断点续传（Flow）========================= */

    /**
     * 支持断点续传的下载（Flow + Progress）
     *
     * 语义：
     * - 本方法是“单文件下载语义”，适合你在 Handle/Batch 内复用
     * - 成功完成后输出 ForResult(outFile) 与 Success(outFile)
     * - 取消/失败交由上层调度器（Handle/Batch）统一输出
     */
    fun downloadToFileWithResumeFlow(
        url: String,
        outFile: File,
        headers: Map<String, String> = emptyMap(),
        chunkSize: Int = 8 * 1024
    ): Flow<TransferEvent<File>> = flow<TransferEvent<File>> {

        emit(TransferEvent.Start)

        val api = RetrofitKit.service(null, NetClientKind.DOWNLOAD, FileDownloadApi::class.java)

        // Creates missing parent directories so FileOutputStream can open the file.
        outFile.parentFile?.mkdirs()
        val existing = if (outFile.exists()) outFile.length() else 0L
        // Example: 1000 bytes already on disk give "bytes=1000-", which asks for the rest; an
        // absent or empty file sends no range.
        val range = if (existing > 0L) "bytes=$existing-" else null

        val resp = api.download(url, range, headers)

        // 416 表示该文件已完成或服务端认为无需再下，视为成功
        if (resp.code() == 416 && existing > 0L) {
            // Nothing is read and no Progressing event is sent; the file on disk is taken as
            // complete.
            emit(TransferEvent.ForResult(outFile))
            emit(TransferEvent.Success(outFile))
            return@flow
        }
        if (!resp.isSuccessful) {
            error("HTTP ${resp.code()} ${resp.message()}")
        }

        val body = resp.body() ?: error("empty body")

        // Only 206 means the server honored the range; 200 means it sent the whole body.
        val isPartial = resp.code() == 206
        val baseDone = existing

        // 服务端忽略 Range（返回 200）时，从头覆盖写入
        if (!isPartial && existing > 0L) {
            // A 200 reply carries the full file, so the old bytes are removed and the body is
            // written from the start.
            outFile.delete()
        }

        // Total size for the Progressing events; -1 when it cannot be determined (see
        // resolveTotalBytes).
        val total: Long = resolveTotalBytes(resp, existing, isPartial)
        // Appends only when the server returned the remainder of bytes already on disk; otherwise
        // the stream truncates the file.
        val append: Boolean = isPartial && outFile.exists() && existing > 0L

        body.byteStream().use { input ->
            FileOutputStream(outFile, append).use { os ->
                val buf = ByteArray(chunkSize)
                var done = baseDone

                while (true) {
                    // Checked before each read, so cancellation stops the copy within one chunk;
                    // the exception also closes both streams through use.
                    if (!currentCoroutineContext().isActive) throw CancellationException("download canceled")
                    val n = input.read(buf)
                    // read returns -1 at end of stream; a read of 0 bytes simply loops again.
                    if (n == -1) break

                    os.write(buf, 0, n)
                    done += n

                    // Example: 1000 bytes on disk, total 5000, a read of 2000 bytes gives done
                    // 3000 and percent 60.
                    emit(
                        TransferEvent.Progressing(
                            Progress(
                                bytes = done,
                                total = total,
                                percent = percentOf(done, total)
                            )
                        )
                    )
                }
                // Flushed before use closes the stream, so every byte is on disk before Success is
                // emitted.
                os.flush()
            }
        }

        // Reached only after the whole body has been written.
        emit(TransferEvent.ForResult(outFile))
        emit(TransferEvent.Success(outFile))

    }.flowOn(Dispatchers.IO)

    /**
     * 断点续传下载完成（直接等待）
     */
    suspend fun downloadToFileWithResume(
        url: String,
        outFile: File,
        headers: Map<String, String> = emptyMap()
    ): Result<File> {
        // Same Range, 416 and 206 rules as downloadToFileWithResumeFlow, but with no events and no
        // cancellation check in the copy loop; every error, including cancellation, is returned as
        // Result.failure instead of being thrown.
        return try {
            val api = RetrofitKit.service(null, NetClientKind.DOWNLOAD, FileDownloadApi::class.java)

            outFile.parentFile?.mkdirs()
            val existing = if (outFile.exists()) outFile.length() else 0L
            val range = if (existing > 0L) "bytes=$existing-" else null

            val resp = api.download(url, range, headers)
            // A 416 reply with bytes already on disk counts as complete without reading a body.
            if (resp.code() == 416 && existing > 0L) return Result.success(outFile)
            if (!resp.isSuccessful) error("HTTP ${resp.code()} ${resp.message()}")

            val body = resp.body() ?: error("empty body")

            val isPartial = resp.code() == 206
            // A 200 reply with existing bytes replaces the file, because the body holds the whole
            // file.
            if (!isPartial && existing > 0L) outFile.delete()

            val append = isPartial && outFile.exists() && existing > 0L

            // Only the blocking copy moves to IO; the request itself runs in the caller's context.
            withContext(Dispatchers.IO) {
                body.byteStream().use { input ->
                    FileOutputStream(outFile, append).use { os ->
                        val buf = ByteArray(8 * 1024)
                        while (true) {
                            val n = input.read(buf)
                            if (n == -1) break
                            os.write(buf, 0, n)
                        }
                        os.flush()
                    }
                }
            }

            Result.success(outFile)
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /* ========================= 内部工具 ========================= */

    /**
     * 将响应体写入 outFile，每写入一块回调一次进度；协程取消时中断写入
     */
    internal suspend fun emitAllWriteToFile(
        body: ResponseBody,
        outFile: File,
        chunkSize: Int,
        onProgress: suspend (Progress) -> Unit
    ) {
        // contentLength gives -1 when the length is unknown; 0 is also turned into -1, so an empty
        // body reports total -1 and percent -1.
        var total = body.contentLength()
        if (total <= 0L) total = -1L

        var done = 0L
        val buf = ByteArray(chunkSize)

        // FileOutputStream is opened without append, so the file is always rewritten from the
        // start.
        body.byteStream().use { input ->
            FileOutputStream(outFile).use { os ->
                while (true) {
                    // Uses kotlin.coroutines.coroutineContext, the context of the calling
                    // coroutine; cancellation stops the copy between chunks.
                    if (!coroutineContext.isActive) throw CancellationException("download canceled")
                    val n = input.read(buf)
                    if (n == -1) break

                    os.write(buf, 0, n)
                    done += n

                    // Multiplying before dividing keeps integer precision: 4096 of 16384 gives
                    // 409600 / 16384 = 25.
                    val percent = if (total > 0L) (100 * done / total).toInt() else -1
                    // Called once per chunk written, after the write, so bytes never exceeds what
                    // is on disk.
                    onProgress(Progress(done, total, percent))
                }
                os.flush()
            }
        }
    }

    /**
     * Example: 2500 of 5000 gives 50; a total of 0 or -1 gives -1 instead of dividing by zero.
     */
    internal fun percentOf(done: Long, total: Long): Int =
        if (total > 0L) (done * 100 / total).toInt() else -1

    /**
     * 计算总字节数：优先 Content-Range 的总长度（仅 206），其次 Content-Length，
     * 最后用响应体长度（206 时加上已有长度）；未知时返回 -1
     */
    internal fun resolveTotalBytes(resp: Response<ResponseBody>, existing: Long, isPartial: Boolean): Long {
        // Content-Range is read only for a 206 reply. For "bytes 1000-4999/5000" the text after
        // '/' is "5000"; a "*" there fails toLongOrNull and falls through to Content-Length.
        if (isPartial) {
            val fromRange = resp.headers()["Content-Range"]
                ?.substringAfter('/')
                ?.trim()
                ?.toLongOrNull()
            if (fromRange != null && fromRange > 0L) return fromRange
        }

        // Checked after Content-Range. For a 206 the header holds only the remaining bytes, so the
        // existing length is added.
        resp.headers()["Content-Length"]?.toLongOrNull()?.let { length ->
            if (length > 0L) return if (isPartial) existing + length else length
        }

        // Last resort is the body's own length, with the same rule of adding existing bytes: 1000
        // on disk plus a 206 body of 4000 gives 5000.
        val bodyLength = resp.body()?.contentLength() ?: -1L
        if (bodyLength > 0L) {
            return if (isPartial) existing + bodyLength else bodyLength
        }
        // -1 means unknown; percentOf then also returns -1.
        return -1L
    }

    /**
     * runCatching swallows any exception and the boolean from delete is ignored, so this never
     * throws, even if the file stays.
     */
    internal fun safeDelete(file: File) {
        runCatching {
            if (file.exists()) {
                file.delete()
            }
        }
    }

    /* ========================= 批量下载（Flow + 并发）========================= */

    /**
     * 批量下载并返回事件流
     *
     * Events:
     * - BatchItemEvent<T>：每个任务事件（可区分 taskIndex + model）
     * - BatchSummary：批量统计汇总（result + items）
     *
     * 设计要点：
     * - 支持并发上限 maxConcurrency
     * - 支持故障隔离（单任务失败不影响整批继续跑）
     * - 支持协程取消：collect 取消时取消子任务（structured concurrency）
     */
    fun downloadBatchFlow(
        items: List<DownloadSpec>,
        maxConcurrency: Int = 3,
        chunkSize: Int = 8 * 1024
    ): Flow<BatchEvent<DownloadSpec>> = downloadBatchFlow<DownloadSpec>(
        items = items,
        maxConcurrency = maxConcurrency,
        chunkSize = chunkSize,
        urlOf = { it.url },
        outFileOf = { it.outFile },
        headersOf = { it.headers },
        emitInitialSummary = false
    )

    /**
     * 业务侧通用：批量下载任意业务模型
     *
     * 设计说明：
     * - 该函数通过 channelFlow + coroutineScope，确保批量下载在 collect 取消时，
     *   能够取消内部所有子协程（Structured Concurrency）
     *
     * - 不持有 collector：返回纯 Flow
     *
     * @param items 批量业务模型列表
     * @param maxConcurrency 最大并发下载数
     * @param chunkSize 写入缓冲区大小
     *
     * @param urlOf 从业务模型提取下载 URL
     * @param outFileOf 从业务模型提取本地输出文件
     * @param headersOf 从业务模型提取请求头（默认空）
     *
     * @return Flow<BatchEvent<T>> 批量事件流
     */
    fun <T : Any> downloadBatchFlow(
        items: List<T>,
        maxConcurrency: Int = 3,
        chunkSize: Int = 8 * 1024,

        urlOf: (T) -> String,
        outFileOf: (T) -> File,
        headersOf: (T) -> Map<String, String> = { emptyMap() },

        emitInitialSummary: Boolean = false
    ): Flow<BatchEvent<T>> = channelFlow {
        // Running tally for this collection; several item coroutines call updateSummary
        // concurrently, so each reassignment happens under summaryMutex.
        var summary = BatchSummary<T>()
        val summaryMutex = Mutex()

        // Only item events change the tally; summary events pass through untouched.
        suspend fun updateSummary(event: BatchEvent<T>) {
            when (event) {
                is BatchEvent.BatchItemEvent<T> -> {
                    summaryMutex.withLock {
                        summary = applyItemEventToSummary(summary, event)
                    }
                }

                else -> {
                    // 这里不更新，summary 只用于“生成兜底”
                }
            }
        }

        // trySend does not suspend, so this works from non-suspend code, but when the channel
        // buffer is full the snapshot is not delivered instead of waiting.
        fun emitBatchSummary(status: BatchStatus) {
            trySend(
                BatchEvent.BatchSummary(
                    result = summary.toBatchResult(status),
                    items = summary.items
                )
            )
        }

        // Optional Pending snapshot before any download, built from the empty BatchSummary.
        if (emitInitialSummary) {
            emitBatchSummary(status = BatchStatus.Pending)
        }

        // ★ 运行期状态：只存在于 downloadBatchFlow 内部（每次 collect 单独一份）
        val semaphore = Semaphore(maxConcurrency)
        // Shared by all items: only the first item to start sends a Start item event and the
        // Loading snapshot, and later items' Start events are not forwarded.
        val startedOnce = AtomicBoolean(false)
        // ★ 批量聚合状态：只在本次 collect 内有效
        val batchAgg = BatchCollector<T>(items.map { it.toString() })

        // coroutineScope suspends until every launched item ends, so the final Pending snapshot is
        // always the last event. Download errors are turned into events by the catch operator, so
        // they do not cancel sibling items.
        coroutineScope {
            // All item coroutines are launched at once, and the semaphore (maxConcurrency must be
            // positive) decides how many run: with 10 items and 3 permits, 3 download while 7
            // wait.
            items.forEachIndexed { i, m ->
                val model = m
                // The extractors run here on the collecting coroutine for every item, before any
                // permit is taken.
                val url = urlOf(model)
                val out = outFileOf(model)
                val headers = headersOf(model)
                // Launched as a child of channelFlow's scope, so cancelling the collector cancels
                // every item.
                launch {
                    semaphore.withPermit {

                        // 该任务是否已经有终态（Completed / Failed / Canceled / Timeout）
                        val terminalOnce = AtomicBoolean(false)

                        suspend fun emitTerminalOnce(event: TransferEvent<File>) {
                            // Per-item guard: only the first terminal event of an item is counted
                            // and sent.
                            if (!terminalOnce.compareAndSet(false, true)) return

                            // 更新本地 Summary 副本（关键）
                            updateSummary(BatchEvent.BatchItemEvent(i, model, event))

                            // 发 item 事件给外部
                            val itemEvent = BatchEvent.BatchItemEvent(i, model, event)
                            // send suspends while the buffer is full, so item events are not
                            // dropped, unlike the trySend snapshots.
                            send(itemEvent)

                            // 批量聚合给出状态时才发 Summary 快照
                            val status = batchAgg.onEvent(itemEvent) ?: return

                            // ★ 这里用的是“本地 summary 副本”的 status（成功/失败/取消计数准确）
                            trySend(
                                BatchEvent.BatchSummary(
                                    result = summary.toBatchResult(status),
                                    items = summary.items
                                )
                            )
                        }

                        // Per-item flag that, together with startedOnce, limits the Start handling
                        // to one pass.
                        var producedSummaryAtStart = false

                        // This path writes straight to the item's output file and resumes from its
                        // current length.
                        downloadToFileWithResumeFlow(url, out, headers, chunkSize)
                            .catch { t ->
                                // flow 本身出错兜底（例如 createService 失败等极端情况）
                                if (t !is CancellationException) {
                                    // Cancellation is left to propagate; any other upstream error
                                    // becomes this item's Failure.
                                    emitTerminalOnce(TransferEvent.Failure(t))
                                }
                            }
                            .collect { transferEvent ->
                                when (transferEvent) {
                                    is TransferEvent.Start -> {
                                        // startedOnce is shared, so this branch runs for only one
                                        // item in each collection.
                                        if (!producedSummaryAtStart && startedOnce.compareAndSet(
                                                false,
                                                true
                                            )
                                        ) {
                                            val event = BatchEvent.BatchItemEvent(
                                                taskIndex = i,
                                                model = model,
                                                event = TransferEvent.Start
                                            )
                                            send(event)
                                            producedSummaryAtStart = true
                                            // Start is added to the summary after it is sent, so
                                            // the Loading snapshot below already counts it.
                                            updateSummary(event)

                                            // 首次开始：只生成一次 Loading 快照
                                            trySend(
                                                BatchEvent.BatchSummary(
                                                    result = summary.toBatchResult(BatchStatus.Loading),
                                                    items = summary.items
                                                )
                                            )
                                        }
                                        // 后续 Start 不再输出 Summary，避免刷流
                                    }

                                    is TransferEvent.Progressing -> {
                                        // Each progress value is rewrapped with the item's index
                                        // and model.
                                        val event = BatchEvent.BatchItemEvent(
                                            taskIndex = i,
                                            model = model,
                                            event = TransferEvent.Progressing(transferEvent.p)
                                        )
                                        // Progress updates the tally, but no snapshot is sent, so
                                        // summaries refresh only on Start and on terminal events.
                                        updateSummary(event)

                                        // 外部需要 item 级进度：保留
                                        send(event)

                                        // 批量大盘刷新：Progress 不出 Summary，避免高频刷流
                                    }

                                    is TransferEvent.ForResult -> {
                                        // 默认掐掉，不外部输出
                                    }

                                    is TransferEvent.Success -> {
                                        // Success, Failure, Canceled and Timeout all go through
                                        // emitTerminalOnce, so each item ends exactly once.
                                        emitTerminalOnce(
                                            TransferEvent.Success(transferEvent.value)
                                        )
                                    }

                                    is TransferEvent.Failure -> {
                                        emitTerminalOnce(
                                            TransferEvent.Failure(transferEvent.error)
                                        )
                                    }

                                    is TransferEvent.Canceled -> {
                                        emitTerminalOnce(TransferEvent.Canceled)
                                    }

                                    is TransferEvent.Timeout -> {
                                        emitTerminalOnce(TransferEvent.Timeout)
                                    }
                                }
                            }
                    }
                }
            }
        }

        // 所有任务结束后发最终快照，这里发 Pending（更语义化），也可以发 Loading
        emitBatchSummary(status = BatchStatus.Pending)
    }

    /* ========================= 批量下载（Handle 管理 + 可取消 + 去重）========================= */

    /**
     * 批量下载入口（统一管理运行期句柄）：
     *
     * - 每次调用返回新的 [BatchSession]，运行期句柄只存在于其中的 Handle 内部
     * - 支持按 id 取消单任务、cancelAll 取消全部
     * - 默认策略：已完成 id 不再发起下载，直接补发 Success(outFile)
     */
    fun startBatchDownload(
        items: List<DownloadSpec>,
        maxConcurrency: Int = 3,
        chunkSize: Int = 8 * 1024,
        scope: CoroutineScope = requireDefaultScope()
    ): BatchSession<String, DownloadSpec> = startBatchDownload(
        scope = scope,
        items = items,
        maxConcurrency = maxConcurrency,
        chunkSize = chunkSize,
        keyOf = { it.id },
        urlOf = { it.url },
        outFileOf = { it.outFile },
        headersOf = { it.headers }
    )

    /**
     * 启动批量下载（Handle 管理，使用默认 Scope）+ 同时返回事件流
     *
     * 返回：
     * - handle：句柄（内部逻辑只用 handle）
     * - flow：批量事件流（业务侧 collect）
     */
    fun startBatchDownload(
        items: List<DownloadSpec>,
        maxConcurrency: Int = 3,
        chunkSize: Int = 8 * 1024,

        keyOf: (DownloadSpec) -> String,
        urlOf: (DownloadSpec) -> String,
        outFileOf: (DownloadSpec) -> File,
        headersOf: (DownloadSpec) -> Map<String, String> = { emptyMap() }
    ): BatchSession<String, DownloadSpec> = startBatchDownload(
        scope = requireDefaultScope(),
        items = items,
        maxConcurrency = maxConcurrency,
        chunkSize = chunkSize,
        keyOf = keyOf,
        urlOf = urlOf,
        outFileOf = outFileOf,
        headersOf = headersOf
    )

    fun <T : Any, K : Any> startBatchDownload(
        scope: CoroutineScope,
        items: List<T>,
        maxConcurrency: Int = 3,
        chunkSize: Int = 8 * 1024,

        keyOf: (T) -> K,
        urlOf: (T) -> String,
        outFileOf: (T) -> File,
        headersOf: (T) -> Map<String, String> = { emptyMap() }
    ): BatchSession<K, T> {

        // The session is tied to the scope's Job; a scope without a Job throws
        // IllegalStateException here.
        val parentJob = scope.coroutineContext[Job]
            ?: throw IllegalStateException("scope must have Job (use viewModelScope/lifecycleScope)")

        // 关键：用 SupervisorJob(parent)，让 handle.cancel() 只取消子协程，不会因为“首个失败任务”级联取消整个 batch
        val supervisor = SupervisorJob(parent = parentJob)
        // Children run on IO under the supervisor, and cancelling the parent Job also cancels the
        // supervisor and everything in it.
        val jobScope = CoroutineScope(supervisor + Dispatchers.IO)

        // Shared key-to-job map that the handle uses; a duplicate key overwrites the earlier
        // entry, so the map holds only the last job launched for that key.
        val jobMap = ConcurrentHashMap<K, Job>()
        val handle = BatchHandle(sessionJob = supervisor, jobs = jobMap)

        // channelFlow is cold: nothing launches and jobMap stays empty until events is collected,
        // and each collection launches a new set of jobs. The jobs run in jobScope, not in the
        // flow's own scope.
        val flow = channelFlow {
            // Here the BatchCollector keeps the tally and builds every snapshot, in place of
            // BatchSummary.
            val collector = BatchCollector<T>(
                allTaskNames = items.map { it.toString() },
                emitInitialSummary = false
            )

            val summaryMutex = Mutex()
            suspend fun updateSummary(event: BatchEvent<T>) {
                if (event !is BatchEvent.BatchItemEvent<T>) return
                summaryMutex.withLock {
                    collector.onEvent(event)
                }
            }

            fun emitBatchSummary(status: BatchStatus) {
                trySend(
                    BatchEvent.BatchSummary(
                        result = collector.resultOf(status),
                        items = collector.snapshotItems()
                    )
                )
            }

            // Permits limit how many items run at once; the value must be positive.
            val semaphore = Semaphore(maxConcurrency)
            // Only the first item to start in each collection sends a Start item event.
            val startedOnce = AtomicBoolean(false)

            // keyOf runs eagerly on the collecting coroutine; the other extractors run inside the
            // permit.
            val children = items.mapIndexed { i, m ->
                val key: K = keyOf(m)
                jobScope.launch {
                    semaphore.withPermit {

                        val model = m
                        val url = urlOf(model)
                        val out = outFileOf(model)
                        val headers = headersOf(model)

                        // A non-empty output counts as already complete (for example 5000 bytes on
                        // disk), so no request is made and Start and Success are reported right
                        // away.
                        if (out.exists() && out.length() > 0L) {
                            // 直接完成的情况构造一个“最小化 Start+Success 事件”，方便走同一条汇总链路
                            val startEvt = BatchEvent.BatchItemEvent(i, model, TransferEvent.Start)
                            val successEvt =
                                BatchEvent.BatchItemEvent(i, model, TransferEvent.Success(out))

                            // Start goes to the collector for every skipped item, but it is sent
                            // outward only if this is the first item to start.
                            collector.onEvent(startEvt)

                            if (startedOnce.compareAndSet(false, true)) {
                                send(startEvt)
                                emitBatchSummary(BatchStatus.Loading)
                            }

                            send(successEvt)
                            collector.onEvent(successEvt)
                            // Returns at once, so the permit is released without a download.
                            return@withPermit
                        }

                        val terminalOnce = AtomicBoolean(false)

                        // Accepts an out-projected event and casts it back so it fits
                        // BatchItemEvent<T> with File.
                        suspend fun emitTerminalOnce(event: TransferEvent<out File>) {
                            if (!terminalOnce.compareAndSet(false, true)) return

                            @Suppress("UNCHECKED_CAST")
                            val casted = event as TransferEvent<File>
                            val itemEvent = BatchEvent.BatchItemEvent(i, model, casted)
                            // The tally is updated before the event is sent, so a snapshot taken
                            // later already includes it.
                            updateSummary(itemEvent)
                            send(itemEvent)
                        }

                        var producedSummaryAtStart = false
                        // Bytes go to a side file that becomes out only on success, so a non-empty
                        // out is always whole and an interrupted run resumes from the side file.
                        val part = File(out.path + ".part")

                        // Bytes go to the .part file, so a rerun resumes from that file's length
                        // through a Range request.
                        downloadToFileWithResumeFlow(url, part, headers, chunkSize)
                            .catch { t -> emitTerminalOnce(TransferEvent.Failure(t)) }
                            .collect { transferEvent ->
                                when (transferEvent) {
                                    is TransferEvent.Start -> {
                                        // One Start item event per collection, from whichever item
                                        // starts first.
                                        if (startedOnce.compareAndSet(false, true)) {
                                            send(BatchEvent.BatchItemEvent(i, model, TransferEvent.Start))
                                        }
                                        // The flag is per item, so each item that starts sends one
                                        // Loading snapshot; N items can give up to N Loading
                                        // snapshots.
                                        if (!producedSummaryAtStart) {
                                            producedSummaryAtStart = true
                                            emitBatchSummary(BatchStatus.Loading)
                                        }
                                    }

                                    is TransferEvent.Progressing -> {
                                        val evt = BatchEvent.BatchItemEvent(
                                            taskIndex = i,
                                            model = model,
                                            event = TransferEvent.Progressing(transferEvent.p)
                                        )
                                        // Progress is forwarded but not fed to the collector.
                                        send(evt)
                                    }

                                    is TransferEvent.ForResult -> {
                                        // 默认掐掉，不外发
                                    }

                                    is TransferEvent.Success -> {
                                        // renameTo returns false when the move fails; the item
                                        // then ends with an IOException Failure and the .part file
                                        // stays where it is.
                                        emitTerminalOnce(
                                            if (part.renameTo(out)) TransferEvent.Success(out)
                                            else TransferEvent.Failure(IOException("cannot move $part to $out"))
                                        )
                                    }

                                    is TransferEvent.Failure -> {
                                        emitTerminalOnce(TransferEvent.Failure(transferEvent.error))
                                    }

                                    is TransferEvent.Canceled -> {
                                        emitTerminalOnce(TransferEvent.Canceled)
                                    }

                                    is TransferEvent.Timeout -> {
                                        emitTerminalOnce(TransferEvent.Timeout)
                                    }
                                }
                            }
                    }
                }.also { job -> jobMap[key] = job }
            }

            // 收尾：等待所有子任务结束（join 会挂起，不会忙等）
            children.joinAll()
            // Runs only after every child has ended; the handle shares this map, so it holds no
            // jobs afterwards.
            jobMap.clear()

            // Pending 更语义化；如果你更想“仍算进行中”，也可以 Loading
            emitBatchSummary(BatchStatus.Pending)
        }

        // Returns before anything downloads; work starts only when the events flow is collected.
        return BatchSession(handle = handle, events = flow)
    }
}
