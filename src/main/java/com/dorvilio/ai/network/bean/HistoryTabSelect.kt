/*
 * Pairs a history tab type string with whether it is selected.
 */
package com.dorvilio.ai.network.bean

data class HistoryTabSelect(val type: String, val isSelect: Boolean)
