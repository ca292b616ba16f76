/*
 * Shows a modal progress dialog for a video or image download and drives it from an
 * activity-scoped DownloadDialogViewModel. showDownload records the media kind, converts the url,
 * shows the dialog and starts the download. Once the view exists, progress and status are
 * collected while the view is at least STARTED. Status 1 or 2 shows a toast and dismisses the
 * dialog; cancelling stops the view model's download first.
 */
package com.dorvilio.ai.ui.download

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.DialogDownloadProgressBinding
import com.dorvilio.ai.ui.base.BaseDialogFragment
import com.dorvilio.ai.util.showFailedToast
import com.dorvilio.ai.util.showUpdatedToast
import com.dorvilio.ai.util.toImageUrl
import com.dorvilio.ai.util.toVideoUrl
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

class DownloadLoadingDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * Set by showDownload before show is called, so onViewCreated can read it and skip collecting
     * progress for images.
     */
    var isImage = false

    private var tvDownload: TextView? = null
    private val viewModel: DownloadDialogViewModel by activityViewModels()

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancel()
    }

    /**
     * Both the back-press cancel and the cancel icon come here, so the view model is told to stop
     * before the dialog goes away.
     */
    fun cancel() {
        viewModel.cancel()
        dismiss()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_download_cancel -> cancel()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dimAmount = 0.76f
        canceledOnTouchOutside = false
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val binding = DialogDownloadProgressBinding.inflate(inflater, container, false)
        tvDownload = binding.tvDownload
        binding.ivDownloadCancel.setOnClickListener(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Image downloads never get a percentage; their text stays as set in
                    // showDownload.
                    if (isImage) return@launch
                    viewModel.downloadProgress.collectLatest { progress ->
                        updateProgress(progress)
                    }
                }

                launch {
                    // drop(1) ignores the first status emitted after collection begins, so a value
                    // the flow already holds, such as one left from an earlier download, does not
                    // close the new dialog at once.
                    viewModel.downloadStatus.drop(1).collectLatest { status ->
                        when (status) {
                            // 1 means finished and 2 means failed; any other value is ignored and
                            // the dialog stays open.
                            1 -> {
                                showFinishToast()
                                dismiss()
                            }

                            2 -> {
                                showErrorToast()
                                dismiss()
                            }
                        }
                    }
                }
            }
        }
    }

    fun showDownload(
        context: Context,
        isRemoveWatermark: Boolean,
        url: String?,
        isImage: Boolean,
    ) {
        this.isImage = isImage
        // The converted url is used for images too, despite the variable's name.
        val videoUrl = if (isImage) {
            tvDownload?.text = "${context.getString(R.string.downloading)}..."
            url.toImageUrl()
        } else {
            url.toVideoUrl()
        }
        val activity = context as FragmentActivity
        show(activity.supportFragmentManager, "DownloadLoadingDialog")

        // The dialog is not attached yet, so the activity's view model is reached through the
        // activity; it is the one activityViewModels() hands the dialog once attached.
        ViewModelProvider(activity)[DownloadDialogViewModel::class.java]
            .startDownload(context, videoUrl, isRemoveWatermark, isImage)
    }

    fun updateProgress(progress: Int) {
        // For example, progress 42 shows the downloading string, then "...42%".
        tvDownload?.text =
            "${requireContext().getString(R.string.downloading)}..." + progress + "%"
    }

    /**
     * requireContext throws if the fragment is detached; both toast helpers are only called from
     * the view-scoped collector above, while the view exists.
     */
    internal fun showFinishToast() {
        requireContext().let {
            showUpdatedToast(it.getString(R.string.download_completed_for_play_detail))
        }
    }

    internal fun showErrorToast() {
        requireContext().let {
            showFailedToast(it.getString(R.string.download_failed_for_play_detail))
        }
    }

    companion object
}
