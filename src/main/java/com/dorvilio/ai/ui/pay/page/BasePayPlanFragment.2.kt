package com.dorvilio.ai.ui.pay.page

/**
 * Whole values print with no decimals; others keep at most two places, e.g. 12.0 gives "12" and
 * 12.50 gives "12.5".
 */
fun Double.formatSmart(): String {
    // 先处理整数值的情况
    if (this == toInt().toDouble()) {
        return toInt().toString()
    }
    
    // 其他情况保留两位小数，并去除尾部的零和小数点
    return String.format("%.2f", this)
        .trimEnd('0')    // 去除小数点后的零
        .trimEnd('.')    // 去除尾部可能出现的小数点
}
