/*
 * Turns key-value maps into Android Bundles. fromMap creates an empty Bundle and passes each entry
 * to put, which picks a Bundle setter from the value's runtime type. Object arrays and ArrayLists
 * go to two private helpers that choose a typed setter, fall back to Serializable, or store the
 * items as text.
 */
package com.veltatix.base.router.internal

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * Converts lightweight maps into Android Bundle.
 */
internal object RouterBundleCompat {

    /**
     * Each call returns a new Bundle, filled in the map's iteration order.
     */
    fun fromMap(values: Map<String, Any?>): Bundle {
        val bundle = Bundle()
        values.forEach { (key, value) ->
            put(bundle, key, value)
        }
        return bundle
    }

    /**
     * Writes into the caller's Bundle and replaces any earlier value under the same key. A nested
     * Bundle is stored as a copy.
     */
    fun put(target: Bundle, key: String, value: Any?) {
        // String is matched before CharSequence, and Parcelable, arrays and lists before
        // Serializable, so the more specific Bundle type wins. Unmatched types are stored as their
        // toString() text.
        when (value) {
            // A null value writes nothing, so the key stays absent, or keeps its existing value.
            null -> Unit
            is Bundle -> target.putBundle(key, Bundle(value))
            is String -> target.putString(key, value)
            is Int -> target.putInt(key, value)
            is Long -> target.putLong(key, value)
            is Boolean -> target.putBoolean(key, value)
            is Float -> target.putFloat(key, value)
            is Double -> target.putDouble(key, value)
            is Byte -> target.putByte(key, value)
            is Short -> target.putShort(key, value)
            is Char -> target.putChar(key, value)
            is CharSequence -> target.putCharSequence(key, value)
            is Parcelable -> target.putParcelable(key, value)
            is IntArray -> target.putIntArray(key, value)
            is LongArray -> target.putLongArray(key, value)
            is BooleanArray -> target.putBooleanArray(key, value)
            is FloatArray -> target.putFloatArray(key, value)
            is DoubleArray -> target.putDoubleArray(key, value)
            is ByteArray -> target.putByteArray(key, value)
            is ShortArray -> target.putShortArray(key, value)
            is CharArray -> target.putCharArray(key, value)
            is Array<*> -> putArray(target, key, value)
            is ArrayList<*> -> putArrayList(target, key, value)
            is Serializable -> target.putSerializable(key, value)
            else -> target.putString(key, value.toString())
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun putArray(target: Bundle, key: String, value: Array<*>) {
        when {
            // isArrayOf checks the array's declared element type, not its contents:
            // arrayOf<Any>("a", "b") fails all three checks and is stored whole as Serializable,
            // since both items are Serializable.
            value.isArrayOf<String>() -> target.putStringArray(key, value as Array<String>)
            value.isArrayOf<CharSequence>() -> target.putCharSequenceArray(key, value as Array<CharSequence>)
            value.isArrayOf<Parcelable>() -> target.putParcelableArray(key, value as Array<Parcelable>)
            // If any item is neither null nor Serializable, each item is stored as its toString()
            // text, and null items stay null.
            value.all { it == null || it is Serializable } -> target.putSerializable(key, value as Serializable)
            else -> target.putStringArray(key, value.map { it?.toString() }.toTypedArray())
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun putArrayList(target: Bundle, key: String, value: ArrayList<*>) {
        when {
            // The list type is judged from the first element only. An empty list skips these
            // checks and is stored as Serializable, because all() is true when there are no items.
            value.isNotEmpty() && value.firstOrNull() is String -> target.putStringArrayList(key, value as ArrayList<String>)
            value.isNotEmpty() && value.firstOrNull() is Int -> target.putIntegerArrayList(key, value as ArrayList<Int>)
            value.isNotEmpty() && value.firstOrNull() is CharSequence -> target.putCharSequenceArrayList(key, value as ArrayList<CharSequence>)
            value.isNotEmpty() && value.firstOrNull() is Parcelable -> target.putParcelableArrayList(key, value as ArrayList<Parcelable>)
            // If any item is neither null nor Serializable, the items become their toString() text
            // and nulls are dropped, so the stored list can be shorter.
            value.all { it == null || it is Serializable } -> target.putSerializable(key, value)
            else -> target.putStringArrayList(key, ArrayList(value.mapNotNull { it?.toString() }))
        }
    }
}
