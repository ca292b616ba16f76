/*
 * Connects the agent chat features to AgentChatApi and to a server-sent-events stream. Most
 * project and conversation methods build a snake_case JSON body from their arguments and send it
 * through the API. Every REST method turns failures into a BaseResult instead of throwing, except
 * that cancellation is rethrown. streamConversation serializes an AgentConversationStreamRequest,
 * points it at the base URL plus a flavor-dependent path, and returns the Flow from the single
 * AgentChatSseClient held by this instance. cancel() stops that same client.
 */
package com.dorvilio.ai.ui.agent.feature.data.repository

import android.util.Log
import com.google.gson.JsonObject
import com.dorvilio.ai.base.BaseResult
import com.dorvilio.ai.base.parseServerErrorMessage
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.ui.agent.core.network.AgentChatSseClient
import com.dorvilio.ai.ui.agent.core.network.SseStreamResult
import com.dorvilio.ai.ui.agent.feature.api.AgentChatApi
import com.dorvilio.ai.ui.agent.feature.data.dto.AgentConversationStreamRequest
import com.dorvilio.ai.ui.agent.feature.data.dto.AlgoEventDto
import com.dorvilio.ai.ui.agent.feature.data.dto.ConversationTurnData
import com.dorvilio.ai.ui.agent.feature.data.dto.ConversationTurnRequest
import com.dorvilio.ai.ui.agent.feature.data.dto.ProjectCreateData
import com.dorvilio.ai.ui.agent.feature.data.dto.ProjectDetailData
import com.dorvilio.ai.ui.agent.feature.data.dto.ProjectListData
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationData
import com.dorvilio.ai.ui.agent.feature.domain.repository.AgentChatRepository
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.gson
import com.dorvilio.ai.util.toRequestBody
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import retrofit2.HttpException

/**
 * Default implementation of [AgentChatRepository].
 *
 * Each REST call rethrows [CancellationException] and catches [HttpException],
 * [IOException], and all other exceptions, producing a [BaseResult] failure.
 */
