/*
 * Shows a bottom sheet after an ad fails to load, with a retry button and a close button. The host
 * sets onRetry and onClose before showing the sheet. Each button runs its callback, if one is set,
 * and then dismisses the sheet. The view binding exists only between onCreateView and
 * onDestroyView. Each time the dialog is shown, onCreateDialog restyles the sheet container and
 * the navigation bar.
 */
package com.dorvilio.ai.ui.reward.viewholders.ad

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorvilio.ai.databinding.RewardFragmentAdFailBottomSheetBinding

class AdLoadFailedBottomSheet : BottomSheetDialogFragment() {

    private var _binding: RewardFragmentAdFailBottomSheetBinding? = null
    /**
     * Throws if read outside the view's lifetime, when _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * If these are left null, the buttons still dismiss the sheet; as plain fields they are not
     * kept if the fragment is recreated.
     */
    var onRetry: (() -> Unit)? = null
    var onClose: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)  // 传 theme
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(
                com.dorvilio.ai.R.id.design_bottom_sheet
            )
            // The container is looked up by the Material bottom-sheet id only once the dialog is
            // showing; if it is not found, no styling is applied.
            if (bottomSheet != null) {
                bottomSheet.setBackgroundColor(android.graphics.Color.TRANSPARENT)
                // 每次打开都重新设置
                (it as BottomSheetDialog).window?.let { window ->
                    window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.navigationBarColor = android.graphics.Color.parseColor("#1A1A1A") // 你的背景色
                    // 导航栏使用浅色图标（深色背景）
                    androidx.core.view.WindowCompat.getInsetsController(window, window.decorView)
                        .isAppearanceLightNavigationBars = false
                }
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RewardFragmentAdFailBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no views after they are destroyed; binding must not be
        // read after this.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 重新加载按钮
        binding.btnRetry.setOnClickListener {
            onRetry?.invoke()
            // dismissAllowingStateLoss lets a click that arrives after the state is saved close
            // the sheet without throwing.
            dismissAllowingStateLoss()
        }

        // 关闭按钮
        binding.iconContainer.setOnClickListener {
            onClose?.invoke()
            dismissAllowingStateLoss()
        }
    }
}
