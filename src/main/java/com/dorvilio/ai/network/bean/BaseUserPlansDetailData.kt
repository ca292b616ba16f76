/*
 * Models one subscription plan: price, credits, storage, sharing and parallel limits, plus a
 * numeric billCycle code. Tier checks pass name to extension functions, while cycle checks compare
 * billCycle with the companion constants. Most numeric fields have private setters, so only this
 * class or reflection can change them. isCurrentPLan, isSelected, yearDiscount, yearAmount,
 * discountID and offerIdToken stay writable.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
open class BaseUserPlansDetailData : Parcelable {
    val billType: String = ""
    val createdAt: String = ""
    val currency: String = ""
    val desc: String = ""
    val externalID: String = ""
    val id: String = ""
    val name: String = ""
    val priceID: String = ""
    val role: String = ""
    val type: String = ""
    val updatedAt: String = ""

    var amount: Long = 0
        private set

    var available: Boolean = false
        private set

    var billCycle: Int = 0
        private set

    var credits: Int = 0
        private set

    var discount: Double = 0.0
        private set

    var isCurrentPLan: Boolean = false
    var isSelected: Boolean = false
    /**
     * Starts at 1.0, so a plan whose yearly discount is never filled in is treated as having no
     * discount.
     */
    var yearDiscount: Double = 1.0
    var yearAmount: Long = 0

    var firstCharge: Boolean = false
        private set

    var grade: Int = 0
        private set

    var giftCreditsDaily: Int = 0
        private set
    var unlimitedCredits: Int = 0
        private set

    var pageDiscount: Int = 0
        private set
    var sharedNum: Int = 0
        private set

    var skuDiscount: Int = 0
        private set
    var storageSize: Int = 0
        private set

    var parallelNum: Int = 0
        private set
    var discountID: String? = null
    var offerIdToken: String? = null

    fun isPlus(): Boolean {
        return name.isPlus()
    }

    fun isPro(): Boolean {
        return name.isPro()
    }

    fun isElite(): Boolean {
        return name.isElite()
    }

    fun isEliteDiscount(): Boolean {
        return name.isEliteDiscount()
    }


    fun isBasic(): Boolean {
        return name.isBasic()
    }

    fun isMonthCycle(): Boolean {
        return billCycle == BILL_CYCLE_MONTH
    }

    val isMonthCycle: Boolean @JvmName("isMonthCycleProperty") get() = isMonthCycle()

    fun isWeekCycle(): Boolean {
        return billCycle == BILL_CYCLE_WEEK
    }


    /**
     * Code 8 is kept apart from codes 3 and 5, so isYearCycleOnce() returns false for it.
     */
    fun isYearCycleMeasuredInWeeks(): Boolean {
        return billCycle == BILL_CYCLE_YEAR_MEASURED_IN_WEEKS
    }

    /**
     * Both code 3 and code 5 count as a yearly cycle. For example, billCycle 5 gives true, but
     * billCycle 6 (the three-year code) gives false.
     */
    fun isYearCycleOnce(): Boolean {
        return billCycle == BILL_CYCLE_YEAR || billCycle == BILL_CYCLE_YEAR_ONCE_DISTRIBUTION
    }

    val isYearCycleOnce: Boolean @JvmName("isYearCycleOnceProperty") get() = isYearCycleOnce()

    /**
     * These are the billCycle codes. Quarter, day and three-year have no check method in this
     * class.
     */
    companion object {
        const val BILL_CYCLE_MONTH = 1

        const val BILL_CYCLE_QUARTER = 2

        const val BILL_CYCLE_YEAR = 3

        const val BILL_CYCLE_DAY = 4

        const val BILL_CYCLE_YEAR_ONCE_DISTRIBUTION = 5

        const val BILL_CYCLE_THREE_YEAR_ONCE_DISTRIBUTION = 6

        const val BILL_CYCLE_WEEK = 7

        const val BILL_CYCLE_YEAR_MEASURED_IN_WEEKS = 8
    }
}
