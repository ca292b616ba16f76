/*
 * Pairs task ids with a request id that defaults to a fresh random UUID.
 */
package com.dorvilio.ai.network.bean

import java.util.UUID

data class CandidateCancel(
    val task_id_list: List<String>,
    val request_id: String = UUID.randomUUID().toString(),
)
