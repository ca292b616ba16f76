/*
 * Maps the raw data.type string to a constant by exact, case-sensitive match, giving null for null
 * or unknown values.
 */
package com.dorvilio.ai.ui.agent.feature.data.dto

/**
 * `data.type` 字段使用的字符串常量。
 */
enum class AlgoDataType(val value: String) {
    TEXT("text"),
    IMAGE("image"),
    VIDEO("video"),
    TEMPLATE("template"),
    OPTION("option"),
    ;

    companion object {
        fun from(value: String?): AlgoDataType? =
            entries.firstOrNull { it.value == value }
    }
}
