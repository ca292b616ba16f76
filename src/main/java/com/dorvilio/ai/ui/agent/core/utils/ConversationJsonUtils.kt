/*
 * Turns loosely typed Gson elements from conversation stream payloads into Kotlin values,
 * returning null or a fallback instead of throwing when a value has the wrong type. The status
 * parsers and key-based getters all build on the asSafe* converters. The list helpers take a
 * result array, keep only its object entries and pull out one named string field. The ContentItem
 * helpers read data.result before result, and type before data.type. The object keeps no state, so
 * its methods can be called in any order.
 */
package com.dorvilio.ai.ui.agent.core.utils

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dorvilio.ai.ui.agent.feature.domain.model.ContentItem

/**
 * Conversation Stream JSON Utils
 *
 * 专门用于解析 stream 数据中经常出现类型不一致问题的工具类
 * 处理类似 code: 1/"success"/true 这类多类型数据
 */
object ConversationJsonUtils {

    /**
     * Boolean utils
     */
    @SuppressWarnings("SwallowedException")
    fun asSafeBoolean(element: JsonElement?): Boolean? = when {
        // A missing element and an explicit JSON null both give null before any conversion is
        // tried.
        element == null || element.isJsonNull -> null

        else -> runCatching {
            when {
                element.isJsonPrimitive -> {
                    val primitive = element.asJsonPrimitive
                    when {
                        primitive.isBoolean -> primitive.asBoolean
                        primitive.isString -> {
                            // Strings are matched without regard to case, so "TRUE" and "1" give
                            // true, while "yes" or "" give null.
                            when (primitive.asString.lowercase()) {
                                "true", "1" -> true
                                "false", "0" -> false
                                else -> null
                            }
                        }
                        // A number is read through asInt and any nonzero result counts as true,
                        // e.g. 2 → true, 0 → false.
                        primitive.isNumber -> primitive.asInt != 0
                        else -> null
                    }
                }
                else -> null
            }
        }.getOrNull()
    }

    /**
     * Both the number 200 and the string "200" give 200, a boolean true gives 1, and any other
     * text gives null.
     */
    fun parseCode(code: JsonElement?): Int? = asSafeInt(code)
    /**
     * The status is turned into a string and lowercased first, so the number 1, the string "1" and
     * "Completed" all give COMPLETED; null or an unlisted value gives UNKNOWN.
     */
    fun parseTurnStatus(status: JsonElement?): TurnStatus = when (asSafeString(status)?.lowercase()) {
        "1", "completed", "success" -> TurnStatus.COMPLETED
        "2", "failed", "error" -> TurnStatus.FAILED
        "0", "processing", "in_progress" -> TurnStatus.IN_PROGRESS
        else -> TurnStatus.UNKNOWN
    }

    /**
     * These numeric codes differ from parseTurnStatus: here "2" means SUCCESS and "1" means
     * RUNNING, while there "1" is completed and "2" failed.
     */
    fun parseGenerateStatus(status: JsonElement?): GenerateStatus = when (asSafeString(status)?.lowercase()) {
        "2", "success" -> GenerateStatus.SUCCESS
        "3", "failed" -> GenerateStatus.FAILED
        "1", "running" -> GenerateStatus.RUNNING
        "completed" -> GenerateStatus.SUCCESS
        "error" -> GenerateStatus.FAILED
        "processing" -> GenerateStatus.RUNNING
        else -> GenerateStatus.UNKNOWN
    }
    /**
     * Returns the raw int with no enum mapping, so callers must read the codes themselves.
     */
    fun parseGenerateItemStatus(status: JsonElement?): Int? = asSafeInt(status)
    enum class TurnStatus { IN_PROGRESS, COMPLETED, FAILED, UNKNOWN }
    enum class GenerateStatus { RUNNING, SUCCESS, FAILED, UNKNOWN }
    /**
     * String utils
     */
    fun asSafeString(element: JsonElement?): String? = when {
        element == null || element.isJsonNull -> null
        else -> runCatching {
            // Unlike asSafeInt, an object or array is not rejected but comes back as its JSON
            // text, e.g. {"a":1}.
            when {
                element.isJsonPrimitive -> {
                    val primitive = element.asJsonPrimitive
                    when {
                        primitive.isString -> primitive.asString
                        primitive.isNumber -> primitive.asNumber.toString()
                        primitive.isBoolean -> primitive.asBoolean.toString()
                        else -> element.toString()
                    }
                }
                else -> element.toString()
            }
        }.getOrNull()
    }

