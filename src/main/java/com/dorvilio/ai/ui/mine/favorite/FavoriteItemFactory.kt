/*
 * Builds the favorites-list cell that shows a cover image, a video badge, the prompt text, author
 * info and a like control for each AiAssetsData, and turns taps into listener callbacks. The
 * adapter uses isTarget to route AiAssetsData items here, and createAssemblyItem inflates one
 * MyItem per view. onConfigViews attaches click handlers once per view. onSetData refills every
 * view on each bind. The like controls are refreshed only through setupUserInfoComponents, so in
 * the Evnevik flavor they keep whatever state the layout or an earlier bind left.
 */
package com.dorvilio.ai.ui.mine.favorite

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import com.dorvilio.ai.R
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.databinding.ItemMineFavoriteBinding
import com.dorvilio.ai.listener.OnItemClickListener
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.ui.main.viewholder.isEqualsNull
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.fLoad
import com.dorvilio.ai.util.format2ViewCount
import com.dorvilio.ai.util.getAspectRatio
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory

class FavoriteItemFactory(private val onItemClickListener: OnItemClickListener) :
    AssemblyRecyclerItemFactory<FavoriteItemFactory.MyItem>() {

    override fun createAssemblyItem(viewGroup: ViewGroup): MyItem {
        return MyItem(ItemMineFavoriteBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    override fun isTarget(o: Any): Boolean {
        return o is AiAssetsData
    }

    inner class MyItem(private val binding: ItemMineFavoriteBinding) :
        AssemblyRecyclerItem<AiAssetsData>(binding.root) {

        private var mContext: Context? = null

        @OptIn(UnstableApi::class)
        @SuppressLint("SetTextI18n")
        override fun onSetData(
            position: Int,
            bean: AiAssetsData
        ) {
            // The aspect ratio prefers a non-blank businessWhRatio string, then the cover's
            // wh_ratio. If both are missing it falls back to 1f, so an item with a blank
            // businessWhRatio and a null cover renders square.
            val businessWhRatio = data.gen_params?.businessWhRatio
            val whRatio = data.display?.media_set?.cover?.wh_ratio
            val aspectRatio = when {
                !businessWhRatio.isNullOrBlank() -> businessWhRatio.getAspectRatio()
                whRatio != null -> whRatio.getAspectRatio()
                else -> 1f
            }
            // A missing cover yields an empty URL, and the placeholder and failure colours set
            // below then fill the image.
            val coverUrl = data.display?.media_set?.cover?.cover_url ?: ""

            binding.imgVideo.setAspectRatio(aspectRatio)
            binding.imgVideo.fLoad(coverUrl)
            binding.imgVideo.hierarchy.setPlaceholderImage(R.color.color_1b1b1b)
            binding.imgVideo.hierarchy.setFailureImage(R.color.color_1b1b1b)

            binding.flagVideo.visibility = if (data.isVideoContent) View.VISIBLE else View.GONE

            /** 设置提示词 */
            binding.textDescribe.text = ""
            // The text and visibility are reset first because recycled views keep the previous
            // item's prompt. When gen_params is null the reset leaves the prompt hidden.
            binding.textDescribe.visibility = View.GONE
            data.gen_params?.let {
                // prompt wins over enPrompt. If both are null or empty the text becomes "" and the
                // view is hidden.
                binding.textDescribe.text = when {
                    !it.prompt.isNullOrEmpty() -> it.prompt
                    !it.enPrompt.isNullOrEmpty() -> it.enPrompt
                    else -> ""
                }
                val promptText = binding.textDescribe.text
                binding.textDescribe.visibility = if (promptText.isNullOrBlank()) View.GONE else View.VISIBLE
            }

            // This flavor check runs after the prompt logic, so it overrides any visibility chosen
            // above.
            if (Constant.isFlavorEvnevik()) {
                binding.textDescribe.visibility = View.GONE
            }

            binding.img4kLogo.visibility = View.GONE

            // Besides the author fields, this call is the only place the like icon and count get
            // updated.
            setupUserInfoComponents(data)
        }

        /** 设置点赞 */
        private fun setupLikeComponents(data: AiAssetsData) {
            // With no stat object both like views are hidden; otherwise applyLikeVisualState shows
            // the icon.
            val stat = data.display?.stat
            if (stat != null) {
                applyLikeVisualState(stat.isFavorited, stat.favoriteCnt)
            } else {
                binding.imgLike.visibility = View.GONE
                binding.tvVideoLikeCount.visibility = View.GONE
            }
        }

        /** 设置用户信息区域组件 */
        private fun setupUserInfoComponents(data: AiAssetsData) {
            if (Constant.isFlavorEvnevik()) {
                binding.userInfoContainer.visibility = View.GONE
            } else {
                binding.userInfoContainer.visibility = View.VISIBLE
                // 设置用户信息
                val config = data.display?.config
                if (config != null) {
                    binding.tvUserName.text = when {
                        // A nickname that isEqualsNull flags, null included, hides the name.
                        config.author?.nickname.isEqualsNull() -> {
                            binding.tvUserName.visibility = View.GONE
                            ""
                        }

                        else -> {
                            binding.tvUserName.visibility = View.VISIBLE
                            config.author?.nickname
                        }
                    }
                    // The avatar is visible only when fLoad returns true for the given avatar
                    // value.
                    binding.imgUserAvator.visibility = if (binding.imgUserAvator.fLoad(config.author?.avatar, true)) View.VISIBLE else View.GONE
                } else {
                    binding.tvUserName.visibility = View.GONE
                    binding.imgUserAvator.visibility = View.GONE
                }

                // 设置点赞按钮
                setupLikeComponents(data)
            }
        }

        @OptIn(UnstableApi::class)
        override fun onConfigViews(context: Context) {
            mContext = context

            // Each handler reads data and adapterPosition when the tap happens, so the one-time
            // registration still reports the currently bound item.
            binding.imgVideo.clickWithTrigger {
                onItemClickListener.onClickListener(data, adapterPosition, "launch_favorite")
            }

            // 重制
            binding.buttonRemix.clickWithTrigger {
                onItemClickListener.onClickListener(data, adapterPosition, "remix_to_generation")
            }

            // 点赞
            binding.imgLike.clickWithTrigger {
                // The icon and the count send the same "un_favorite" tag, so either target
                // triggers the same listener action.
                onItemClickListener.onClickListener(data, adapterPosition, "un_favorite")
            }

            binding.tvVideoLikeCount.clickWithTrigger {
                onItemClickListener.onClickListener(data, adapterPosition, "un_favorite")
            }
        }

        /**
         * 应用点赞状态的视觉变化
         */
        private fun applyLikeVisualState(isLiked: Boolean, likes: Int?) {
            // Once stat exists the icon is always shown. The red drawable marks an item the user
            // has favorited.
            binding.imgLike.visibility = View.VISIBLE
            binding.imgLike.setImageResource(if (isLiked) R.drawable.ic_like_solid_smal_red else R.drawable.ic_like_solid_small)
            // A null count hides only the number, while the icon stays visible.
            if (likes != null) {
                binding.tvVideoLikeCount.visibility = View.VISIBLE
                binding.tvVideoLikeCount.text = format2ViewCount(likes)
            } else {
                binding.tvVideoLikeCount.visibility = View.GONE
            }
        }
    }
}
