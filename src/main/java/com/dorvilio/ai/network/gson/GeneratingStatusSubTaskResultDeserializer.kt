/*
 * Deserializes a sub-task status in two passes: "result" is parsed alone into SubTaskResultV3,
 * whether sent as embedded JSON text or as an object, and the remaining fields go through a plain
 * Gson, after which the parsed result is assigned back.
 */
package com.dorvilio.ai.network.gson

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dorvilio.ai.network.bean.GeneratingStatusSubTaskResult
import com.dorvilio.ai.network.bean.SubTaskResultV3
import com.dorvilio.ai.util.gsonSerializeNulls

import java.lang.reflect.Type

/**
 * Description:解析单任务GeneratingStatusSubTaskResult实体
 */
class GeneratingStatusSubTaskResultDeserializer : JsonDeserializer<GeneratingStatusSubTaskResult> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): GeneratingStatusSubTaskResult {
        val jsonObject = json.asJsonObject
        var clipsFeedResult: SubTaskResultV3? = null
        if (jsonObject.has("result")) {
            val webVO = jsonObject.get("result")
            // result 字段可能是 JSON 字符串，也可能是对象，单独转换
            clipsFeedResult = convertSpecialKey(webVO)
        }
        // A copy keeps the caller's tree intact, and removing "result" keeps the plain Gson from
        // mapping a string into the result type.
        val tmpJsonObject = jsonObject.deepCopy()
        tmpJsonObject.remove("result")
        // 将其他属性反序列化为 GeneratingStatusSubTaskResult
        val result = Gson().fromJson(
            tmpJsonObject, GeneratingStatusSubTaskResult::class.java
        )
        // This stays null when the key was missing or could not be parsed.
        result.result = clipsFeedResult
        return result
    }

    // 转换 result 字段，兼容字符串和对象两种形式
    private fun convertSpecialKey(jsonElement: JsonElement): SubTaskResultV3? {
        if (jsonElement.isJsonPrimitive) {
            // 如果 result 是字符串，将其内容作为 JSON 解析
            val webVOString = jsonElement.asString
            // The text is parsed as JSON, with no try here, so a malformed string throws to the
            // caller.
            return gsonSerializeNulls.fromJson(webVOString, SubTaskResultV3::class.java)
        } else if (jsonElement.isJsonObject) {
            // 正常解析 JsonObject
            try {
                // Object-form failures are swallowed and end as null below.
                return gsonSerializeNulls.fromJson(jsonElement, SubTaskResultV3::class.java)
            } catch (e: Exception) {
            }
        }
        return null
    }
}
