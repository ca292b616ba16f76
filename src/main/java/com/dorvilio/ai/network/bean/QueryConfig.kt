/*
 * Key/value pair whose ckey and cvalue are both nullable and default to null, so either may be
 * left out.
 */
package com.dorvilio.ai.network.bean

data class QueryConfig (
            val ckey :String?=null,
            val cvalue :String?=null
        )
