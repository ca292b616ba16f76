package com.dorvilio.ai.ui.agent.feature.presentation.ui

/**
 * AI 聊天列表的分隔装饰占位类，目前没有任何行为。
 */
class ChatItemDecoration
