/*
 * Names integer task status codes, and from(value) looks up the matching entry.
 */
package com.dorvilio.ai.ui.agent.feature.data.dto

enum class AlgoTaskStatus(val value: Int) {
    PENDING(0),

    COMPLETED(1),

    PROCESSING(2),

    FAILED(3),

    REJECTED(4);

    companion object {
        fun from(value: Int?): AlgoTaskStatus? {
            // A null code, or one no entry uses such as 7, gives null.
            return entries.find { it.value == value }
        }
    }
}
