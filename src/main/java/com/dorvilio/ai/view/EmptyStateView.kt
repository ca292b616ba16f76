/*
 * Shows one reusable placeholder for a network error, an empty result, or loading. Each show
 * method sets the icon, title, description, button text and button visibility together, through
 * the single-field setters. The view starts in the error state from init. setErrorIcon is what
 * hides the progress bar, so every show method except showLoading leaves loading mode.
 */
package com.dorvilio.ai.view

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.DrawableRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.isVisible

import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.LayoutErrorBinding

/**
 * EmptyStateView — used for both network error states and empty content states.
 */
@StabilityInferred(parameters = 0)
class EmptyStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates the layout directly into this FrameLayout, so the layout's views are children of
     * this view.
     */
    private val binding: LayoutErrorBinding =
        LayoutErrorBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Invoked when the user taps the retry/refresh button.
     */
    var onRetryClickListener: (() -> Unit)? = null

    /**
     * A freshly created view already shows the default network-error icon and text before any
     * caller configures it.
     */
    init {
        initDefaultState()
    }

    enum class EmptyType { ERROR, NO_DATA }

    private fun initDefaultState() {
        // The listener property is read at click time, so assigning onRetryClickListener after
        // construction still takes effect; while it is null, a tap does nothing.
        binding.btnRetry.setOnClickListener { onRetryClickListener?.invoke() }
        showError()
    }

    fun btnRetry(): View = binding.btnRetry

    /**
     * Only the description's visibility changes here: ERROR shows it and NO_DATA hides it, so the
     * description passed to showNoData stays hidden.
     */
    fun setEmptyType(type: EmptyType) {
        when (type) {
            EmptyType.ERROR -> binding.tvDescribe.isVisible = true
            EmptyType.NO_DATA -> binding.tvDescribe.isVisible = false
        }
    }

    fun setErrorDescription(text: String) {
        binding.tvDescribe.text = text
    }

    /**
     * Besides setting the image, this leaves loading mode by hiding the progress bar and showing
     * the title and icon. post runs the animation start on a later main-thread turn, after the new
     * drawable is in place; non-animated icons are simply shown.
     */
    fun setErrorIcon(@DrawableRes drawableRes: Int) {
        binding.progressBar.isVisible = false
        binding.tvError.isVisible = true
        binding.ivError.isVisible = true
        binding.ivError.setImageResource(drawableRes)
        post {
            val drawable = binding.ivError.drawable
            if (drawable is Animatable) {
                drawable.start()
            }
        }
    }

    fun setErrorTitle(text: String) {
        binding.tvError.text = text
    }

    fun setRetryButtonText(text: String) {
        binding.btnRetry.text = text
    }

    /**
     * Uses each target method's default icon and strings.
     */
    fun showEmptyState(type: EmptyType) {
        when (type) {
            EmptyType.ERROR -> showError()
            EmptyType.NO_DATA -> showNoData()
        }
    }

    fun showError(
        @DrawableRes iconRes: Int = R.drawable.ic_network_error_logo,
        titleRes: String = context.getString(R.string.network_connection),
        descriptionRes: String = context.getString(R.string.again_later),
        retryTextRes: String = context.getString(R.string.retry),
    ) {
        setEmptyType(EmptyType.ERROR)
        setErrorIcon(iconRes)
        setErrorTitle(titleRes)
        setErrorDescription(descriptionRes)
        setRetryButtonText(retryTextRes)
        // The button is shown again, undoing the hide from
        // showLoading or showNoDataNoRetry.
        binding.btnRetry.visibility = View.VISIBLE
    }

    /**
     * The icon, title and button are hidden so only the spinner remains; any later show method
     * brings them back through setErrorIcon.
     */
    fun showLoading() {
        setEmptyType(EmptyType.NO_DATA)
        setErrorDescription("")
        binding.ivError.isVisible = false
        binding.tvError.isVisible = false
        binding.btnRetry.isVisible = false
        binding.progressBar.isVisible = true
    }

    fun showNoData(
        @DrawableRes iconRes: Int = R.drawable.ic_new_no_data,
        titleRes: String = context.getString(R.string.content_found),
        descriptionRes: String = "",
        retryTextRes: String = context.getString(R.string.retry),
    ) {
        setEmptyType(EmptyType.NO_DATA)
        setErrorIcon(iconRes)
        setErrorTitle(titleRes)
        setErrorDescription(descriptionRes)
        setRetryButtonText(retryTextRes)
        binding.btnRetry.visibility = visibility
    }

    @JvmOverloads
    fun showNoDataNoRetry(
        @DrawableRes iconRes: Int = R.drawable.ic_new_no_data,
        titleRes: String = context.getString(R.string.content_found),
        descriptionRes: String = "",
        retryTextRes: String = context.getString(R.string.retry),
    ) {
        setEmptyType(EmptyType.NO_DATA)
        setErrorIcon(iconRes)
        setErrorTitle(titleRes)
        setErrorDescription(descriptionRes)
        setRetryButtonText(retryTextRes)
        binding.btnRetry.visibility = View.GONE
    }
}
