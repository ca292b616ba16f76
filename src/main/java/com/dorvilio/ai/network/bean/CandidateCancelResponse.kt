/*
 * Holds a single result map whose keys and values are both strings.
 */
package com.dorvilio.ai.network.bean

data class CandidateCancelResponse(  val  result : Map<String,String> )
