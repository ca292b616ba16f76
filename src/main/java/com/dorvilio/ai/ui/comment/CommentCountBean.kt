/*
 * Bundles an asset with its comment count, position and optional parent.
 */
package com.dorvilio.ai.ui.comment

import com.dorvilio.ai.network.bean.AiAssetsData

data class CommentCountBean(
    val content: AiAssetsData, val parentId: String? = null, val commentCount: Int, val position: Int
)
