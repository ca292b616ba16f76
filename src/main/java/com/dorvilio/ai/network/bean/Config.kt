/*
 * Carries an item's nullable, mutable title, description, tags and author; Parcelable for passing
 * between Android components.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Config(
    var title: String?,
    var description: String?,
    var tags: List<Tag>?,
    var author: AiAssetAuthorVo?
) : Parcelable
