package com.dorvilio.ai.ui.player.content.history

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ItemHistoryFailedImageItemBinding
import com.dorvilio.ai.databinding.ItemImageSingleItemBinding
import com.dorvilio.ai.databinding.ItemPlayHistoryFailedBinding
import com.dorvilio.ai.network.bean.HistoriesVo
import com.dorvilio.ai.ui.player.content.ContentPlayFactory
import com.dorvilio.ai.ui.player.content.VivaAssemblyRecyclerItem
import com.dorvilio.ai.ui.player.content.VivaAssemblyRecyclerItemFactory
import com.dorvilio.ai.util.fLoadExt
import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory

/**
 * 历史失败页：a dimmed carousel of the task's input images under the failed notice. The retry
 * button of the screen regenerates it.
 */
class HistoryFailedFactory(
    val viewPager: ViewPager2,
    onClickListener: (String, HistoriesVo, HistoryItem) -> Unit
) : ContentPlayFactory<HistoriesVo, HistoryFailedFactory.HistoryItem>(onClickListener) {

    override fun isTarget(data: Any?): Boolean {
        return data is HistoriesVo && data.isFailed
    }

    override fun createAssemblyItem(parent: ViewGroup): HistoryItem {
        return HistoryItem(
            viewPager,
            onPageSelectedListener,
            ItemPlayHistoryFailedBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onClickListener
        )
    }

    class HistoryItem(
        viewPager: ViewPager2,
        onPageSelectedListener: VivaAssemblyRecyclerItemFactory.Companion.OnPageSelectedListener?,
        private val binding: ItemPlayHistoryFailedBinding,
        private val onClickListener: (String, HistoriesVo, HistoryItem) -> Unit,
    ) : VivaAssemblyRecyclerItem<HistoriesVo>(viewPager, onPageSelectedListener, binding) {

        private val images = ArrayList<String>()

        override fun onSetData(position: Int, data: HistoriesVo) {
            super.onSetData(position, data)
            binding.tvLoading.text = binding.root.context.getString(R.string.task_failed)
            images.clear()
            data.params?.images?.filter { it.isNotBlank() }?.let { images.addAll(it) }
            binding.coverDarkLayer.isVisible = images.isNotEmpty()
            binding.indicator.visibility = if (images.size > 1) View.VISIBLE else View.GONE
            if (images.size > 1) {
                binding.indicator.setItemCount(images.size)
                binding.indicator.setCurrentPosition(0, false)
            }
            val adapter = AssemblyRecyclerAdapter(images)
            adapter.addItemFactory(FailedImageItemFactory())
            binding.viewPager2.adapter = adapter
        }

        override fun onConfigViews(context: Context?) {
        }

        private val innerPageCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (position < images.size && images.size > 1) {
                    binding.indicator.setCurrentPosition(position)
                }
            }
        }

        init {
            binding.viewPager2.registerOnPageChangeCallback(innerPageCallback)
        }
    }

    /** One input image of the failed task, drawn by the single-image layout it includes. */
    class FailedImageItemFactory : AssemblyRecyclerItemFactory<FailedImageItemFactory.ImageItem>() {
        override fun isTarget(data: Any?): Boolean = data is String

        override fun createAssemblyItem(parent: ViewGroup): ImageItem {
            return ImageItem(
                ItemHistoryFailedImageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }

        class ImageItem(binding: ItemHistoryFailedImageItemBinding) : AssemblyRecyclerItem<String>(binding.root) {
            private val imageBinding = ItemImageSingleItemBinding.bind(binding.root)

            override fun onConfigViews(context: Context?) {
            }

            override fun onSetData(position: Int, data: String) {
                imageBinding.thumb.fLoadExt(data)
                imageBinding.thumbBg.fLoadExt(data)
            }
        }
    }
}
