/*
 * Records the microphone to one file and plays one local audio file at a time, through a
 * process-wide instance created by getInstance. Starting a recording or a playback first stops
 * both sessions, then requests transient audio focus, then builds and starts a MediaRecorder or
 * MediaPlayer. Coroutines on the main dispatcher poll the amplitude or the progress and report it
 * to the current listener. The focus callback pauses or stops the active media, and focus is given
 * up only once both recorder and player are null. Recordings are timestamped m4a files in the
 * cache dir, and remote audio gets a download path keyed by the URL.
 */
package com.dorvilio.ai.ui.agent.manager

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import android.util.Log

import com.veltatix.base.utils.FileUtils
import com.veltatix.base.utils.VivaLog

import java.io.File
import java.io.FileNotFoundException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The constructor is private, so instances come only from getInstance; only the application
 * context is kept.
 */
class AgentVoiceManager private constructor(context: Context) {

    private val appContext = context.applicationContext
    private val audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var focusRequest: AudioFocusRequest? = null
    private var recorder: MediaRecorder? = null
    /**
     * stopRecording leaves this set, so currentRecordFile and copyRecordingForSend can still reach
     * the last recording until deleteRecording clears it or a new recording replaces it.
     */
    private var recordFile: File? = null
    private var player: MediaPlayer? = null
    /**
     * Every method has an empty default body, so callers override only the events they need.
     */
    interface RecordingListener {
        fun onStart() {}
        fun onStop(file: File?) {}
        fun onAmplitude(amp: Int) {}
        fun onError(e: Exception) {}
    }

    interface PlaybackListener {
        fun onStart() {}
        fun onPause() {}
        fun onResume() {}
        fun onStop() {}
        fun onProgress(progress01: Float) {}
        fun onComplete() {}
        fun onError(e: Exception) {}
    }

    /**
     * SupervisorJob keeps one failing child from cancelling the others, and Main.immediate runs
     * the polling loops and their listener callbacks on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var recordPollJob: Job? = null
    private var recordTimeoutJob: Job? = null
    private var playbackJob: Job? = null
    private var currentRecordingListener: RecordingListener? = null
    private var currentPlaybackListener: PlaybackListener? = null
    /**
     * Set only when a transient focus loss paused active playback, so a later AUDIOFOCUS_GAIN
     * resumes only playback paused here and not playback the user paused.
     */
    private var isPausedByFocusLoss = false
    /**
     * Holds the absolute path passed to the last startPlayback; stopPlayback does not clear it.
     */
    var currentPlaybackUrl: String? = null

    /**
     * Builds a new request on each call and overwrites focusRequest, so abandonAudioFocus releases
     * the latest one. Only AUDIOFOCUS_REQUEST_GRANTED returns true, so a delayed grant counts as
     * failure for the caller.
     */
    private fun requestAudioFocus(): Boolean {
        val listener = AudioManager.OnAudioFocusChangeListener { focusChange ->
            when (focusChange) {
                // A transient loss, ducking included, only pauses playback, but it ends recording
                // fully, which fires onStop with the file.
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    player?.let { mp ->
                        if (mp.isPlaying) {
                            isPausedByFocusLoss = true
                            pausePlayback()
                        }
                    }
                    recorder?.let { stopRecording() }
                }
                AudioManager.AUDIOFOCUS_LOSS -> {
                    stopPlayback()
                    stopRecording()
                }
                AudioManager.AUDIOFOCUS_GAIN -> {
                    if (isPausedByFocusLoss) {
                        isPausedByFocusLoss = false
                        resumePlayback()
                    }
                }
            }
        }

        val usage = AudioAttributes.USAGE_MEDIA
        val contentType = AudioAttributes.CONTENT_TYPE_SPEECH

        focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(usage)
                    .setContentType(contentType)
                    .build()
            )
            .setAcceptsDelayedFocusGain(true)
            .setOnAudioFocusChangeListener(listener)
            .build()

        val requestCode = audioManager.requestAudioFocus(focusRequest!!)
        return requestCode == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * Focus is kept while the recorder or the player still exists, which is why the stop methods
     * null their own field before calling this.
     */
    private fun abandonAudioFocus() {
        if (recorder == null && player == null) {
            focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        }
    }

    /**
     * The loop waits 100 ms per check while paused and reports nothing then. For example, a
     * duration of 8000 ms and a position of 2000 ms report 0.25.
     */
    private fun startPlaybackProgressJob() {
        playbackJob?.cancel()
        playbackJob = scope.launch {
            // The shared field is read again on each pass because stopPlayback can set it to null
            // between iterations, and the loop then ends.
            while (player != null) {
                val mp = player ?: break
                if (!mp.isPlaying) {
                    delay(100)
                    continue
                }
                try {
                    val duration = mp.duration
                    val current = mp.currentPosition
                    if (duration > 0) {
                        val progress = current.toFloat() / duration.toFloat()
                        currentPlaybackListener?.onProgress(progress)
                    }
                } catch (_: Exception) {
                    break
                }
                delay(50)
            }
        }
    }

    /**
     * The listener gets onStart only after the recorder starts; a setup failure gives onError,
     * never onStop.
     */
    fun startRecording(maxDurationMs: Long = 60_000L, listener: RecordingListener) {
        stopPlayback()
        stopRecording()
        if (!requestAudioFocus()) {
            listener.onError(Exception("Failed to get audio focus for recording"))
            return
        }
        currentRecordingListener = listener
        // A timestamp name gives each recording a new file; the previous recordFile is not deleted
        // here.
        val outFile = File(appContext.cacheDir, "agent_voice_${System.currentTimeMillis()}.m4a")
        recordFile = outFile
        // Tracks a recorder that was created but has not started, so the catch can release it; it
        // goes back to null once the recorder field owns it.
        var pendingRecorder: MediaRecorder? = null
        try {
            val mr = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                MediaRecorder(appContext)
            } else {
                @Suppress("DEPRECATION")
                MediaRecorder()
            }
            pendingRecorder = mr
            // MediaRecorder needs this order: source, format, encoder, then the parameters and the
            // output file, before prepare and start.
            mr.setAudioSource(MediaRecorder.AudioSource.MIC)
            mr.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mr.setAudioSamplingRate(44100)
            mr.setAudioEncodingBitRate(128_000)
            mr.setOutputFile(outFile.absolutePath)
            mr.prepare()
            mr.start()
            recorder = mr
            pendingRecorder = null
            listener.onStart()
        } catch (e: Exception) {
            // The stack trace is logged only when VivaLog's level is at or below Log.DEBUG.
            if (VivaLog.getLogLevel() <= Log.DEBUG) Log.e("VivaLog", Log.getStackTraceString(e))
            try { pendingRecorder?.release() } catch (_: Exception) {}
            listener.onError(e)
            currentRecordingListener = null
            abandonAudioFocus()
            return
        }

        // 振幅轮询：50ms
        recordPollJob = scope.launch {
            while (recorder != null) {
                val amp = try {
                    recorder?.maxAmplitude ?: 0
                } catch (_: Throwable) { 0 }
                currentRecordingListener?.onAmplitude(amp)
                delay(50)
            }
        }
        // 超时自动停止
        recordTimeoutJob = scope.launch {
            // With the default 60_000 ms, recording stops itself one minute after the start, and
            // the listener gets onStop.
            delay(maxDurationMs)
            if (recorder != null) stopRecording()
        }
    }

    fun stopRecording() {
        // Returning early when nothing is active makes repeated calls do nothing, so focus loss,
        // release and a new start can all call this.
        if (recorder == null && currentRecordingListener == null) return
        recordPollJob?.cancel(); recordPollJob = null
        recordTimeoutJob?.cancel(); recordTimeoutJob = null
        try {
            // An error from stop is swallowed, and finally still releases the recorder and
            // notifies the listener.
            recorder?.stop()
        } catch (_: Exception) {
        } finally {
            try { recorder?.release() } catch (_: Exception) {}
            recorder = null
            // The listener is cleared before onStop, so a nested or repeated stop cannot notify it
            // twice.
            val listener = currentRecordingListener
            currentRecordingListener = null
            listener?.onStop(recordFile)
            abandonAudioFocus()
        }
    }

    fun currentRecordFile(): File? = recordFile

    /**
     * The copy gets its own timestamped name, so it stays usable after the recording is deleted or
     * replaced. Returns null when there is no recording, the file is missing or the copy fails.
     */
    fun copyRecordingForSend(): File? {
        val src = recordFile ?: return null
        if (!src.exists()) return null
        val dst = File(appContext.cacheDir, "agent_voice_send_${System.currentTimeMillis()}.m4a")
        return try {
            src.copyTo(dst, overwrite = true); dst
        } catch (_: Exception) {
            null
        }
    }

    fun getAgentVoiceCacheDir(): File {
        return appContext.externalCacheDir ?: appContext.cacheDir
    }

    fun getAgentVoiceDownloadFile(remoteUrl: String): File {
        val root = appContext.externalCacheDir ?: appContext.cacheDir
        val relDir = File(root, "agent_audio").apply { mkdirs() }
        val ext = remoteUrl.substringBefore('?').substringBefore('#')
            .substringAfterLast('/').substringAfterLast('.', "m4a")
        val fileName = "audio_${FileUtils.getStringMd5(remoteUrl)}.$ext"
        return File(relDir, fileName)
    }

    fun getAgentVoiceDownloadFilePath(remoteUrl: String): String {
        return getAgentVoiceDownloadFile(remoteUrl).absolutePath
    }

    /**
     * A missing file is reported before focus is requested, so no focus is taken for it.
     */
    fun startPlayback(file: File, listener: PlaybackListener) {
        stopRecording()
        stopPlayback()
        if (!file.exists()) {
            listener.onError(FileNotFoundException("File not found: ${file.absolutePath}"))
            return
        }
        if (!requestAudioFocus()) {
            listener.onError(Exception("Failed to get audio focus for playback"))
            return
        }
        currentPlaybackUrl = file.absolutePath
        currentPlaybackListener = listener
        isPausedByFocusLoss = false

        var pendingPlayer: MediaPlayer? = null
        try {
            val player = MediaPlayer()
            pendingPlayer = player
            player.setDataSource(file.absolutePath)
            // The listener is read before stopPlayback clears it, so on completion it gets onStop
            // and then onComplete.
            player.setOnCompletionListener {
                val listener = currentPlaybackListener
                stopPlayback()
                listener?.onComplete()
            }
            // prepare blocks the calling thread until the file is ready.
            player.prepare()
            player.start()
            this.player = player
            pendingPlayer = null
            listener.onStart()
            startPlaybackProgressJob()
        } catch (e: Exception) {
            if (VivaLog.getLogLevel() <= Log.DEBUG) Log.e("VivaLog", Log.getStackTraceString(e))
            try { pendingPlayer?.release() } catch (_: Exception) {}
            listener.onError(e)
            currentPlaybackListener = null
            abandonAudioFocus()
        }
    }

    /**
     * The progress job is cancelled even when nothing was playing; resumePlayback starts it again.
     */
    fun pausePlayback() {
        try {
            player?.let { mp ->
                if (mp.isPlaying) {
                    mp.pause()
                    currentPlaybackListener?.onPause()
                }
            }
        } catch (_: Throwable) {}
        playbackJob?.cancel()
        playbackJob = null
    }

    /**
     * Acts only when a player exists and is not playing, and it does not request focus again.
     */
    fun resumePlayback() {
        try {
            player?.let { mp ->
                if (!mp.isPlaying) {
                    mp.start()
                    currentPlaybackListener?.onResume()
                    startPlaybackProgressJob()
                }
            }
        } catch (_: Throwable) {}
    }

    fun stopPlayback() {
        if (player == null && currentPlaybackListener == null) {
            return
        }
        playbackJob?.cancel()
        playbackJob = null
        isPausedByFocusLoss = false
        try {
            player?.let { mp -> if (mp.isPlaying) mp.stop() }
        } catch (_: Throwable) {
        } finally {
            // The release runs even if stop threw, and player becomes null before
            // abandonAudioFocus so that focus can be given up.
            player?.release()
            player = null
            val listener = currentPlaybackListener
            currentPlaybackListener = null
            listener?.onStop()
            abandonAudioFocus()
        }
    }

    fun isPlaying(): Boolean {
        return try { player?.isPlaying == true } catch (_: Exception) { false }
    }

    /**
     * Values outside 0..1 are clamped. For example, a duration of 10_000 ms and 0.35 seek to 3500
     * ms. Nothing happens while the duration is 0 or less.
     */
    fun seekTo(progress01: Float) {
        val mp = player ?: return
        val d = mp.duration
        if (d > 0) mp.seekTo((d * progress01.coerceIn(0f, 1f)).toInt())
    }

    /**
     * Swaps the callbacks for the running session; with null, stopPlayback's early return happens
     * once the player is also gone.
     */
    fun setPlaybackListener(listener: PlaybackListener?) {
        currentPlaybackListener = listener
    }

    /**
     * Both sessions stop before the file is deleted, so nothing is still writing to it.
     */
    fun deleteRecording() {
        stopPlayback(); stopRecording(); recordFile?.delete()
        recordFile = null
    }

    /**
     * Ends both sessions, but the instance and its coroutine scope stay in place for later use.
     */
    fun release() {
        stopRecording(); stopPlayback()
    }

    companion object {
        @Volatile
        private var instance: AgentVoiceManager? = null

        fun getInstance(context: Context): AgentVoiceManager {
            return instance ?: synchronized(this) {
                instance ?: AgentVoiceManager(context).also { instance = it }
            }
        }
    }
}
