/*
 * Declares the Retrofit endpoints of the agent chat backend, all POST under api/{path}/v1, for
 * project create, delete, detail, list and update plus conversation history and turn. Six methods
 * take a prebuilt RequestBody, so the caller chooses the body format. conversationTurn alone takes
 * a ConversationTurnRequest, which the configured converter serializes. Every call is suspend and
 * returns a nullable BaseResult around the typed payload, or around Any for delete and update.
 */
package com.dorvilio.ai.ui.agent.feature.api

import com.dorvilio.ai.base.BaseResult
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.ui.agent.feature.data.dto.ConversationTurnData
import com.dorvilio.ai.ui.agent.feature.data.dto.ConversationTurnRequest
import com.dorvilio.ai.ui.agent.feature.data.dto.ProjectCreateData
import com.dorvilio.ai.ui.agent.feature.data.dto.ProjectDetailData
import com.dorvilio.ai.ui.agent.feature.data.dto.ProjectListData
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationData
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Each of the seven methods repeats the same default expression for the path segment, and it is
 * evaluated on every call, so a change to the flavor rule has to be made in all seven. Passing an
 * explicit path argument overrides it. Because the return type is nullable, callers must handle a
 * missing result as well as an unsuccessful BaseResult.
 */
interface AgentChatApi {
    /**
     * The path default is chosen per call: "agent-saas" for the Evnevik flavor, otherwise "agent".
     * encoded = true inserts it without URL-escaping, so a passed value must not contain
     * characters that need escaping.
     */
    @POST("api/{path}/v1/project/create")
    suspend fun projectCreate(
        @Body requestBody: RequestBody,
        @Path(value = "path", encoded = true) path: String = if (Constant.isFlavorEvnevik()) "agent-saas" else "agent",
    ): BaseResult<ProjectCreateData>?

    @POST("api/{path}/v1/project/delete")
    suspend fun projectDelete(
        @Body requestBody: RequestBody,
        @Path(value = "path", encoded = true) path: String = if (Constant.isFlavorEvnevik()) "agent-saas" else "agent",
    ): BaseResult<Any>?

    @POST("api/{path}/v1/project/detail")
    suspend fun projectDetail(
        @Body requestBody: RequestBody,
        @Path(value = "path", encoded = true) path: String = if (Constant.isFlavorEvnevik()) "agent-saas" else "agent",
    ): BaseResult<ProjectDetailData>?

    @POST("api/{path}/v1/project/list")
    suspend fun projectList(
        @Body requestBody: RequestBody,
        @Path(value = "path", encoded = true) path: String = if (Constant.isFlavorEvnevik()) "agent-saas" else "agent",
    ): BaseResult<ProjectListData>?

    @POST("api/{path}/v1/project/update")
    suspend fun projectUpdate(
        @Body requestBody: RequestBody,
        @Path(value = "path", encoded = true) path: String = if (Constant.isFlavorEvnevik()) "agent-saas" else "agent",
    ): BaseResult<Any>?

    @POST("api/{path}/v1/conversation/history")
    suspend fun conversationHistory(
        @Body requestBody: RequestBody,
        @Path(value = "path", encoded = true) path: String = if (Constant.isFlavorEvnevik()) "agent-saas" else "agent",
    ): BaseResult<ConversationData>?

    @POST("api/{path}/v1/conversation/turn")
    suspend fun conversationTurn(
        @Body body: ConversationTurnRequest,
        @Path(value = "path", encoded = true) path: String = if (Constant.isFlavorEvnevik()) "agent-saas" else "agent",
    ): BaseResult<ConversationTurnData>?

}
