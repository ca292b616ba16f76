/*
 * Wraps a list of story id strings in one field named story_ids.
 */
package com.dorvilio.ai.network.bean

data class DeleteStoryIDs(
    val story_ids: List<String>
)
