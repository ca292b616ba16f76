/*
 * Wraps a list of uuid strings under the field name uuids.
 */
package com.dorvilio.ai.network.bean

data class DeleteData(
    val uuids: List<String>
)
