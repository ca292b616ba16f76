/*
 * Wraps a single required prompt string in an immutable value.
 */
package com.dorvilio.ai.network.bean

data class PromptRefineData(val prompt: String)
