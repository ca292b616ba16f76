/*
 * Shows a bottom-sheet limited offer for a set number of credits at a given price, with a
 * countdown that closes the sheet when the offer window ends. newInstance packs the source, price
 * and credit count into arguments, and onCreate reads them back. onCreateView inflates the
 * binding, and onViewCreated fills in the texts and wires the buy button to onPayPurchaseClick.
 * Each onStart starts a fresh timer that ends five minutes after the time IAP150Manager stored as
 * today's first showing. onDismiss tells onTheDismissListener whether the timer ended the sheet.
 */
package com.dorvilio.ai.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import com.dorvilio.ai.R
import com.dorvilio.ai.VivaApplication
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.databinding.DialogBottomInsufficientCreditsLimitedOfferBinding
import com.dorvilio.ai.ui.base.BaseBottomDialog
import com.dorvilio.ai.util.clickWithTrigger

@StabilityInferred(parameters = 0)
class IAP150Dialog : BaseBottomDialog() {
    var purchaseEquCredits = 150
    var price: String = ""

    private lateinit var binding: DialogBottomInsufficientCreditsLimitedOfferBinding

    var onTheDismissListener: ((isCloseFromCounter: Boolean) -> Unit)? = null
    private var dismissFromCounter: Boolean = false

    var onPayPurchaseClick: (() -> Unit)? = null

    private var countDownTimer: CountDownTimer? = null
    var tvTimeCounter: TextView? = null

    init {
        reportPageName = DIALOG_FROM
    }

    private val eventViewModel: BaseEventModel by lazy {
        (activity?.application as VivaApplication).getGlobalViewModel(BaseEventModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            reportFrom = it.getString(ARG_FROM) ?: ""
            price = it.getString(ARG_PRICE) ?: ""
            // Missing arguments leave 150 credits and an empty price.
            purchaseEquCredits = it.getInt(ARG_CREDITS, 150)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogBottomInsufficientCreditsLimitedOfferBinding.inflate(
            inflater,
            container,
            false
        )
        tvTimeCounter = binding.tvTimeCounter
        return binding.root
    }


    /**
     * This reads the lateinit binding, so it may be used only after onCreateView has run.
     */
    override val parentView: ViewGroup get() {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvClaim.text =
            getString(R.string.iap_limited_offer_get_credits_price, purchaseEquCredits, price)
        binding.bgBtn.clickWithTrigger {
            onPayPurchaseClick?.invoke()
            reportClick("button")
        }

        binding.tvDes.text = getString(
            R.string.get_credits_for,
            "${purchaseEquCredits.toString()}",
            price
        )
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        eventClick("close")
    }

    // Event reporting is currently a no-op.
    private fun eventClick(eventType: String) {}

    /**
     * Allowing state loss lets the timer close the sheet even after the host has saved its state.
     */
    override fun dismiss() {
        super.dismissAllowingStateLoss()
    }

    /**
     * The timer is stopped first so that no tick runs during teardown. dismissFromCounter is true
     * only when the timer's onFinish caused the dismiss.
     */
    override fun onDismiss(dialog: DialogInterface) {
        cancelCountdown()
        super.onDismiss(dialog)
        onTheDismissListener?.invoke(dismissFromCounter)
    }

    override fun onStart() {
        super.onStart()
        // Cancelling first keeps a repeated onStart from leaving two timers running. The remaining
        // time is recomputed from the stored timestamp, so time spent away from the screen still
        // counts down.
        cancelCountdown()
        startCountdown()
    }

    private fun startCountdown() {
        // Example: if the sheet was first shown today at T and is opened again at T + 120000 ms,
        // 180000 ms are left. Past T + 300000 the sheet dismisses at once.
        val endTime = IAP150Manager.getTodayTimeCounterTimeStamp() + IAP150Manager.FIVE_MINUTES
        val now = System.currentTimeMillis()
        val removeCount = endTime - now
        if (removeCount <= 0) {
            dismiss()
            return
        }
        // The 10 ms interval drives the hundredths field. For example, 125430 ms left is formatted
        // as 02:05:43.
        countDownTimer = object : CountDownTimer(removeCount, 10) {
            override fun onTick(millisUntilFinished: Long) {
                val minutes = millisUntilFinished / 1000 / 60
                val seconds = millisUntilFinished / 1000 % 60
                val tenMilliseconds = millisUntilFinished % 1000 / 10

                val duration = String.format("%02d:%02d:%02d", minutes, seconds, tenMilliseconds)
                tvTimeCounter?.text = "${getString(R.string.ends_in)} $duration"
            }

            override fun onFinish() {
                countDownTimer = null
                dismissFromCounter = true
                dismiss()
            }
        }
        countDownTimer?.start()
    }


    private fun cancelCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * The timer is stopped before the views go away, because onTick writes into tvTimeCounter.
     */
    override fun onDestroyView() {
        cancelCountdown()
        super.onDestroyView()
    }

    companion object {
        private const val ARG_FROM = "arg_from"
        private const val ARG_CREDITS = "arg_credits"
        private const val ARG_PRICE = "arg_price"
        const val DIALOG_FROM = "iap_popup_impressions"

        fun newInstance(
            from: String,
            price: String,
            credits: Int
        ): IAP150Dialog {
            val bundle = Bundle().apply {
                putString(ARG_FROM, from)
                putInt(ARG_CREDITS, credits)
                putString(ARG_PRICE, price)
            }
            val fragment = IAP150Dialog().apply { arguments = bundle }
            fragment.reportFrom = from
            return fragment
        }
    }
}
