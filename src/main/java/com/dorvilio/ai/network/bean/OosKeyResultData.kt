/*
 * Data holder for storage access key, secret, security token, bucket name, endpoint and expiration
 * strings, plus data.
 */
package com.dorvilio.ai.network.bean

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class OosKeyResultData(
    val AccessKeyId: String,
    val AccessKeySecret: String,
    val BucketName: String,
    val Endpoint: String,
    val Expiration: String,
    val SecurityToken: String,
    val data: String
)
