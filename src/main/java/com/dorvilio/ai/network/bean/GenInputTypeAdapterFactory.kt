package com.dorvilio.ai.network.bean

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

/**
 * Hands GenInput to GenInputTypeAdapter.
 */
class GenInputTypeAdapterFactory : TypeAdapterFactory {
    @Suppress("UNCHECKED_CAST")
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? =
        if (type.rawType == GenInput::class.java) GenInputTypeAdapter(gson) as TypeAdapter<T> else null
}
