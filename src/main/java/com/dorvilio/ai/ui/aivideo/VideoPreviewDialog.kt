/*
 * Shows a custom-themed dialog that cannot be cancelled by back press or outside taps, and loops
 * one remote video in a Media3 ExoPlayer bound to the layout's player view. onViewCreated wires
 * the close button and calls setupPlayer, which builds the player, adds logging listeners and
 * starts loading. onPause and onResume pause and resume both the player and the view. Teardown is
 * split: onDestroyView releases the player, and onDestroy then clears the player and binding
 * references.
 */
package com.dorvilio.ai.ui.aivideo

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.OptIn
import androidx.fragment.app.DialogFragment
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import com.veltatix.base.utils.LogUtils
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.DialogVideoPreviewBinding
import com.dorvilio.ai.util.clickWithTrigger

class VideoPreviewDialog : DialogFragment() {

    companion object {
        val TAG: String? = VideoPreviewDialog::class.simpleName
    }

    private fun createRoundedBackground(cornerRadius: Float, backgroundColor: Int): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setCornerRadius(cornerRadius)
            setColor(backgroundColor) // 设置背景色
        }
    }

    /**
     * LayerDrawable draws its array in order, so the rounded background is the bottom layer and
     * playerViewDrawable is painted over it.
     */
    private fun createRoundedPlayerViewDrawable(
        playerViewDrawable: Drawable,
        cornerRadius: Float,
        backgroundColor: Int
    ): LayerDrawable {
        val backgroundDrawable = createRoundedBackground(cornerRadius, backgroundColor)
        return LayerDrawable(arrayOf(backgroundDrawable, playerViewDrawable))
    }

    private var _binding: DialogVideoPreviewBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView sets _binding or after onDestroy
     * clears it.
     */
    private val binding get() = _binding!!
    private var exoPlayer: ExoPlayer? = null

    @OptIn(UnstableApi::class)
    private fun setupPlayer() {
        binding.playerView.apply {
            val loadControl =
                DefaultLoadControl.Builder().setPrioritizeTimeOverSizeThresholds(false).build()
            exoPlayer = ExoPlayer.Builder(context).setLoadControl(loadControl).build().apply {
                // REPEAT_MODE_ONE restarts the same item when it ends, so the preview keeps
                // looping until it is paused or the dialog closes.
                repeatMode = Player.REPEAT_MODE_ONE
                // Both callbacks only log, and only when the LogUtils switch is on, so playback
                // errors are not shown in the UI.
                addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        super.onPlaybackStateChanged(playbackState)
                        if (LogUtils.getConfig().isLogSwitch()) {
                            LogUtils.log(6, LogUtils.getConfig().globalTag, "onPlaybackStateChanged :$playbackState")
                        }
                    }

                    override fun onPlayerError(error: PlaybackException) {
                        super.onPlayerError(error)
                        if (LogUtils.getConfig().isLogSwitch()) {
                            LogUtils.log(
                                6,
                                LogUtils.getConfig().globalTag,
                                "error:${error.errorCode} message: ${error.message}"
                            )
                        }
                    }
                })
            }
            setPlayer(exoPlayer)
        }
        val mediaItem =
            MediaItem.fromUri("https://media.sample.example/584f0f2e-61a6-4beb-8ece-25bc74f70eee.mp4")
        // prepare starts buffering, and because playWhenReady is true, playback begins once enough
        // data is buffered without a separate play call.
        exoPlayer?.apply {
            setMediaItem(mediaItem)
            prepare()
            playWhenReady = true
        }
    }


    override fun getTheme(): Int {
        return R.style.CustomTheme
    }

    @SuppressLint("UseGetLayoutInflater")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Back press and outside taps are ignored, which leaves btnClose to dismiss the dialog.
        dialog?.setCancelable(false)
        _binding = DialogVideoPreviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        exoPlayer = null
        _binding = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Frees the player's resources when the view goes away, while the reference itself stays
        // set until onDestroy.
        exoPlayer?.release()
    }

    override fun onPause() {
        super.onPause()
        exoPlayer?.pause()
        binding.playerView.onPause()
    }

    override fun onResume() {
        super.onResume()
        // play() sets playWhenReady back to true, so this undoes the pause from onPause.
        exoPlayer?.play()
        binding.playerView.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnClose.clickWithTrigger {
            dialog?.dismiss()
        }

        // Runs after the view exists because setupPlayer reads binding.playerView.
        setupPlayer()
    }
}
