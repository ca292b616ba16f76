/*
 * Converts a list of user content items into a ConversationTurnRequest in one stateless call.
 * Items are split by type into texts and into image, video and audio URLs, with null or blank
 * values dropped. The first option item and the first template item are picked out, and the
 * option's text becomes its id. Audio found in content replaces the audios argument, which is used
 * only when content has none. Only the first text reaches params.text, while the full content list
 * is kept unchanged in the user-role message.
 */
package com.dorvilio.ai.ui.agent.feature.data.dto

import com.dorvilio.ai.ui.agent.feature.domain.model.AgentChatContentType
import com.dorvilio.ai.ui.agent.feature.domain.model.Role
import com.dorvilio.ai.util.gson
import com.google.gson.reflect.TypeToken

/**
 * 负责将用户输入的原始内容块转换为协议请求对象
 */
object ConversationTurnRequestBuilder {
    
    /**
     * 将包含用户多模态内容的请求参数封装为标准协议请求对象
     * 
     * @param projectId 项目 ID
     * @param conversationId 会话 ID
     * @param content 原始消息内容列表
     * @param whRatio 比例
     * @param chosenTool 选中的工具
     * @param audios 内容中没有音频时使用的音频 URL
     * @return ConversationTurnRequest
     */
    fun build(
        projectId: String,
        conversationId: String? = null,
        content: List<ConversationContentItem>,
        whRatio: String = "1:1",
        chosenTool: String? = null,
        audios: List<String> = emptyList()
    ): ConversationTurnRequest {
        
        // 1. 提取所有文本内容
        val texts = content.filter { it.type == AgentChatContentType.TYPE_TEXT_VIEW.second }
            .mapNotNull { it.text }
            .filter { it.isNotBlank() }
        
        // 2. 提取图片 URL
        val imageUrls = content.filter { it.type == AgentChatContentType.TYPE_IMAGE_VIEW.second }
            .mapNotNull { it.url }
            .filter { it.isNotBlank() }
        
        // 3. 提取视频 URL
        val videoUrls = content.filter { it.type == AgentChatContentType.TYPE_VIDEO_VIEW.second }
            .mapNotNull { it.url }
            .filter { it.isNotBlank() }

        // 3.1 提取音频 URL
        val audioUrls = content.filter { it.type == AgentChatContentType.TYPE_AUDIO_VIEW.second }
            .mapNotNull { it.url }
            .filter { it.isNotBlank() }

        // 4. 提取选项（如果有）
        val optionItem = content.firstOrNull { it.type == AgentChatContentType.TYPE_OPTION_VIEW.second }
        
        // 5. 提取模板（如果有）
        val templateItem = content.firstOrNull { it.type == AgentChatContentType.TYPE_TEMPLATE_VIEW.second }
        
        // 5. 构建 extra 字段（图片和视频的 URL）
        val extra = ConversationExtra(
            images = imageUrls,
            videos = videoUrls
        )
        
        // 6. 构造 params
        val params = ConversationTurnParams(
            whRatio = whRatio,
            chosenTool = chosenTool,
            text = texts.firstOrNull(),
            images = imageUrls,
            videos = videoUrls,
            audios = if (audioUrls.isNotEmpty()) audioUrls else audios,
            option = optionItem?.text?.let { ConversationOption(id = it) },
            template = ConversationTemplate(
                data = templateItem?.text?.let {
                    // The first template item's text is read as a JSON object into Map<String,
                    // Any> through the shared gson and an anonymous TypeToken, which keeps the
                    // generic map type at runtime. With no template item, or with null text, data
                    // is null, but template is still a non-null ConversationTemplate.
                    gson.fromJson<Map<String, Any>>(it, object : TypeToken<Map<String, Any>>() {}.type)
                }
            ),
            extra = extra
        )
        
        // 7. 构造 message
        val message = ConversationTurnMessage(
            role = Role.USER.role,
            content = content,
            params = params
        )
        
        // 8. 组装并返回最终请求对象
        return ConversationTurnRequest(
            projectId = projectId,
            conversationId = conversationId,
            message = message
        )
    }
}
