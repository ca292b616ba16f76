/*
 * Builds the RecyclerView rows for a history list of AI-generated assets inside an AssemblyAdapter
 * list. isTarget claims only AiAssetsData items whose status passes Constant.isAiAssetsSuccess,
 * and createAssemblyItem wraps the inflated binding in MyItem. onConfigViews sets the click
 * handler once per view, while onSetData runs on every bind: it clears the old images, picks a
 * cover URL, shows a skeleton until the cover loads, and then decides whether a blurred backdrop
 * is needed. Clicks go to the shared OnItemClickListener with an action tag that depends on
 * whether selection mode is on.
 */
package com.dorvilio.ai.ui.mine.history

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.databinding.ItemMineHistoryVideoBinding
import com.dorvilio.ai.listener.OnItemClickListener
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.fLoad
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory
import org.json.JSONObject

/**
 * 描述 历史记录列表项
 */
class HistoryItemFactory(
    private val onItemClickListener: OnItemClickListener,
    private val getIsShowSelect: () -> Boolean
) : AssemblyRecyclerItemFactory<HistoryItemFactory.MyItem>() {

    override fun createAssemblyItem(viewGroup: ViewGroup): MyItem {
        return MyItem(
            ItemMineHistoryVideoBinding.inflate(
                LayoutInflater.from(viewGroup.context),
                viewGroup,
                false
            )
        )
    }

    override fun isTarget(o: Any): Boolean {
        // A null metadata passes a null status, so whether such an item gets this row depends on
        // isAiAssetsSuccess.
        return (o is AiAssetsData) && Constant.isAiAssetsSuccess(o.metadata?.status)
    }

    inner class MyItem(private val binding: ItemMineHistoryVideoBinding) :
        AssemblyRecyclerItem<AiAssetsData>(binding.root) {
        @SuppressLint("SetTextI18m", "SetTextI18n")
        @OptIn(UnstableApi::class)
        override fun onSetData(position: Int, bean: AiAssetsData) {
            // Rows are recycled, so both images are cleared first; otherwise the previous item's
            // picture would show until the new load finishes.
            binding.imgVideo.setImageDrawable(null)
            binding.imgVideoBg.setImageDrawable(null)

            var coverUrl = ""

            // 根据状态获取封面URL
            val status = bean.metadata?.status
            if (Constant.isAiAssetsSuccess(status)) {
                // 成功状态：使用生成结果的封面
                coverUrl = bean.display?.media_set?.cover?.cover_url ?: ""
            } else {
                // 失败状态：使用原始输入图片
                // 首先尝试从 gen_params.images 获取
                val imagesList = bean.gen_params?.images
                // The cover fallback order is the first non-blank gen_params.images entry, then
                // the first element of an "images" array inside params, and otherwise an empty
                // URL.
                if (imagesList?.isNotEmpty() == true && imagesList[0].isNotBlank()) {
                    coverUrl = imagesList[0]
                } else {
                    // 如果 images 为空，尝试从 params.images 获取
                    try {
                        // A missing params gives "{}", which has no "images" array, so coverUrl
                        // stays empty; any parse error also leaves it empty.
                        val paramsJson = bean.gen_params?.params?.toJsonString() ?: "{}"
                        val jsonObject = JSONObject(paramsJson)
                        val imagesArray = jsonObject.optJSONArray("images")
                        if (imagesArray != null && imagesArray.length() > 0) {
                            coverUrl = imagesArray.optString(0) ?: ""
                        }
                    } catch (e: Exception) {
                        // 解析失败，使用空字符串
                        coverUrl = ""
                    }
                }
            }

            // 显示骨架屏
            binding.skeletonView.visibility = View.VISIBLE

            // 加载封面图，并在加载成功后处理模糊背景
            if (Constant.isAiAssetsSuccess(status)) {
                binding.imgVideo.fLoad(
                    coverUrl,
                    intArrayOf(500, 666),
                    { drawable ->
                        // 加载成功，显示图片并隐藏骨架图
                        binding.imgVideo.setImageDrawable(drawable)
                        // The skeleton is hidden on both the success path and the failure path, so
                        // it cannot stay visible after a load ends.
                        binding.skeletonView.visibility = View.GONE

                        // 计算图片宽高比
                        val imageWidth = drawable.intrinsicWidth
                        val imageHeight = drawable.intrinsicHeight
                        // For example, a 600x800 cover gives 0.75, and the backdrop is hidden. A
                        // 1080x1920 cover gives 0.5625, so loadBlurredBackground fills the empty
                        // space around it.
                        val aspectRatio = imageWidth.toFloat() / imageHeight.toFloat()

                        // 如果是 3:4 比例（0.75）
                        if (aspectRatio == 0.75f) {
                            // 不显示模糊背景
                            binding.imgVideoBg.visibility = View.GONE
                        } else {
                            // 显示模糊背景
                            loadBlurredBackground(coverUrl)
                        }
                    },
                    { exception ->
                        // 图片加载失败，隐藏骨架图避免一直显示
                        binding.skeletonView.visibility = View.GONE
                    }
                )
            }


            // 设置视频标记
            // 检查 component_type 为 "video" 时显示，如果是失败状态则不显示
            binding.flagVideo.visibility =
                if (bean.display?.media_set?.cover?.component_type == "video" && Constant.isAiAssetsSuccess(
                        bean.metadata?.status
                    )
                ) View.VISIBLE else View.GONE
        }

        /**
         * 加载模糊背景
         */
        private fun loadBlurredBackground(imageUrl: String) {
            // The backdrop is made visible here because the 3:4 path in onSetData may have set it
            // to GONE on an earlier bind of this recycled view.
            binding.imgVideoBg.visibility = View.VISIBLE
            // Glide loads a small 100x133 copy, which is roughly 3:4, and blurs it with radius 25
            // after downsampling by 3, so the blur is cheap to produce.
            com.bumptech.glide.Glide.with(binding.imgVideoBg.context)
                .load(imageUrl)
                .override(100, 133)  // 模糊的基础图片 100x133
                .transform(
                    jp.wasabeef.glide.transformations.BlurTransformation(
                        25,  // 模糊半径
                        3    // 下采样 3 倍
                    )
                )
                .into(binding.imgVideoBg)
        }

        private var mContext: Context? = null

        @OptIn(UnstableApi::class)
        override fun onConfigViews(context: Context) {
            mContext = context
            // The handler reads data and adapterPosition when the click happens, so it always acts
            // on the item bound at that moment, not the one bound when the view was configured.
            binding.imgVideo.clickWithTrigger {
                // getIsShowSelect is called on each click, so switching selection mode on or off
                // takes effect without rebinding the rows.
                if (getIsShowSelect()) {
                    if (!Constant.isAiAssetsSuccess(data.metadata?.status)) {// 非成功状态才触发选择
                        // In selection mode, only items whose status is not a success report
                        // "history_select"; clicks on successful items are ignored.
                        onItemClickListener.onClickListener(data, adapterPosition, "history_select")
                    }
                } else {
                    // 允许成功状态或 wink 类型的失败记录点击
                    if (Constant.isAiAssetsSuccess(data.metadata?.status) || (!Constant.isAiAssetsSuccess(
                            data.metadata?.status
                        ) && data.metadata?.media_type == "wink")
                    ) {
                        // Outside selection mode, the condition comes down to this: the status is
                        // a success, or media_type is "wink".
                        onItemClickListener.onClickListener(data, adapterPosition, "launch_history")
                    }
                }
            }
        }
    }
}
