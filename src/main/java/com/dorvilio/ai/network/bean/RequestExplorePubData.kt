/*
 * Wraps a read-only list of ExplorePubData items under contents.
 */
package com.dorvilio.ai.network.bean

data class RequestExplorePubData(val contents: List<ExplorePubData>)
