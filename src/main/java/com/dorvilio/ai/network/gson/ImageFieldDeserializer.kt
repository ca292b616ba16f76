/*
 * Maps a polymorphic "image" field onto UtilsType: null or missing gives NullUtilsType, an array
 * gives UtilsArrayType, a primitive gives UtilsStringType, and an object throws
 * JsonParseException.
 */
package com.dorvilio.ai.network.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.dorvilio.ai.network.bean.NullUtilsType
import com.dorvilio.ai.network.bean.UtilsArrayType
import com.dorvilio.ai.network.bean.UtilsStringType
import com.dorvilio.ai.network.bean.UtilsType

import java.lang.reflect.Type

class ImageFieldDeserializer : JsonDeserializer<UtilsType?> {

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): UtilsType? {
        return when {
            json == null || json.isJsonNull -> NullUtilsType // If `image` is null or missing, use NullUtilsType
            json.isJsonArray -> {
                // The raw List leaves element types to Gson's defaults, and a null context yields
                // an empty list.
                val imageList = context?.deserialize(json.asJsonArray, List::class.java) ?: emptyList<String>()
                UtilsArrayType(imageList)
            }
            json.isJsonPrimitive -> {
                // Numbers and booleans are accepted here too, converted to their text form.
                val imageString = json.asString
                UtilsStringType(imageString)
            }
            else -> throw JsonParseException("Unexpected type for 'image' field")
        }
    }
}