class AgentChatRepositoryImpl(
    private val api: AgentChatApi
) : AgentChatRepository {

    companion object {
        /**
         * Computed once when the companion is first used, so the flavor check is not repeated per
         * call. When the check is true the path is "api/agent-saas/v1/conversation/stream",
         * otherwise it is "api/agent/v1/conversation/stream".
         */
        private val STREAM_PATH =
            "api/${if (Constant.isFlavorEvnevik()) "agent-saas" else "agent"}/v1/conversation/stream"
    }

    /**
     * One SSE client serves every streamConversation call on this repository, and cancel() acts on
     * this same client, so cancelling stops whatever stream it is running.
     */
    private val client = AgentChatSseClient()

    override suspend fun projectList(pageNo: Int, pageSize: Int): BaseResult<ProjectListData> {
        // Keys are snake_case to match the request body; for example, pageNo 2 and pageSize 20
        // give {"page_no":2,"page_size":20}.
        val  body: JsonObject = JsonObject().also {
            it.addProperty("page_no", pageNo)
            it.addProperty("page_size", pageSize)
        }
        return (try {
            api.projectList(body.toString().toRequestBody())
        } catch (e: CancellationException) {
            throw e
        } catch (e: retrofit2.HttpException) {
            // HTTP errors keep the server's status code. The error body is read as text, or is
            // null when there is no response or body, and is handed to parseServerErrorMessage for
            // the message.
            BaseResult(e.code(), parseServerErrorMessage(e.response()?.errorBody()?.string()), false, null, "")
        } catch (e: java.io.IOException) {
            // IOException covers transport failures that have no HTTP status, so the code is -1
            // and the message is fixed.
            BaseResult(-1, "Network error, please check your connection", false, null, "")
        } catch (e: Exception) {
            // Any other exception uses its own message, or "Unknown error" when it has none.
            BaseResult(-1, e.message ?: "Unknown error", false, null, "")
        }) as BaseResult<ProjectListData>
    }

    override suspend fun projectDetail(projectId: String): BaseResult<ProjectDetailData> {
        val body: JsonObject = JsonObject().also {
            it.addProperty("project_id", projectId)
        }
        return (try {
            api.projectDetail(body.toString().toRequestBody())
        } catch (e: CancellationException) {
            throw e
        } catch (e: retrofit2.HttpException) {
            BaseResult(e.code(), parseServerErrorMessage(e.response()?.errorBody()?.string()), false, null, "")
        } catch (e: java.io.IOException) {
            BaseResult(-1, "Network error, please check your connection", false, null, "")
        } catch (e: Exception) {
            BaseResult(-1, e.message ?: "Unknown error", false, null, "")
        }) as BaseResult<ProjectDetailData>
    }

    override suspend fun projectCreate(
        name: String,
        canvas: String?
    ): BaseResult<ProjectCreateData> {
        val  body: JsonObject = JsonObject().also {
            it.addProperty("name", name)
            // A null canvas is left out of the body entirely rather than sent as a JSON null.
            if (canvas != null) {
                it.addProperty("canvas", canvas)
            }
        }
        return (try {
            api.projectCreate(body.toString().toRequestBody())
        } catch (e: CancellationException) {
            throw e
        } catch (e: retrofit2.HttpException) {
            BaseResult(e.code(), parseServerErrorMessage(e.response()?.errorBody()?.string()), false, null, "")
        } catch (e: java.io.IOException) {
            BaseResult(-1, "Network error, please check your connection", false, null, "")
        } catch (e: Exception) {
            BaseResult(-1, e.message ?: "Unknown error", false, null, "")
        }) as BaseResult<ProjectCreateData>
    }

    /**
     * Unlike projectCreate, all three fields are required and always sent.
     */
    override suspend fun projectUpdate(name: String, projectId: String, canvas: String): BaseResult<Any> {
        val  body: JsonObject = JsonObject().also {
            it.addProperty("name", name)
            it.addProperty("project_id", projectId)
            it.addProperty("canvas", canvas)
        }
        return (try {
            api.projectUpdate(body.toString().toRequestBody())
        } catch (e: CancellationException) {
            throw e
        } catch (e: retrofit2.HttpException) {
            BaseResult(e.code(), parseServerErrorMessage(e.response()?.errorBody()?.string()), false, null, "")
        } catch (e: java.io.IOException) {
            BaseResult(-1, "Network error, please check your connection", false, null, "")
        } catch (e: Exception) {
            BaseResult(-1, e.message ?: "Unknown error", false, null, "")
        }) as BaseResult<Any>
    }

    override suspend fun projectDelete(projectId: String): BaseResult<Any> {
        val  body: JsonObject = JsonObject().also {
            it.addProperty("project_id", projectId)
        }
        return (try {
            api.projectDelete(body.toString().toRequestBody())
        } catch (e: CancellationException) {
            throw e
        } catch (e: retrofit2.HttpException) {
            BaseResult(e.code(), parseServerErrorMessage(e.response()?.errorBody()?.string()), false, null, "")
        } catch (e: java.io.IOException) {
            BaseResult(-1, "Network error, please check your connection", false, null, "")
        } catch (e: Exception) {
            BaseResult(-1, e.message ?: "Unknown error", false, null, "")
        }) as BaseResult<Any>
    }

    override suspend fun conversationTurn(request: ConversationTurnRequest): BaseResult<ConversationTurnData> {
        return (try {
            // Unlike the other calls, the request object goes straight to the API with no
            // hand-built JSON body; failures are mapped the same way.
            api.conversationTurn(request)
        } catch (e: CancellationException) {
            throw e
        } catch (e: retrofit2.HttpException) {
            BaseResult(e.code(), parseServerErrorMessage(e.response()?.errorBody()?.string()), false, null, "")
        } catch (e: java.io.IOException) {
            BaseResult(-1, "Network error, please check your connection", false, null, "")
        } catch (e: Exception) {
            BaseResult(-1, e.message ?: "Unknown error", false, null, "")
        }) as BaseResult<ConversationTurnData>
    }

    override suspend fun conversationHistory(
        pageNo: Int,
        pageSize: Int,
        conversationId: String
    ): BaseResult<ConversationData> {
        val  body: JsonObject = JsonObject().also {
            it.addProperty("page_no", pageNo)
            it.addProperty("page_size", pageSize)
            // conversation_id travels in the same body as the paging fields, so each page request
            // names its conversation.
            it.addProperty("conversation_id", conversationId)
        }
        return (try {
            api.conversationHistory(body.toString().toRequestBody())
        } catch (e: CancellationException) {
            throw e
        } catch (e: retrofit2.HttpException) {
            BaseResult(e.code(), parseServerErrorMessage(e.response()?.errorBody()?.string()), false, null, "")
        } catch (e: java.io.IOException) {
            BaseResult(-1, "Network error, please check your connection", false, null, "")
        } catch (e: Exception) {
            BaseResult(-1, e.message ?: "Unknown error", false, null, "")
        }) as BaseResult<ConversationData>
    }

    override fun streamConversation(
        turnId: String,
        lastEventId: String?,
        extraHeaders: Map<String, String>
    ): Flow<SseStreamResult<AlgoEventDto>> {
        Log.e("AgentChatRepo", "streamConversation called, turnId=$turnId")
        // lastEventId is passed through as given, including null.
        val request = AgentConversationStreamRequest(turnId, lastEventId)
        val json = gson.toJson(request)
        // The URL is rebuilt on each call from AppConfig.baseUrl, so a changed base URL takes
        // effect on the next stream.
        val url = buildStreamUrl()

        // The Flow comes straight from the client with no error mapping here, unlike the REST
        // methods.
        return client.stream(url, json!!, extraHeaders)
    }

    private fun buildStreamUrl(): String {
        val baseUrl = AppConfig.baseUrl
        // Plain concatenation with no separator, so baseUrl must end with a slash for the path to
        // join correctly; a base ending in "/" gives ".../api/agent/v1/conversation/stream".
        return "$baseUrl$STREAM_PATH"
    }

    override fun cancel() {
        // Only the shared stream client is cancelled; REST calls made through the API are not
        // affected.
        client.cancel()
    }
}
