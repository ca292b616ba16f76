/*
 * Bottom sheet that lists share targets in a horizontal row; a tap passes the target to a callback
 * and closes the sheet. newInstance puts the list in the arguments bundle and the callback in a
 * field. onCreate reads the list back, onCreateDialog styles the sheet and window once it is
 * shown, and onViewCreated fills the adapter.
 */
package com.dorvilio.ai.ui.reward.share

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.veltatix.third.selectorhelper.ShapeHelper
import com.dorvilio.ai.R
import com.dorvilio.ai.network.bean.ShareData
import com.dorvilio.ai.util.dpf

class RewardShareBottomSheetDialog : BottomSheetDialogFragment() {

    private var onShareClick: ((ShareData) -> Unit)? = null

    companion object {
        private const val KEY_SHARE_LIST = "key_share_list"

        fun newInstance(
            shareList: List<ShareData>,
            onShareClick: (ShareData) -> Unit
        ): RewardShareBottomSheetDialog = RewardShareBottomSheetDialog().apply {
            arguments = Bundle().apply {
                // putParcelableArrayList needs an ArrayList of Parcelable items, so ShareData must
                // be Parcelable and the list is copied into an ArrayList.
                putParcelableArrayList(KEY_SHARE_LIST, ArrayList(shareList))
            }
            this.onShareClick = onShareClick
        }
    }

    private var shareList: List<ShareData> = emptyList()

    private fun createSheetBg(): GradientDrawable {
        // The radius goes on the top-left and top-right corners only, so the sheet is rounded
        // where it meets the content above it.
        val bottomCorner =  20.dpf
        return ShapeHelper.getInstance()
            .shape(0)
            .solidColor("#ffffff")
            .tlRadius(bottomCorner)
            .trRadius(bottomCorner)
            .create() as GradientDrawable
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or key gives an empty list, so the sheet shows no rows rather than
        // failing.
        shareList = arguments?.getParcelableArrayList(KEY_SHARE_LIST) ?: emptyList()
        // Set by newInstance only; a sheet the framework recreates has none and closes itself.
        if (onShareClick == null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // This runs once the dialog is shown, when the sheet container can be looked up by its id.
        dialog.setOnShowListener { di ->
            val bsd = di as BottomSheetDialog
            // 找到 BottomSheet 的根容器并设置背景
            val sheet = bsd.findViewById<View>(com.dorvilio.ai.R.id.design_bottom_sheet)
            sheet?.background = createSheetBg()
            // Paints the navigation bar white and asks for dark icons so they stay visible on it.
            // navigationBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
            bsd.window?.let { window ->
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.navigationBarColor = Color.parseColor("#ffffff")
                WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars = true
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.reward_dialog_share_bottom_sheet, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rv = view.findViewById<RecyclerView>(R.id.dialog_share_rv)
        val blackIndicator = view.findViewById<View>(R.id.dialog_shard_handle)

        blackIndicator.background = ShapeHelper.getInstance()
            .shape(0)
            .solidColor("#42000000")
            .cornerRadius(2f.dpf)
            .create()

        // The item is forwarded first and the sheet is then dismissed; with no callback set, the
        // sheet still closes.
        val adapter = RewardShareAdapter {
            onShareClick?.invoke(it)
            dismiss()
        }
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

        // submitList diffs against the adapter's empty starting list, so every row arrives as an
        // insertion.
        adapter.submitList(shareList)
    }
}
