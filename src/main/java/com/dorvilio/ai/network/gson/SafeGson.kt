package com.dorvilio.ai.network.gson

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

object SafeGson {
    /**
     * Lenient reading: a value whose JSON does not fit its field's type (an object where a
     * number is expected, "" for a number...) reads as null instead of failing the whole response.
     */
    class ZXTypeAdapterFactory : TypeAdapterFactory {
        override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
            val delegate = gson.getDelegateAdapter(this, type)
            return object : TypeAdapter<T>() {
                override fun read(reader: JsonReader): T? {
                    val element = JsonParser.parseReader(reader)
                    return try {
                        delegate.fromJsonTree(element)
                    } catch (e: RuntimeException) {
                        null
                    }
                }

                override fun write(writer: JsonWriter, value: T?) {
                    delegate.write(writer, value)
                }
            }
        }
    }
}
