/*
 * Resolves a project id and a conversation id for the current user and caches both in one MMKV
 * store, wrapping AgentChatRepository calls. Each cache key is a fixed prefix plus
 * AppConfig.userId, read at call time, so the entries a call sees follow whichever user is
 * current. getOrCreateProject tries the cache, then the first page of the project list, then
 * creates a project. getOrJoinNewConversation takes a project id, tries the cache, then the
 * project detail. Network failures and exceptions become return values instead of propagating.
 */
package com.dorvilio.ai.ui.agent.feature.data.datasource

import com.tencent.mmkv.MMKV
import com.dorvilio.ai.ui.agent.feature.data.dto.ConversationTurnRequest
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationTurnSendResult
import com.dorvilio.ai.ui.agent.feature.domain.repository.AgentChatRepository
import com.dorvilio.ai.util.AppConfig

/**
 * 数据源：远程接口 + 按用户缓存的 projectId/conversationId（MMKV）：
 * - conversationTurnStartSend：发起会话 turn，返回 conversationId 与 turnId
 */
class AgentChatDataSource(
    val repository: AgentChatRepository
) {
    /**
     * PAGE_SIZE_20 and PAGE_NO_ZERO are public and are the paging values getOrCreateProject uses
     * to fetch only the first list page.
     */
    companion object {
        private const val UNTITLED = "untitled"
        private const val TAG = "AgentChatDataSource"
        const val PAGE_SIZE_20 = 20
        const val PAGE_NO_ZERO = 0
        private const val MMKV_ID_AGENT_CHAT = "agent_chat_project_cache"
        private const val KEY_PREFIX_PROJECT_ID = "project_id_"
        private const val KEY_PREFIX_CONVERSATION_ID = "conversation_id_"

    }

    /**
     * For a userKey of "42" this yields "conversation_id_42", and buildProjectKey yields
     * "project_id_42", so both ids share one store without colliding.
     */
    private fun buildConversationKey(userKey: String): String = KEY_PREFIX_CONVERSATION_ID + userKey
    private fun buildProjectKey(userKey: String): String = KEY_PREFIX_PROJECT_ID + userKey

    /** 单进程模式的缓存实例 */
    private val kv: MMKV by lazy {
        // The store is opened on first cache access, so MMKV must already be initialized by the
        // time any cache method here first runs.
        MMKV.mmkvWithID(MMKV_ID_AGENT_CHAT, MMKV.SINGLE_PROCESS_MODE)
    }

    private fun getLocalConversationId(userKey: String): String? {
        return kv.decodeString(buildConversationKey(userKey), null)
    }

    private fun getLocalProjectId(userKey: String): String? {
        return kv.decodeString(buildProjectKey(userKey), null)
    }

    /**
     * Not stored, so every cache call re-reads the user id and a user switch takes effect on the
     * next call.
     */
    private fun resolveUserStorageKey(): String = AppConfig.userId

    private fun saveLocalConversationId(userKey: String, conversationId: String) {
        kv.encode(buildConversationKey(userKey), conversationId)
    }

    private fun saveLocalProjectId(userKey: String, projectId: String) {
        kv.encode(buildProjectKey(userKey), projectId)
    }

    /**
     * 懒加载的 SSE turn 累加器。
     */
    val turnAccumulator: SseTurnAccumulator by lazy { SseTurnAccumulator() }

    /** 清理当前用户的 projectId/conversationId 缓存 */
    fun clearCurrentUserChatCache() {
        val userKey = resolveUserStorageKey()
        kv.removeValueForKey(buildProjectKey(userKey))
        kv.removeValueForKey(buildConversationKey(userKey))
    }

    /** 仅清理当前用户 conversationId 缓存 */
    fun clearCurrentUserConversationCache() {
        // Leaves the project id in place, so the next getOrJoinNewConversation asks projectDetail
        // again for that project.
        val userKey = resolveUserStorageKey()
        kv.removeValueForKey(buildConversationKey(userKey))
    }

    /** 仅清理当前用户 projectId 缓存 */
    fun clearCurrentUserProjectCache() {
        val userKey = resolveUserStorageKey()
        kv.removeValueForKey(buildProjectKey(userKey))
    }

    /**
     * Starts a turn through the repository and returns the conversation and turn ids. Errors come
     * back inside the result instead of being thrown. When needSaveConversationId is true, a
     * returned conversation id is cached for the current user.
     */
    suspend fun conversationTurnStartSend(
        request: ConversationTurnRequest,
        needSaveConversationId: Boolean,
    ): ConversationTurnSendResult {
        return try {
            val resp = repository.conversationTurn(request)
            // A failed response returns the server code and message, and nothing is cached.
            if (!resp.isSuccess()) {
                return ConversationTurnSendResult(
                    conversationId = null,
                    turnId = null,
                    errorCode = resp.code,
                    errorMessage = resp.message,
                )
            }
            val data = resp.data()
            val conversationId = data.conversationId
            val messageId = data.turnId
            // A null or blank id is never written, so it cannot overwrite an existing cached
            // conversation id.
            if (needSaveConversationId && !conversationId.isNullOrBlank()) {
                val userKey = resolveUserStorageKey()
                saveLocalConversationId(userKey, conversationId)
            }
            ConversationTurnSendResult(
                conversationId = conversationId,
                turnId = messageId
            )
        } catch (e: Exception) {
            // Any exception, including one from the repository call or from data(), becomes
            // errorCode -1 with the exception message or a fixed fallback text.
            ConversationTurnSendResult(
                conversationId = null,
                turnId = null,
                errorCode = -1,
                errorMessage = e.message ?: "conversation turn start send failed"
            )
        }
    }

    /** 只读获取当前缓存 conversation id（不触发任何网络） */
    fun getCachedConversationId(): String? {
        return getLocalConversationId(resolveUserStorageKey())
    }

    /** 只读获取当前缓存 project id（不触发任何网络） */
    fun getCachedProjectId(): String? {
        return getLocalProjectId(resolveUserStorageKey())
    }

    /**
     * 优先返回本地缓存的 projectId；否则拉取 project 列表：
     * 1) 列表非空 -> 取第一个有效 projectId 并缓存
     * 2) 列表为空 -> 调 /project/create 创建默认 project，缓存其 projectId
     * 失败时返回本地缓存值。
     */
    suspend fun getOrCreateProject(): String? {
        val userKey = resolveUserStorageKey()
        val localProjectId = getLocalProjectId(userKey)
        // A cache hit returns without any network call; below this point localProjectId is null or
        // blank, so every fallback returns that value.
        if (!localProjectId.isNullOrBlank()) {
            return localProjectId
        }

        return try {
            val listResp = repository.projectList(
                pageNo = PAGE_NO_ZERO,
                pageSize = PAGE_SIZE_20
            )
            if (!listResp.isSuccess()) return localProjectId

            // Only the first page of up to 20 projects is examined.
            val projects = listResp.data().projects.orEmpty()
            if (projects.isNotEmpty()) {
                val ids = projects.mapNotNull { it.id }.filter { it.isNotBlank() }
                // The list had entries but none carried a usable id; no project is created in this
                // case.
                if (ids.isEmpty()) return localProjectId

                val normalizedLocal = localProjectId?.takeIf { it.isNotBlank() }
                return if (normalizedLocal != null && ids.contains(normalizedLocal)) {
                    saveLocalProjectId(userKey, normalizedLocal)
                    normalizedLocal
                } else {
                    // Server order decides: ids [null, "", "p7", "p9"] filter to ["p7", "p9"], and
                    // "p7" is cached and returned.
                    val firstProjectId = ids.first()
                    saveLocalProjectId(userKey, firstProjectId)
                    firstProjectId
                }
            }

            // Reached only when the first page is empty; the new project is titled "untitled".
            val createResp = repository.projectCreate(UNTITLED)
            if (!createResp.isSuccess()) return localProjectId

            val projectId = createResp.data().projectId
            // A blank or null id from create is returned as is but not cached, so the next call
            // goes back to the network.
            if (!projectId.isNullOrBlank()) {
                saveLocalProjectId(userKey, projectId)
            }

            projectId
        } catch (_: Exception) {
            localProjectId
        }
    }

    /**
     * 优先返回本地缓存的 conversationId；否则取 projectDetail 返回的第一个会话 id 并缓存。
     */
    suspend fun getOrJoinNewConversation(projectId: String): ConversationResolveResult {
        val userKey = resolveUserStorageKey()
        val localConversationId = getLocalConversationId(userKey)
        // A cached id counts as a successful resolution without contacting the server.
        if (!localConversationId.isNullOrBlank()) {
            return ConversationResolveResult(
                conversationId = localConversationId,
                requestSucceeded = true,
            )
        }

        return try {
            val detailResp = repository.projectDetail(projectId)
            // requestSucceeded false tells the caller that the lookup failed, as distinct from the
            // project simply having no conversation.
            if (!detailResp.isSuccess()) {
                return ConversationResolveResult(
                    conversationId = null,
                    requestSucceeded = false,
                )
            }

            val conversations = detailResp.data().conversations
            // Only the first entry is considered: ["", "c2"] resolves to null, not "c2"; an empty
            // list also gives null with requestSucceeded true.
            val resolvedConversationId = conversations.firstOrNull()?.takeIf { it.isNotBlank() }
            if (!resolvedConversationId.isNullOrBlank()) {
                saveLocalConversationId(userKey, resolvedConversationId)
            }
            ConversationResolveResult(
                conversationId = resolvedConversationId,
                requestSucceeded = true,
            )
        } catch (_: Exception) {
            // localConversationId is null or blank here, so this reports requestSucceeded false.
            ConversationResolveResult(
                conversationId = localConversationId,
                requestSucceeded = !localConversationId.isNullOrBlank(),
            )
        }
    }

    /**
     * A null or blank argument removes the cached entry rather than storing an empty value, so
     * later reads return null.
     */
    fun updateCurrentConversationId(conversationId: String?) {
        val userKey = resolveUserStorageKey()
        if (!conversationId.isNullOrBlank()) {
            saveLocalConversationId(userKey, conversationId)
        } else {
            kv.removeValueForKey(buildConversationKey(userKey))
        }
    }

    /**
     * Same rule as updateCurrentConversationId: a non-blank id is cached, and null or blank clears
     * the project entry.
     */
    fun updateCurrentProjectId(projectId: String?) {
        val userKey = resolveUserStorageKey()
        if (!projectId.isNullOrBlank()) {
            saveLocalProjectId(userKey, projectId)
        } else {
            kv.removeValueForKey(buildProjectKey(userKey))
        }
    }
}