    /**
     * Same check as the guard at the start of each asSafe* converter.
     */
    fun isNullOrJsonNull(element: JsonElement?): Boolean = element == null || element.isJsonNull

    /**
     * Int utils
     */
    @SuppressWarnings("SwallowedException")
    fun asSafeInt(element: JsonElement?): Int? = when {
        element == null || element.isJsonNull -> null

        else -> runCatching {
            when {
                element.isJsonPrimitive -> {
                    val primitive = element.asJsonPrimitive
                    // Strings are parsed strictly with toIntOrNull, so "1.5", " 12" or an
                    // out-of-range "9999999999" give null; a boolean gives 1 or 0.
                    when {
                        primitive.isNumber -> primitive.asInt
                        primitive.isString -> primitive.asString.toIntOrNull()
                        primitive.isBoolean -> if (primitive.asBoolean) 1 else 0
                        else -> null
                    }
                }
                else -> null
            }
        }.getOrNull()
    }

    /**
     * Long utils
     */
    @SuppressWarnings("SwallowedException")
    fun asSafeLong(element: JsonElement?): Long? = when {
        element == null || element.isJsonNull -> null

        else -> runCatching {
            when {
                element.isJsonPrimitive -> {
                    val primitive = element.asJsonPrimitive
                    // Mirrors asSafeInt but in the Long range, so "9999999999" parses here though
                    // it gives null there.
                    when {
                        primitive.isNumber -> primitive.asLong
                        primitive.isString -> primitive.asString.toLongOrNull()
                        primitive.isBoolean -> if (primitive.asBoolean) 1L else 0L
                        else -> null
                    }
                }
                else -> null
            }
        }.getOrNull()
    }


    /***
     * deep utils
     */
    @SuppressWarnings("SwallowedException")
    fun getContentResultUrlList(contentItem: ContentItem?): List<String> {
        // Entries without a url are skipped, and blank urls are dropped after conversion.
        return getContentResultObjectList(contentItem).mapNotNull { getAsStringOrNull(it, "url") }.filter { it.isNotBlank() }
    }

    @SuppressWarnings("SwallowedException")
    fun getContentOptionNameList(contentItem: ContentItem?): List<String> {
        return getContentResultObjectList(contentItem).mapNotNull { getAsStringOrNull(it, "name") }.filter { it.isNotBlank() }
    }

    /**
     * data.result takes precedence; if it is present but not an array, result is never consulted
     * and the list is empty.
     */
    fun getContentResultObjectList(contentItem: ContentItem?): List<JsonObject> {
        if (contentItem == null) return emptyList()
        return when {
            (contentItem.data != null && contentItem.data.result != null) -> getResultObjectList(contentItem.data.result)
            contentItem.result != null -> getResultObjectList(contentItem.result)
            else -> emptyList()
        }
    }

    @SuppressWarnings("SwallowedException")
    fun getResultUrlList(jsonArray: JsonElement?): List<String> {
        return getResultObjectList(jsonArray).mapNotNull { getAsStringOrNull(it, "url") }.filter { it.isNotBlank() }
    }

    @SuppressWarnings("SwallowedException")
    fun getTaskIdList(jsonArray: JsonElement?): List<String> {
        // A numeric task_id is kept as its string form, e.g. 42 → "42".
        return getResultObjectList(jsonArray).mapNotNull { getAsStringOrNull(it, "task_id") }.filter { it.isNotBlank() }
    }

    @SuppressWarnings("SwallowedException")
    fun getOptionNameList(jsonArray: JsonElement?): List<String> {
        return getResultObjectList(jsonArray).mapNotNull { getAsStringOrNull(it, "name") }.filter { it.isNotBlank() }
    }

