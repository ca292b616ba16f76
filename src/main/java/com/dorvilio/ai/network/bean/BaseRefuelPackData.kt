/*
 * Describes one purchasable pack: names and descriptions in two languages, currency, price amount,
 * discount, coins, credits and months. The counts and flags have private setters, so only this
 * class or reflection-based parsing can change them. formattedPrice and isSelect stay publicly
 * writable and can hold UI state such as the shown price and the current selection.
 */
package com.dorvilio.ai.network.bean

open class BaseRefuelPackData {
    val createdAt: String = ""
    val currency: String = ""
    val desc: String = ""
    val descZh: String = ""
    val id: String = ""
    val name: String = ""
    val nameZh: String = ""
    val role: String = ""
    val type: String = ""
    val updatedAt: String = ""
    val androidPID: String = ""

    var amount: Long = 0
        private set

    var available: Boolean = false
        private set
    var coins: Int = 0
        private set
    var credits: Int = 0
        private set
    var discount: Double = 0.0
        private set
    var formattedPrice: String? = null
    var isSelect: Boolean = false
    var months: Int = 0
        private set

}
