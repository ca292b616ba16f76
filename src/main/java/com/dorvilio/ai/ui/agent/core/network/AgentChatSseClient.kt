/*
 * Sends a JSON body by POST to a server-sent-events endpoint through OkHttp and turns the listener
 * callbacks into a Flow of SseStreamResult values. Each collection builds the request, opens an
 * event source from the shared factory, and maps open, parsed events, close and failure to Open,
 * Event, Closed or Error. Close and failure also close the channel. The live source and a
 * user-cancel flag sit in volatile fields, so cancel() on another thread can stop the stream. Both
 * cancel() and flow teardown set the flag before cancelling, so the onFailure that follows is
 * emitted as Closed rather than Error.
 */
package com.dorvilio.ai.ui.agent.core.network

import android.util.Log
import androidx.annotation.Keep
import com.dorvilio.ai.ui.agent.core.network.sse.SseClientProvider
import com.dorvilio.ai.ui.agent.feature.data.dto.AlgoEventDto
import com.dorvilio.ai.util.gson
import java.io.EOFException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener

@Keep
class AgentChatSseClient {

    /**
     * Holds the source of the latest stream so cancel() can reach it. It is volatile because
     * cancel may run on a different thread from the OkHttp callbacks.
     */
    @Volatile
    private var currentEventSource: EventSource? = null

    /**
     * onFailure reads this to decide whether a failure was a user abort. cancel() and flow
     * teardown set it, and each new collection clears it.
     */
    @Volatile
    private var isCanceledByUser: Boolean = false

    fun cancel() {
        Log.e("AgentChatSseClient", "cancel()")
        // The flag is set before the cancel call so that the failure callback caused by cancelling
        // already sees it.
        isCanceledByUser = true
        currentEventSource?.cancel()
        currentEventSource = null
    }

    /**
     * - 成功解析到事件：trySend(Event(...))
     * - 正常结束 / 用户取消：Closed 后 close flow；服务器发 [DONE] 时忽略
     * - 数据解析失败：trySend(Error(...))，不关闭 flow
     * - onFailure：trySend(Error(...)) 后 close flow
     * - The listener cannot suspend, so the buffer is unlimited and trySend drops no event.
     */
    fun stream(
        url: String,
        bodyJson: String,
        extraHeaders: Map<String, String> = emptyMap()
    ): Flow<SseStreamResult<AlgoEventDto>> = callbackFlow {

        // Reset on each collection, so a cancel from an earlier stream does not make this stream's
        // failures look like aborts.
        isCanceledByUser = false

        val requestBuilder = Request.Builder()
            .url(url)
            .post(
                bodyJson.toRequestBody("application/json; charset=utf-8".toMediaType())
            )

        // Request.Builder.header replaces any earlier value with the same name instead of adding a
        // second one.
        extraHeaders.forEach { (k, v) ->
            requestBuilder.header(k, v)
        }

        val request = requestBuilder.build()

        val sseFactory = SseClientProvider.instance.getEventSourceFactory()
        val listener = object : EventSourceListener() {

            override fun onOpen(eventSource: EventSource, response: Response) {
                trySend(
                    SseStreamResult.Open(
                        code = response.code,
                        message = response.message
                    )
                )
            }

            override fun onEvent(
                eventSource: EventSource,
                id: String?,
                type: String?,
                data: String
            ) {
                val raw = data.trim()
                // Whitespace-only payloads emit nothing.
                if (raw.isEmpty()) return

                // 常规 AI SSE 结束哨兵
                if (raw == "[DONE]") {
                    return
                }

                // A parse failure emits Error and returns without closing, so later events on the
                // same connection still arrive.
                val parsed = runCatching {
                    gson.fromJson(raw, AlgoEventDto::class.java)
                }.getOrElse { e ->
                    trySend(
                        SseStreamResult.Error(
                            message = "SSE 数据解析失败: ${e.message}\nraw=$raw",
                            throwable = e
                        )
                    )
                    return
                }

                trySend(
                    SseStreamResult.Event(
                        data = parsed,
                        eventId = id
                    )
                )
            }

            override fun onClosed(eventSource: EventSource) {
                trySend(
                    SseStreamResult.Closed()
                )
                close()
            }

            override fun onFailure(
                eventSource: EventSource,
                t: Throwable?,
                response: Response?
            ) {
                // peekBody copies at most 64 * 1024 = 65536 bytes without consuming the body. Any
                // exception gives null, and the message then leaves out the body.
                val bodyText = runCatching {
                    response?.peekBody(64 * 1024)?.string()
                }.getOrNull()

                val throwableMessage = t?.message.orEmpty()

                // 用户主动取消 / 手动中断：不要当异常
                val isUserAbort =
                    isCanceledByUser ||
                            throwableMessage.contains("canceled", ignoreCase = true) ||
                            throwableMessage.contains("socket closed", ignoreCase = true)

                // 常见“连接被关闭/重置”通道
                val isTransportClosed =
                    (t is EOFException) ||
                            (t is SocketTimeoutException) ||
                            (t is ConnectException) ||
                            (t is SocketException && !isUserAbort) ||
                            throwableMessage.contains("connection abort", ignoreCase = true) ||
                            throwableMessage.contains("unexpected end of stream", ignoreCase = true) ||
                            throwableMessage.contains("connection reset", ignoreCase = true) ||
                            throwableMessage.contains("broken pipe", ignoreCase = true)

                // Aborts are checked before transport errors, so a cancelled stream ends as Closed
                // with a reason even when it also counts as a disconnect.
                if (isUserAbort) {
                    trySend(
                        SseStreamResult.Closed("stream aborted/cancelled")
                    )
                    close()
                    return
                }

                // Example: a 500 response with message "Internal Server Error", no Content-Type
                // and body "oops" yields "SSE连接失败 httpCode=500 httpMsg=Internal Server Error
                // body=oops", followed by throwableMsg when t has a message.
                val finalMsg = buildString {
                    append("SSE连接失败")
                    response?.let { append(" httpCode=${it.code}") }
                    response?.message?.let { append(" httpMsg=$it") }
                    response?.header("Content-Type")?.let { append(" contentType=$it") }
                    if (isTransportClosed) append(" disconnect=true")
                    bodyText
                        ?.takeIf { it.isNotBlank() }
                        ?.let { append(" body=$it") }
                    t?.message?.let { append(" throwableMsg=$it") }
                }

                trySend(
                    SseStreamResult.Error(
                        code = response?.code,
                        message = finalMsg,
                        throwable = t
                    )
                )
                close()
            }
        }

        currentEventSource = sseFactory.newEventSource(request, listener)

        // Runs when the collector cancels or after close(). It sets the flag first so that
        // OkHttp's failure callback for this cancel is not treated as an error.
        awaitClose {
            // 标记用户已取消，避免 okhttp onFailure 把主动关闭误判成错误
            isCanceledByUser = true
            currentEventSource?.cancel()
            currentEventSource = null
        }
    }.buffer(Channel.UNLIMITED)
}
