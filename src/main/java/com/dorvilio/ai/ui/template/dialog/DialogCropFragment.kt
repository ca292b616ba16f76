/*
 * Shows a full-screen, frameless dialog that hosts a CropFragment for one media item and returns
 * the edited item together with its slot index. newInstance stores the index, media and credits in
 * the arguments, and onCreate reads them back, so a recreated dialog still has them. onViewCreated
 * then embeds the CropFragment into crop_fragment_container. On success the same CropMediaData
 * object is updated in place, handed to the listener set through setOnCropResultListener, and the
 * dialog closes; on cancel it only closes.
 */
package com.dorvilio.ai.ui.template.dialog

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import com.veltatix.base.bean.CropMediaData
import com.veltatix.libcropimage.CropFragment
import com.dorvilio.ai.R

/**
 * 裁剪 Fragment
 * 使用带参数的 newInstance 创建实例，确保重建安全
 */
class DialogCropFragment : DialogFragment() {

    private var cropFragment: CropFragment? = null
    /**
     * -1 means no index was supplied, and it is passed to the listener unchanged.
     */
    private var slotIndex = -1
    private var mediaData: CropMediaData? = null
    /**
     * -1.0 is the default and is forwarded as is to CropFragment.newInstance.
     */
    private var credits: Double = -1.0
    /**
     * Kept only on this instance and not in the arguments, so a recreated dialog has no listener
     * until setOnCropResultListener is called again.
     */
    private var onResultListener: ((Int, CropMediaData) -> Unit)? = null

    fun setOnCropResultListener(listener: (Int, CropMediaData) -> Unit) {
        this.onResultListener = listener
    }

    companion object {
        private const val ARG_INDEX = "arg_index"
        private const val ARG_MEDIA = "arg_media"
        private const val ARG_CREDITS = "arg_credits"

        fun newInstance(index: Int, mediaData: CropMediaData, credits: Double = -1.0): DialogCropFragment {
            return DialogCropFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_INDEX, index)
                    putParcelable(ARG_MEDIA, mediaData)
                    putDouble(ARG_CREDITS, credits)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The frameless translucent style leaves all drawing to the layout; onStart then stretches
        // the window to full screen.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar)
        arguments?.let {
            slotIndex = it.getInt(ARG_INDEX, -1)
            mediaData = it.getParcelable(ARG_MEDIA)
            credits = it.getDouble(ARG_CREDITS, -1.0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_crop_select, container, false)
    }

    override fun onDestroyView() {
        // Drops the reference to the child fragment so it is not held once the view it lives in is
        // gone.
        cropFragment = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The window is configured in onStart because the dialog and its window exist by then;
        // turning off decor fitting lets content draw behind the system bars.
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
        initCropFragment()
    }

    private fun initCropFragment() {
        // Without media nothing is embedded, and the container stays empty.
        val data = mediaData ?: return
        // Prefers originPath and falls back to path only when originPath is null; for example,
        // originPath "a.jpg" and path "b.jpg" crops "a.jpg".
        val cropPath = data.originPath ?: data.path

        val fragment = CropFragment.newInstance(
            cropPath,
            data.ratio,
            null,
            null,
            true,
            false,
            credits
        )

        fragment.setOnCropResultListener(object : CropFragment.OnCropResultListener {
            override fun onCropCancel() {
                dismissAllowingStateLoss()
            }

            override fun onCropSuccess(
                originPath: String?,
                cropPath: String?,
                ratioType: String?,
                result: Bitmap?
            ) {
                // 更新 mediaData 并通过回调返回给调用方
                result?.let { data.setOriginPath(it) }
                // A null or empty cropPath keeps the previous path, and the same holds for
                // ratioType below.
                if (!cropPath.isNullOrEmpty()) {
                    data.path = cropPath
                }
                if (!ratioType.isNullOrEmpty()) {
                    data.ratio = ratioType
                }
                // The listener gets the same data object that was read from the arguments, updated
                // in place, before the dialog closes.
                onResultListener?.invoke(slotIndex, data)
                dismissAllowingStateLoss()
            }
        })

        // commitNow runs the transaction synchronously, so the child is attached before
        // cropFragment is assigned; it cannot be combined with addToBackStack.
        childFragmentManager.beginTransaction()
            .replace(R.id.crop_fragment_container, fragment)
            .commitNow()

        cropFragment = fragment
    }
}
