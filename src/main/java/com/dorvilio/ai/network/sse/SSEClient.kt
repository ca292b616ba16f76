package com.dorvilio.ai.network.sse

import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * SSE (Server-Sent Events) 客户端
 * 处理流式响应
 */
class SSEClient {
    
    private var reader: BufferedReader? = null
    
    /**
     * 处理SSE响应流
     * 返回Flow<String>，每个元素是SSE事件的data部分
     */
    fun processSSE(response: Response<ResponseBody>): Flow<String> = callbackFlow {
        // Reading runs in a child, so awaitClose below is reached and can close the body.
        launch {
            try {
                val body = response.body() ?: throw IllegalStateException("No response body")
                reader = BufferedReader(InputStreamReader(body.byteStream(), StandardCharsets.UTF_8))

                var line: String?
                while (reader?.readLine().also { line = it } != null) {
                    line?.let { currentLine ->
                        // SSE格式：data: {json}
                        if (currentLine.startsWith("data:")) {
                            // Drops the five-character "data:" prefix and surrounding spaces, so
                            // "data: {"a":1}" sends {"a":1}; all other lines, including blank
                            // lines, are ignored.
                            val data = currentLine.substring(5).trim()
                            // Waits while the buffer is full, so no chunk is dropped.
                            send(data)
                        }
                    }
                }
            } catch (e: Exception) {
                // Cancellation, and the read error from the body closed on cancel, end collection
                // quietly, while any other error is rethrown and fails the flow.
                if (e !is CancellationException && isActive) {
                    throw e
                }
            } finally {
                // In this scope close() closes the flow's channel, so awaitClose returns once
                // reading stops.
                close()
            }
        }

        // Closing the body on end, failure or cancel releases the connection and ends a blocked
        // read.
        awaitClose { response.body()?.close() }
    }.flowOn(Dispatchers.IO)
    
    /**
     * 关闭连接
     */
    fun close() {
        try {
            reader?.close()
            reader = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
