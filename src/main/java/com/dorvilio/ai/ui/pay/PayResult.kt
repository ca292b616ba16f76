package com.dorvilio.ai.ui.pay

/**
 * Alipay's payV2 result map read by its keys: resultStatus ("9000" means paid), result and memo.
 */
class PayResult(rawResult: Map<String, String>?) {
    private val resultStatus: String? = rawResult?.get("resultStatus")
    private val result: String? = rawResult?.get("result")
    private val memo: String? = rawResult?.get("memo")

    fun getResultStatus(): String? = resultStatus

    override fun toString(): String {
        return "resultStatus={$resultStatus};memo={$memo};result={$result}"
    }
}