    fun getResultObjectList(jsonArray: JsonElement?): List<JsonObject> {
        // A null or non-array input gives an empty list, and entries that are not objects, such as
        // strings or nested arrays, are dropped silently.
        return asSafeJsonArray(jsonArray)?.mapNotNull { asSafeJsonObject(element = it )}.orEmpty()
    }


    /**
     * JsonArray safe
     */
    fun asSafeJsonArray(element: JsonElement?): JsonArray? = when {
        element == null || element.isJsonNull -> null
        else -> runCatching {
            // Anything other than an array gives null, so the list helpers can treat a wrong type
            // like an absent value.
            if(element.isJsonArray) element.asJsonArray else null
        }.getOrNull()
    }



    /**
     * JsonObject utils
     */
    @SuppressWarnings("SwallowedException")
    fun asSafeJsonObject(element: JsonElement?): JsonObject? = when {
        element == null || element.isJsonNull -> null
        else -> runCatching {
            // Anything other than an object gives null, so stray primitives in a result array are
            // filtered out by getResultObjectList.
            if(element.isJsonObject) element.asJsonObject else null
        }.getOrNull()
    }

    fun getAsStringOrNull(jsonObject: JsonObject?, key: String): String? {
        // A null object or a missing key both reach asSafeString as null and give null.
        return asSafeString(jsonObject?.get(key))
    }

    fun getAsIntOrNull(jsonObject: JsonObject?, key: String): Int? {
        return asSafeInt(jsonObject?.get(key))
    }

    fun getAsLongOrNull(jsonObject: JsonObject?, key: String): Long? {
        return asSafeLong(jsonObject?.get(key))
    }

    fun getAsBooleanOrNull(jsonObject: JsonObject?, key: String): Boolean? {
        return asSafeBoolean(jsonObject?.get(key))
    }

    fun getAsJsonArrayOrNull(jsonObject: JsonObject?, key: String): JsonArray? {
        return asSafeJsonArray(jsonObject?.get(key))
    }

    fun getAsJsonObjectOrNull(jsonObject: JsonObject?, key: String): JsonObject? {
        return asSafeJsonObject(jsonObject?.get(key))
    }


    /**
     * Business related utils
     */
    fun getTextResult(jsonElement: JsonElement?): String? {
        // Because asSafeString is used, an object or array result comes back as JSON text rather
        // than null.
        return asSafeString(jsonElement)
    }

    /**
     * Checks data.result first, then result, and only then falls back to text. A result that holds
     * JSON null still takes its branch and gives null without reaching text.
     */
    fun getAssistantText(contentItem: ContentItem?): String? {
        return when {
            contentItem == null -> null
            contentItem.data?.result != null -> getTextResult(contentItem.data.result)
            contentItem.result != null -> getTextResult(contentItem.result)
            else -> contentItem.text
        }
    }

    fun getContentType(contentItem: ContentItem?): String? {
        return when {
            contentItem == null -> null
            // A blank top-level type falls back to data.type. If both are blank or missing, the
            // result is null and every is*Content check is false.
            !contentItem.type.isNullOrBlank() -> contentItem.type
            !contentItem.data?.type.isNullOrBlank() -> contentItem.data?.type
            else -> null
        }
    }

    fun isTextContent(contentItem: ContentItem?): Boolean {
        // The comparison is exact and case-sensitive, so a type of "Text" is not treated as text
        // content.
        return getContentType(contentItem) == "text"
    }

    fun isImageContent(contentItem: ContentItem?): Boolean {
        return getContentType(contentItem) == "image"
    }

    fun isVideoContent(contentItem: ContentItem?): Boolean {
        return getContentType(contentItem) == "video"
    }

    fun isOptionContent(contentItem: ContentItem?): Boolean {
        return getContentType(contentItem) == "option"
    }

    fun isTemplateContent(contentItem: ContentItem?): Boolean {
        return getContentType(contentItem) == "template"
    }
}
