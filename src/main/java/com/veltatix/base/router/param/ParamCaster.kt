/*
 * Converts a route parameter to the type named by a ParamKind, reading either from a Bundle of
 * extras or from a raw string. castFromExtras first checks that the key exists, then takes a
 * stored value of a matching type and falls back to parsing a stored string; castFromString only
 * parses. Failed conversions give null instead of throwing.
 */
package com.veltatix.base.router.param

import android.os.Bundle

/**
 * 参数类型转换器。
 *
 * 负责在 Extras / 字符串源值与目标类型（[ParamKind]）之间做防御性的类型转换。
 * 转换失败时返回 `null`，不抛异常。
 *
 * - Extras 侧：数值类型优先取 `Number`，否则走 `getString` → `toXxxOrNull` 兜底；
 *   布尔类型优先取 `Boolean`，否则字符串 `"1"` 或 `"true"`（大小写不敏感）视为 true。
 * - 字符串侧：[ParamKind.BUNDLE] 恒返回 `null`。
 */
object ParamCaster {
    fun castFromExtras(kind: ParamKind, extras: Bundle, key: String): Any? {
        return when (kind) {
            ParamKind.STRING -> extras.getString(key)
            ParamKind.INT -> {
                if (!extras.containsKey(key)) {
                    null
                } else {
                    // Any Number subtype is accepted and narrowed, so a stored Double 3.9 read as
                    // INT yields 3, and a Long larger than Int range wraps.
                    val value = extras.get(key)
                    (value as? Number)?.toInt()
                        ?: extras.getString(key)?.toIntOrNull()
                }
            }
            ParamKind.LONG -> {
                if (!extras.containsKey(key)) {
                    null
                } else {
                    val value = extras.get(key)
                    (value as? Number)?.toLong()
                        ?: extras.getString(key)?.toLongOrNull()
                }
            }
            ParamKind.BOOLEAN -> {
                if (!extras.containsKey(key)) {
                    null
                } else {
                    // A string other than "1" or "true" gives false rather than null; only a value
                    // that is neither Boolean nor String gives null.
                    val value = extras.get(key)
                    (value as? Boolean)
                        ?: extras.getString(key)?.let { s ->
                            s == "1" || s.equals("true", ignoreCase = true)
                        }
                }
            }
            ParamKind.FLOAT -> {
                if (!extras.containsKey(key)) {
                    null
                } else {
                    val value = extras.get(key)
                    (value as? Number)?.toFloat()
                        ?: extras.getString(key)?.toFloatOrNull()
                }
            }
            ParamKind.DOUBLE -> {
                if (!extras.containsKey(key)) {
                    null
                } else {
                    val value = extras.get(key)
                    (value as? Number)?.toDouble()
                        ?: extras.getString(key)?.toDoubleOrNull()
                }
            }
            // Yields null both when the key is missing and when the stored value is not a Bundle.
            ParamKind.BUNDLE -> extras.getBundle(key)
        }
    }

    /** 将 externalValue(String) 转换为目标 Kind; 失败返回 null */
    fun castFromString(kind: ParamKind, raw: String): Any? = when (kind) {
        ParamKind.STRING -> raw
        ParamKind.INT -> raw.toIntOrNull()
        ParamKind.LONG -> raw.toLongOrNull()
        // Unlike the numeric kinds, this branch never yields null: "yes" or "" gives false.
        ParamKind.BOOLEAN -> raw == "1" || raw.equals("true", ignoreCase = true)
        ParamKind.FLOAT -> raw.toFloatOrNull()
        ParamKind.DOUBLE -> raw.toDoubleOrNull()
        // A plain string cannot carry a Bundle, so this kind is always null here.
        ParamKind.BUNDLE -> null
    }
}
