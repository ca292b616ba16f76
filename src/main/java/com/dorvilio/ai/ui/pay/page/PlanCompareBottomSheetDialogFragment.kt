/*
 * Shows a bottom sheet comparing plans in a three-column table built from string-array resources.
 * The elite price given to newInstance is read back from the arguments in onCreate. It is then
 * written into the first data row when tableContentArrays is first read. After the view is
 * created, a coroutine adds one inflated row per array to the table and yields now and then to
 * free the main thread. onStart opens the sheet fully at a fixed share of the screen height.
 */
package com.dorvilio.ai.ui.pay.page

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.veltatix.base.utils.ScreenUtils
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseFullScreenBottomSheetDialogFragment
import com.dorvilio.ai.databinding.DialogPlanCompareBinding
import com.dorvilio.ai.databinding.ItemPlanCompareBinding
import com.dorvilio.ai.util.DeviceUtils
import com.dorvilio.ai.widget.TableRowDrawable
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class PlanCompareBottomSheetDialogFragment: BaseFullScreenBottomSheetDialogFragment() {
    companion object {
        private const val ELITE_PLAN_PRICE = "ELITE_PLAN_PRICE"
        fun newInstance(elitePlanPrice: String): PlanCompareBottomSheetDialogFragment {
            val fragment = PlanCompareBottomSheetDialogFragment()
            val args = Bundle()
            args.putString(ELITE_PLAN_PRICE, elitePlanPrice)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Inflated on first access and reused, so onCreateView always returns the same root view.
     */
    private val binding: DialogPlanCompareBinding by lazy { DialogPlanCompareBinding.inflate(layoutInflater) }
    private var elitePlanPrice: String? = null
    /**
     * Array order is table order, header first. Each array needs at least three entries because
     * columns 0 to 2 are read.
     */
    private val tableContentArrayIds = arrayOf(
        R.array.plan_compare_table_row_header,
        R.array.plan_compare_table_row_1,
        R.array.plan_compare_table_row_2,
        R.array.plan_compare_table_row_3,
        R.array.plan_compare_table_row_4,
        R.array.plan_compare_table_row_5,
        R.array.plan_compare_table_row_6,
        R.array.plan_compare_table_row_7,
        R.array.plan_compare_table_row_8,
        R.array.plan_compare_table_row_9,
        R.array.plan_compare_table_row_10,
        R.array.plan_compare_table_row_11,
        R.array.plan_compare_table_row_12,
        R.array.plan_compare_table_row_13,
        R.array.plan_compare_table_row_14,
        R.array.plan_compare_table_row_15,
        R.array.plan_compare_table_row_16,
        R.array.plan_compare_table_row_17,
        R.array.plan_compare_table_row_18,
        R.array.plan_compare_table_row_19,
        R.array.plan_compare_table_row_20,
        R.array.plan_compare_table_row_21
    )
    /**
     * Lazy, so it must not be read before onCreate sets elitePlanPrice. Here it is first read in
     * initTableAsync, which runs only after the view exists.
     */
    private val tableContentArrays by lazy {
        tableContentArrayIds.mapIndexed { index, stringArrayId ->
            resources.getStringArray(stringArrayId).apply {
                // Only the first data row holds prices. For "US$ 15.99" the amount found is
                // "15.99", so column 1 becomes "US$ 0" and column 2 keeps "US$ 15.99". A blank
                // price empties both cells.
                if (index == 1) {
                    val price = elitePlanPrice
                    if (!price.isNullOrBlank()) {
                        val tail = extractNumericAmountFromFormattedPrice(price)
                        this[1] = price.replace(tail, "0")
                        this[2] = price
                    } else {
                        this[1] = ""
                        this[2] = ""
                    }
                }
            }
        }
    }

    private suspend fun initTableAsync() {
        tableContentArrays.forEachIndexed { rowIndex, rowData ->
            val rowBinding = ItemPlanCompareBinding.inflate(layoutInflater, binding.tlPlanCompare, false).apply {
                // 0: first row, 2: last row, 1: middle rows
                root.background = TableRowDrawable(when (rowIndex) {
                    0 -> 0
                    // With 22 ids, row 21 gets code 2. The flag passed next is true for odd rows
                    // 1, 3, 5 and so on.
                    tableContentArrayIds.size - 1 -> 2
                    else -> 1
                }, (rowIndex%2 == 1))
                // The header is bold in every column. Other rows use regular type for the first
                // two columns and bold for the third.
                if (rowIndex == 0) {
                    tvColumn1.typeface = boldFontFace
                    tvColumn2.typeface = boldFontFace
                    tvColumn3.typeface = boldFontFace
                } else {
                    tvColumn1.typeface = regularFontFace
                    tvColumn2.typeface = regularFontFace
                    tvColumn3.typeface = boldFontFace
                }
                tvColumn1.text = rowData[0]
                tvColumn2.text = rowData[1]
                tvColumn3.text = rowData[2]
                tvColumn1.setHorizontallyScrolling(false)
                tvColumn2.setHorizontallyScrolling(false)
                tvColumn3.setHorizontallyScrolling(false)
                // A cell equal to this marker string hides its text view and shows the image view.
                // Any other value shows the text.
                if (rowData[1] == "\u2714\uFE0F") {
                    tvColumn2.visibility = View.GONE
                    ivColumn2.visibility = View.VISIBLE
                } else {
                    tvColumn2.visibility = View.VISIBLE
                    ivColumn2.visibility = View.GONE
                }
                if (rowData[2] == "\u2714\uFE0F") {
                    tvColumn3.visibility = View.GONE
                    ivColumn3.visibility = View.VISIBLE
                } else {
                    tvColumn3.visibility = View.VISIBLE
                    ivColumn3.visibility = View.GONE
                }
            }
            binding.tlPlanCompare.addView(rowBinding.root)
            // Yields after rows 0, 4, 8, 12, 16 and 20, so the 22 rows are added in batches.
            if (rowIndex%4 == 0) {
                yield()
            }
        }
    }

    private val boldFontFace by lazy {
        loadTypefaceFromFontFamily("@font/outfit_bold")!!
    }
    private val regularFontFace by lazy {
        loadTypefaceFromFontFamily("@font/outfit_regular")!!
    }
    private fun loadTypefaceFromFontFamily(fontFamily: String): Typeface? {
        return try {
            if (fontFamily.startsWith("@font/")) {
                val fontResName = fontFamily.substring(6) // 去掉 "@font/"
                val resId = resources.getIdentifier(fontResName, "font", requireContext().packageName)

                if (resId != 0) {
                    ResourcesCompat.getFont(requireContext(), resId)
                } else null
            } else {
                Typeface.create(fontFamily, Typeface.NORMAL) // 普通字体
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 从本地格式化后的价格字符串中提取数字金额部分
     * 示例输入: "Rp 159.000" 或 "US$ 15.99" 或 "79.99" 等
     * @param formattedPrice 格式化后的价格字符串
     * @return 提取出的数字金额部分，若未找到则返回空字符串
     */
    fun extractNumericAmountFromFormattedPrice(formattedPrice: String): String {
        // Matches an optional minus, then either digit groups of up to three split by dot or comma
        // or a plain digit run, then an optional decimal part. "Rp 159.000" gives "159.000" and
        // "US$ 15.99" gives "15.99". Only the first match is returned, or "" if there is none.
        val regex = Regex("""-?(?:\d{1,3}(?:[.,]\d{3})*|\d+)(?:[.,]\d+)?""")
        return regex.findAll(formattedPrice)
            .map { it.value }
            .toList()
            .firstOrNull()?:""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument becomes "", which the row patch treats as a blank price.
        elitePlanPrice = arguments?.getString(ELITE_PLAN_PRICE)?:""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root.apply {
            // Keeps the side and top padding and sets the bottom padding to the navigation bar
            // height.
            updatePadding(
                left = paddingStart,
                top = paddingTop,
                right = paddingEnd,
                bottom = DeviceUtils.mNavBarHeight
            )
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {

            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)

            if (bottomSheet != null) {
                // Skipping the collapsed state opens the sheet fully at once. Its height is then
                // fixed at 67% of the screen, for example 1608 px on a 2400 px screen.
                val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
                bottomSheetBehavior.skipCollapsed = true
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                val displayHeight = ScreenUtils.getScreenHeight()
                val bottomSheetHeight = (displayHeight * 0.67).toInt() // 设置高度为屏幕高度的 67%
                val layoutParams = bottomSheet.layoutParams
                layoutParams.height = bottomSheetHeight
                bottomSheet.layoutParams = layoutParams
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
       // Runs in the view's lifecycle scope, so it is cancelled when the view is destroyed.
       viewLifecycleOwner.lifecycleScope.launch {
           initTableAsync()
       }
    }
}
