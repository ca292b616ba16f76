/*
 * Shows a reply comment with the primary row's views and binding but an indented look: 64dp start
 * padding, a 24dp avatar and an 8dp gap before the name. The changes are made once in init, and
 * bind never touches padding or these layout params, so they survive recycling.
 */
package com.dorvilio.ai.ui.comment

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvilio.ai.R

/**
 * 二级评论的ViewHolder
 */
class SecondaryCommentViewHolder(itemView: View) : PrimaryCommentViewHolder(itemView) {

    init {
        // 设置缩进为64dp
        itemView.setPadding(
            itemView.resources.getDimensionPixelSize(R.dimen.dimen_64dp),
            itemView.paddingTop,
            itemView.paddingEnd,
            itemView.paddingBottom
        )

        // 设置头像大小为24dp
        val avatarParams = ivAvatar.layoutParams as ConstraintLayout.LayoutParams
        // The cast requires the avatar's parent in item_comment_primary to be a ConstraintLayout.
        // Width and height are both set from the same dimension, which keeps the avatar square.
        avatarParams.width = ivAvatar.context.resources.getDimensionPixelSize(R.dimen.dimen_24dp)
        avatarParams.height = ivAvatar.context.resources.getDimensionPixelSize(R.dimen.dimen_24dp)
        ivAvatar.layoutParams = avatarParams

        // 设置名称marginStart为8dp
        val nameParams = tvUserName.layoutParams as ViewGroup.MarginLayoutParams
        nameParams.marginStart = tvUserName.context.resources.getDimensionPixelSize(R.dimen.dimen_8dp)
        tvUserName.layoutParams = nameParams

    }

}
