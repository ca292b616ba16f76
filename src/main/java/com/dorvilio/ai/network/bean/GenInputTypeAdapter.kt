/*
 * Converts GenInput to and from JSON for Gson, reading through an in-memory tree instead of the
 * token stream. Reading copies the plain string fields, treats a JSON null the same as a missing
 * key, and then decodes "value" and "default" into InputValue variants chosen by "value_type"
 * (and, for arrays, by "key"). Writing builds a JsonObject with the same keys and streams it out.
 * The injected Gson handles the nested lists and ImageItem objects in both directions.
 */
package com.dorvilio.ai.network.bean

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.TypeAdapter
import com.google.gson.internal.Streams
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

internal class GenInputTypeAdapter(private val gson: Gson) : TypeAdapter<GenInput>() {

    override fun read(reader: JsonReader): GenInput {
        val el = Streams.parse(reader)
        // Throws unless the top-level element is a JSON object.
        val obj = el.asJsonObject

        val key = obj["key"]?.takeUnless { it.isJsonNull }?.asString
        val type = obj["type"]?.takeUnless { it.isJsonNull }?.asString
        val paramsKey = obj["params_key"]?.takeUnless { it.isJsonNull }?.asString
        val valueType = obj["value_type"]?.takeUnless { it.isJsonNull }?.asString
        val inputType = obj["input_type"]?.takeUnless { it.isJsonNull }?.asString

        val valueList = obj["value_list"]?.let { v ->
            if (v.isJsonArray) {
                // Null entries are dropped here, so ["a", null] becomes ["a"], unlike the value
                // arrays below, which keep them.
                v.asJsonArray.mapNotNull { it.takeUnless { e -> e.isJsonNull }?.asString }
            } else null
        }

        // Both fields use the same valueType, so a mismatch such as "bool" with a non-boolean
        // value makes the read throw.
        val value = parseInputValue(key, valueType, obj["value"])
        val default = parseInputValue(key, valueType, obj["default"])

        return GenInput(
            key = key,
            type = type,
            paramsKey = paramsKey,
            valueList = valueList,
            value = value,
            valueType = valueType,
            inputType = inputType,
            defaultValue = default
        )
    }

    override fun write(out: JsonWriter, value: GenInput) {
        val obj = JsonObject()
        obj.addProperty("key", value.key)
        obj.addProperty("type", value.type)
        obj.addProperty("params_key", value.paramsKey)
        // A null list goes through the Gson tree and comes out as JSON null.
        obj.add("value_list", gson.toJsonTree(value.valueList))
        obj.addProperty("value_type", value.valueType)
        obj.addProperty("input_type", value.inputType)
        obj.add("value", toJsonElement(value.value))
        obj.add("default", toJsonElement(value.defaultValue))
        Streams.write(obj, out)
    }

    private fun parseInputValue(
        key: String?,
        valueType: String?,
        el: JsonElement?
    ): InputValue {
        if (el == null || el.isJsonNull) return InputValue.Null

        return when (valueType) {
            "bool" -> InputValue.Bool(el.asBoolean)
            "string" -> InputValue.Str(el.asString)
            "array" -> {
                // Image items are only recognised under the "images" key; any other array with
                // objects falls to the string branch.
                if (key == "images" && el.isJsonArray) {
                    val arr = el.asJsonArray
                    // Any object entry means the array holds image items rather than plain strings
                    val hasObj = arr.any { it.isJsonObject }
                    if (hasObj) {
                        InputValue.ImageList(
                            arr.map { item ->
                                if (item.isJsonObject) gson.fromJson(item, ImageItem::class.java)
                                else ImageItem(null)
                            }
                        )
                    } else {
                        InputValue.StrList(arr.map { it.takeUnless { x -> x.isJsonNull }?.asString })
                    }
                } else {
                    if (el.isJsonArray) {
                        InputValue.StrList(el.asJsonArray.map { it.takeUnless { x -> x.isJsonNull }?.asString })
                    } else {
                        // Stores the element's JSON text, so the string "x" becomes "\"x\"" with
                        // its quotes.
                        InputValue.Str(el.toString())
                    }
                }
            }
            else -> {
                // Primitives lose their JSON type, so 5 reads back as the string "5" and is
                // written as "5".
                if (el.isJsonPrimitive) InputValue.Str(el.asString)
                else InputValue.Str(el.toString())
            }
        }
    }

    private fun toJsonElement(v: InputValue?): JsonElement {
        return when (v) {
            // Kotlin null and InputValue.Null both write JSON null, which reads back as
            // InputValue.Null.
            null, InputValue.Null -> JsonNull.INSTANCE
            is InputValue.Str -> JsonPrimitive(v.v)
            is InputValue.Bool -> JsonPrimitive(v.v)
            is InputValue.StrList -> gson.toJsonTree(v.v)
            is InputValue.ImageList -> gson.toJsonTree(v.v)
        }
    }
}
