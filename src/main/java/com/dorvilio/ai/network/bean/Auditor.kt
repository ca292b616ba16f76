/*
 * Parcelable user summary made of nullable avatar, nickname, user_id and username strings.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Auditor(
    val avatar: String?,
    val nickname: String?,
    val user_id: String?,
    val username: String?,
): Parcelable
