/*
 * Converts the "inputs" array of a generation-params JSON object into GenInput records and reads
 * typed values back out of them. parseInputs walks each input object, and parseInputValue turns
 * both its "default" and "value" fields into an InputValue using value_type, falling back to the
 * runtime JSON type when value_type is unrecognised or absent. The list accessors find the first
 * input with a matching key and take the user value unless it is InputValue.Null, then the
 * default. Arrays under the "images" key become ImageList only when some element is an object
 * carrying "url".
 */
package com.dorvilio.ai.network.bean

import kotlin.text.equals
import org.json.JSONArray
import org.json.JSONObject

private const val KEY_IMAGES = "images"
/**
 * Each element becomes its string form, and JSON null becomes null; for example [1, null, "a"]
 * gives ["1", null, "a"].
 */
private fun toNullableStringList(arr: JSONArray): List<String?> {
    if (arr.length() <= 0) return emptyList()
    val out = ArrayList<String?>(arr.length())
    for (i in 0 until arr.length()) {
        val v = arr.opt(i)
        out.add(if (v == null || v == JSONObject.NULL) null else v.toString())
    }
    return out
}
/**
 * Non-object elements and a missing or JSON-null url still add an item with a null url, so the
 * result is as long as the array.
 */
private fun toImageItems(arr: JSONArray): List<ImageItem> {
    val out = ArrayList<ImageItem>(arr.length())
    for (i in 0 until arr.length()) {
        val obj = arr.optJSONObject(i)
        val url = obj?.opt("url")?.let { if (it == JSONObject.NULL) null else it.toString() }
        out.add(ImageItem(url = url))
    }
    return out
}

private fun toStringList(arr: JSONArray): List<String> {
    if (arr.length() <= 0) return emptyList()
    val out = ArrayList<String>(arr.length())
    for (i in 0 until arr.length()) {
        out.add(arr.optString(i, ""))
    }
    return out
}

/**
 * One object with a "url" key anywhere is enough, even if other elements are plain strings; an
 * empty array gives false.
 */
private fun looksLikeImageArray(arr: JSONArray): Boolean {
    for (i in 0 until arr.length()) {
        val obj = arr.optJSONObject(i) ?: continue
        if (obj.has("url")) return true
    }
    return false
}

private fun parseInputValue(key: String?, raw: Any?, valueType: String?): InputValue {
    // An absent field and an explicit JSON null both become InputValue.Null before value_type is
    // consulted.
    if (raw == null || raw == JSONObject.NULL) return InputValue.Null

    return when (valueType) {
        "string" -> InputValue.Str(raw as? String ?: raw.toString())

        "bool" -> when (raw) {
            is Boolean -> InputValue.Bool(raw)
            is String -> InputValue.Bool(raw.equals("true", ignoreCase = true))
            is Number -> InputValue.Bool(raw.toInt() != 0)
            else -> InputValue.Null
        }

        "array" -> {
            // Under value_type "array", a value that is not a JSON array yields Null rather than
            // being wrapped.
            if (raw is JSONArray) {
                if (key == KEY_IMAGES && looksLikeImageArray(raw)) {
                    InputValue.ImageList(toImageItems(raw))
                } else {
                    InputValue.StrList(toNullableStringList(raw))
                }
            } else {
                InputValue.Null
            }
        }

        else -> {
            // With no recognised value_type, the JSON type decides; numbers and objects fall
            // through to their text form, so 3 becomes Str("3").
            when (raw) {
                is Boolean -> InputValue.Bool(raw)
                is String -> InputValue.Str(raw)

                is JSONArray -> {
                    if (key == KEY_IMAGES && looksLikeImageArray(raw)) {
                        InputValue.ImageList(toImageItems(raw))
                    } else {
                        InputValue.StrList(toNullableStringList(raw))
                    }
                }

                else -> InputValue.Str(raw.toString())
            }
        }
    }
}

