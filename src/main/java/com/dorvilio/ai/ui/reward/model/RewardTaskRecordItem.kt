/*
 * Mutable, Java-serializable holder of three ints defaulting to -1 and one boolean.
 */
package com.dorvilio.ai.ui.reward.model

import java.io.Serializable

class RewardTaskRecordItem(
    var first: Int = -1,
    var second: Int = -1,
    var third: Int = -1,
    var fourth:Boolean = false
):Serializable
