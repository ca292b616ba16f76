package com.dorvilio.ai.ui.agent.feature.domain.model

/**
 * A sample first page of a conversation, in the history format, for LoadMockConversation.
 */
object MockConversationJson {
    const val DATA_JSON: String = """
{
  "total": 1,
  "conversation_id": "mock_conversation",
  "turns": [
    {
      "turn_id": "mock_turn_1",
      "status": "completed",
      "turn_detail": [
        {"role": "user", "content": [{"type": "text", "text": "Hello"}]},
        {"role": "assistant", "content": [
          {"type": "text", "step_id": "mock_step_1", "data": {"type": "text", "role": "assistant", "result": "Hello! What would you like to create?"}}
        ]}
      ]
    }
  ]
}
"""
}