/** 解析 inputs（default/value 两套） */
fun parseInputs(genParams: JSONObject): List<GenInput> {
    // A missing or empty inputs array gives an empty list.
    val arr = genParams.optJSONArray("inputs") ?: return emptyList()
    if (arr.length() <= 0) return emptyList()

    val out = ArrayList<GenInput>(arr.length())
    for (i in 0 until arr.length()) {
        // Non-object entries are skipped, so the result can be shorter than the array.
        val o = arr.optJSONObject(i) ?: continue

        val key = o.optString("key", null)
        val type = o.optString("type", null)

        val paramsKey = o.optString("params_key", null)
        val valueType = o.optString("value_type", null)
        val inputType = o.optString("input_type", null)

        // valueList stays null when value_list is absent, which differs from an empty list.
        val valueList = o.optJSONArray("value_list")?.let { toStringList(it) }

        val rawDefault = o.opt("default")
        val rawUser = o.opt("value")

        // Both values go through the same key and value_type, so the default and the user value
        // take matching shapes.
        val defaultValue = parseInputValue(key, rawDefault, valueType)
        val value = parseInputValue(key, rawUser, valueType)

        out.add(
            GenInput(
                key = key,
                type = type,
                paramsKey = paramsKey,
                valueList = valueList,
                value = value,
                valueType = valueType,
                inputType = inputType,
                defaultValue = defaultValue,
            )
        )
    }
    return out
}

/** 优先取用户选择 value；否则取 default */
private fun GenInput.pickValue(): InputValue? =
    value.takeIf { it != InputValue.Null } ?: defaultValue

fun List<GenInput>?.str(key: String, fallback: String = ""): String {
    val input = this?.firstOrNull { it.key == key } ?: return fallback
    // For a StrList this returns the first entry, and "" rather than fallback when that entry is
    // null or the list is empty.
    return when (val v = input.pickValue()) {
        is InputValue.Str -> v.v
        is InputValue.StrList -> v.v.firstOrNull() ?: ""
        else -> fallback
    }
}

/**
 * 指定 key 的 value（默认/用户输入）
 */
fun List<GenInput>?.bool(key: String, fallback: Boolean = false): Boolean {
    val input = this?.firstOrNull { it.key == key } ?: return fallback
    val value = input.pickValue()
    return (value as? InputValue.Bool)?.v ?: fallback
}

/**
 * 指定 key 的枚举列表
 */
fun List<GenInput>?.enumList(key: String): List<String> {
    // Reads only value_list, ignoring both value and default.
    val v = (this?.find { it.key == key }?.valueList) ?: return emptyList()
    return v
}

/**
 * 用户输入/默认的图片数组
 */
fun List<GenInput>?.imageUrls() = this.stringList(KEY_IMAGES)

/**
 * Any other shape or a null receiver gives the empty result instead of failing.
 */
fun InputValue?.asImageListOrEmpty(): List<ImageItem> =
    (this as? InputValue.ImageList)?.v ?: emptyList()

fun InputValue?.asBoolOrFalse(): Boolean =
    (this as? InputValue.Bool)?.v ?: false

fun InputValue?.asStringOrNull(): String? =
    (this as? InputValue.Str)?.v

fun InputValue?.asStrListOrEmpty(): List<String?> =
    (this as? InputValue.StrList)?.v ?: emptyList()

/**
 * Inputs without a key are dropped, and with duplicate keys the later one wins, unlike str and
 * bool, which take the first match.
 */
fun List<GenInput>?.asMap(): Map<String, GenInput> {
    return (this ?: emptyList()).mapNotNull { i ->
        i.key?.let { it to i }
    }.toMap()
}

fun List<GenInput>?.stringList(key: String): List<String> {
    val input = this?.firstOrNull { it.key == key } ?: return emptyList()
    // StrList entries that are null or blank are dropped; for ImageList the non-blank urls are
    // returned; any other shape gives an empty list.
    return when (val v = input.pickValue()) {
        is InputValue.StrList -> v.v.filterNotNull().filter { it.isNotBlank() }
        is InputValue.ImageList -> v.v.mapNotNull { it.url }.filter { it.isNotBlank() }
        else -> emptyList()
    }
}
