/*
 * Mutable parameters where tenant has a fixed default string and the ckeys list defaults to null.
 */
package com.dorvilio.ai.network.bean

data class QueryConfigPara (
            var tenant : String = "dorvilio_ad",
            var ckeys  : MutableList<String>?=null
        )
