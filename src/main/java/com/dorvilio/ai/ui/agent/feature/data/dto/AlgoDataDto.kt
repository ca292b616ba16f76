/*
 * Decodes the loosely typed result field of an algorithm data payload into one of several shapes,
 * only when a caller asks for that shape. Each accessor first checks the JSON kind. If it does not
 * match, it returns an empty list or null. Gson failures are caught and turned into an empty list,
 * so these calls never throw on bad data. Media results go through the shared
 * parseAlgoMediaResultList, which adds a second, per-item parse.
 */
package com.dorvilio.ai.ui.agent.feature.data.dto

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.dorvilio.ai.ui.agent.feature.domain.model.GenerateParams

/**
 * 通用算法 data 载荷.
 *
 * `result` 字段类型在不同 [type] 值下形状不同, 因此 DTO 层保留为裸 [JsonElement],
 * 由下方各解析方法按需解码, 解析失败时返回空结果.
 */
data class AlgoDataDto(
    @SerializedName("type") val type: String? = null,
    @SerializedName("role") val role: String? = null,
    @SerializedName("params") val params: GenerateParams? = null,
    @SerializedName("result") val result: JsonElement? = null,
) {
    fun mediaResultList(): List<AlgoMediaResultDto> = parseAlgoMediaResultList(result)

    /**
     * Each call builds a new Gson instance, and a failure anywhere in the array discards the whole
     * list.
     */
    fun optionResultList(): List<AlgoOptionResultDto> {
        val element = result?.takeIf(JsonElement::isJsonArray) ?: return emptyList()
        return runCatching {
            Gson().fromJson<List<AlgoOptionResultDto>>(
                element,
                object : TypeToken<List<AlgoOptionResultDto>>() {}.type,
            )
        }.getOrDefault(emptyList())
    }

    fun templateResultList(): List<JsonObject> {
        val element = result?.takeIf(JsonElement::isJsonArray) ?: return emptyList()
        return runCatching {
            Gson().fromJson<List<JsonObject>>(
                element,
                object : TypeToken<List<JsonObject>>() {}.type,
            )
        }.getOrDefault(emptyList())
    }

    /**
     * A JSON string, number or boolean comes back as its string form, while a JSON null, object or
     * array gives null.
     */
    fun textResultOrNull(): String? {
        val element = result?.takeIf(JsonElement::isJsonPrimitive) ?: return null
        return element.asString
    }
}
