package com.dorvilio.ai.ui.agent.feature.presentation.adapter

/**
 * 图片组局部刷新的 payload
 */
internal data object AgentChatImageGroupPayload
