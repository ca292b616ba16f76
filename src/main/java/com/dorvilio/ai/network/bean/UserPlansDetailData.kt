/*
 * Concrete parcelable type, built with no arguments, that adds nothing to BaseUserPlansDetailData.
 */
package com.dorvilio.ai.network.bean

import kotlinx.parcelize.Parcelize

@Parcelize
class UserPlansDetailData() : BaseUserPlansDetailData()
