/*
 * Carries four non-null strings: a user's id, two names and avatar.
 */
package com.dorvilio.ai.network.bean

data class UserSimpleVO(
    val id: String,
    val userName: String,
    val nickName: String,
    val avatar: String
)
