package com.veltatix.base.router.param

/**
 * 入参规范数据类。
 *
 * 将外部协议中的参数名（可有多个别名）映射为内部规范 key，并声明参数类型、
 * 是否必填、默认值以及可选校验函数。
 *
 * [defaultValue] / `validator` 的入参均为 `Any?`，类型须由使用方保证与 [kind] 一致。
 *
 * @property internalKey     内部规范使用的参数 key。
 * @property externalKeys    外部可能出现的参数名（别名）。
 * @property kind            参数类型。默认 [ParamKind.STRING]。
 * @property required        是否必填。默认 `false`。
 * @property defaultValue    缺失时的兜底值。默认 `null`。
 * @property validator       可选的校验函数：返回非 `null` 字符串表示错误描述，
 *                           返回 `null` 表示通过。
 */
data class ParamSpec(
    val internalKey: String,
    val externalKeys: List<String>,
    val kind: ParamKind = ParamKind.STRING,
    val required: Boolean = false,
    val defaultValue: Any? = null,
    val validator: ((Any?) -> String?)? = null
)
