package com.dorvilio.ai.ui.agent.core.network.sse

import com.dorvilio.ai.network.RetrofitClient
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.sse.EventSource
import okhttp3.sse.EventSources

/**
 * Hands out the event-source factory of the agent chat's streams. The client is the app's HTTP
 * client without a read timeout, since a turn's stream stays open for as long as the reply runs.
 */
class SseClientProvider private constructor() {

    private val client: OkHttpClient by lazy {
        RetrofitClient.instance.httpClient.newBuilder()
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .build()
    }

    fun getEventSourceFactory(): EventSource.Factory = EventSources.createFactory(client)

    companion object {
        val instance: SseClientProvider by lazy { SseClientProvider() }
    }
}
