/*
 * Declares the data calls the agent chat feature relies on for projects and conversations. Project
 * list, create, update, detail and delete, conversation turns and paged history are all suspend
 * calls that return a BaseResult. The events of one turn are read as a Flow of SSE results keyed
 * by turnId. cancel takes no arguments and returns nothing.
 */
package com.dorvilio.ai.ui.agent.feature.domain.repository

import com.dorvilio.ai.base.BaseResult
import com.dorvilio.ai.ui.agent.core.network.SseStreamResult
import com.dorvilio.ai.ui.agent.feature.data.dto.AlgoEventDto
import com.dorvilio.ai.ui.agent.feature.data.dto.ConversationTurnData
import com.dorvilio.ai.ui.agent.feature.data.dto.ConversationTurnRequest
import com.dorvilio.ai.ui.agent.feature.data.dto.ProjectCreateData
import com.dorvilio.ai.ui.agent.feature.data.dto.ProjectDetailData
import com.dorvilio.ai.ui.agent.feature.data.dto.ProjectListData
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationData
import kotlinx.coroutines.flow.Flow
import java.io.IOException

interface AgentChatRepository {
    @Throws(IOException::class)
    suspend fun projectList(pageNo: Int, pageSize: Int): BaseResult<ProjectListData>
    @Throws(IOException::class)
    suspend fun projectCreate(name: String, canvas: String? = null): BaseResult<ProjectCreateData>
    /**
     * Unlike the calls around it, this one declares no IOException for Java callers.
     */
    suspend fun projectUpdate(name: String, projectId: String, canvas: String): BaseResult<Any>
    @Throws(IOException::class)
    suspend fun projectDetail(projectId: String): BaseResult<ProjectDetailData>
    @Throws(IOException::class)
    suspend fun projectDelete(projectId: String): BaseResult<Any>

    @Throws(IOException::class)
    suspend fun conversationTurn(request: ConversationTurnRequest): BaseResult<ConversationTurnData>
    suspend fun conversationHistory(pageNo: Int, pageSize: Int, conversationId: String): BaseResult<ConversationData>
    /**
     * lastEventId defaults to null and extraHeaders to an empty map, so a caller can open the
     * stream with only the turn id.
     */
    fun streamConversation(
        turnId: String,
        lastEventId: String? = null,
        extraHeaders: Map<String, String> = emptyMap()
    ): Flow<SseStreamResult<AlgoEventDto>>

    fun cancel()
}
