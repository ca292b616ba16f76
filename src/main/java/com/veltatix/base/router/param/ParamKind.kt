package com.veltatix.base.router.param

/**
 * 参数类型种类枚举。
 *
 * 定义路由参数的类型分类，由 [ParamCaster] 据此将原始值（字符串或 Bundle）
 * 转换为对应的类型。
 */
enum class ParamKind { STRING, INT, LONG, BOOLEAN, FLOAT, DOUBLE, BUNDLE }
