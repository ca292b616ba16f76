/*
 * Shows a full-screen, frameless dialog that pages through a list of CropMediaData with
 * ViewPager2, starting at a chosen position. The list and the position travel in the arguments, so
 * recreation restores them. The binding is valid only between onCreateView and onDestroyView, and
 * the pager's adapter is detached before the binding is dropped. A close button dismisses the
 * dialog.
 */
package com.dorvilio.ai.ui.template.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import com.veltatix.base.bean.CropMediaData
import com.dorvilio.ai.databinding.DialogPreviewGalleryBinding
import com.dorvilio.ai.ui.template.dialog.adapter.PreviewImagePagerAdapter

/**
 * 图片预览 DialogFragment
 * 使用 ViewPager2 展示图片列表，支持滑动翻页
 */
class DialogPreviewGalleryFragment : DialogFragment() {

    private var _binding: DialogPreviewGalleryBinding? = null
    /**
     * Throws if it is read outside the view's lifetime; code that may run then must check _binding
     * instead.
     */
    private val binding get() = _binding!!

    private var mediaList: ArrayList<CropMediaData> = arrayListOf()
    private var initialPosition = 0

    companion object {
        private const val ARG_MEDIA_LIST = "arg_media_list"
        private const val ARG_POSITION = "arg_position"

        fun newInstance(list: ArrayList<CropMediaData>, position: Int): DialogPreviewGalleryFragment {
            return DialogPreviewGalleryFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(ARG_MEDIA_LIST, list)
                    putInt(ARG_POSITION, position)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar)
        arguments?.let {
            val list = it.getParcelableArrayList<CropMediaData>(ARG_MEDIA_LIST)
            // A missing list becomes empty, which makes setupViewPager hide the pager.
            mediaList = list ?: arrayListOf()
            initialPosition = it.getInt(ARG_POSITION, 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogPreviewGalleryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Clearing the adapter first drops the pager's hold on it and its pages before the binding
        // goes away.
        binding.viewPager.adapter = null
        _binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            WindowCompat.setDecorFitsSystemWindows(dialog?.window!!, false)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            @Suppress("DEPRECATION")
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            @Suppress("DEPRECATION")
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
        binding.imgClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun setupViewPager() {
        // This early return also guards the clamp below: with an empty list lastIndex is -1, and
        // coerceIn(0, -1) would throw IllegalArgumentException.
        if (mediaList.isEmpty()) {
            binding.viewPager.visibility = View.GONE
            return
        }

        val adapter = PreviewImagePagerAdapter(mediaList)
        binding.viewPager.adapter = adapter
        // Keeps one page built on each side of the visible one.
        binding.viewPager.offscreenPageLimit = 1
        // Clamps into range: position 7 with 3 items opens item 2, and -1 opens item 0; passing
        // false jumps there without a scroll animation.
        binding.viewPager.setCurrentItem(initialPosition.coerceIn(0, mediaList.lastIndex), false)

        // 监听页面切换
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            }
        })

        binding.viewPager.visibility = View.VISIBLE
    }

}
