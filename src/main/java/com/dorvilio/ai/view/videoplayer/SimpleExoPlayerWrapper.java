/*
 * Wraps one Media3 player that plays a single looping URI through a shared disk cache and passes a
 * reduced set of its analytics callbacks to a PlayerEventListener. The constructor builds the
 * player with short buffers. resetPlayer loads a path paused, and start, pause, seekTo and
 * setPlayerIsGone drive playback from there. Callbacks and video size only arrive while
 * mAnalyticsListener is attached, so addAnalyticsListener must follow each resetPlayer, which
 * detaches it. After destroyPlayer the player field is null, and methods that use it become no-ops
 * or return default values.
 */
package com.dorvilio.ai.view.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.OptIn;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.SimpleExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import com.dorvilio.ai.view.videoplayer.pool.config.ExoCache;

@UnstableApi
public class SimpleExoPlayerWrapper {
    private static final String TAG = "SimpleExoPlayerWrapper";
    private Context mContext;
    private SimpleExoPlayer mExoPlayer;
    /**
     * Optional receiver of the forwarded events; every callback checks it for null, so it can be
     * set or cleared at any time.
     */
    private PlayerEventListener mPlayerEventListener = null;
    /**
     * Last path accepted by resetPlayer; empty until a non-empty path is passed.
     */
    private String mPath;
    /**
     * Width and height stay 0 until the first onVideoSizeChanged and are not cleared by a reset or
     * destroyPlayer.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    /**
     * Only the error, state, first-frame and video-size callbacks do work; the other overrides are
     * empty.
     */
    private AnalyticsListener mAnalyticsListener = new AnalyticsListener() {
        @Override
        public void onAudioUnderrun(AnalyticsListener.EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        }

        @Override
        public void onBandwidthEstimate(AnalyticsListener.EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
        }

        @Override
        public void onDrmKeysLoaded(AnalyticsListener.EventTime eventTime) {
        }

        @Override
        public void onDrmKeysRemoved(AnalyticsListener.EventTime eventTime) {
        }

        @Override
        public void onDrmKeysRestored(AnalyticsListener.EventTime eventTime) {
        }

        @Override
        public void onDrmSessionManagerError(AnalyticsListener.EventTime eventTime, Exception error) {
        }

        @Override
        public void onDroppedVideoFrames(AnalyticsListener.EventTime eventTime, int droppedFrames, long elapsedMs) {
        }

        @Override
        public void onLoadingChanged(AnalyticsListener.EventTime eventTime, boolean isLoading) {
        }

        @Override
        public void onPlaybackParametersChanged(AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {
        }

        @Override
        public void onPlayerError(AnalyticsListener.EventTime eventTime, PlaybackException error) {
            AnalyticsListener.super.onPlayerError(eventTime, error);
            if (SimpleExoPlayerWrapper.this.mPlayerEventListener != null) {
                SimpleExoPlayerWrapper.this.mPlayerEventListener.onPlayerError(eventTime, error);
            }
        }

        @Override
        @OptIn(markerClass = {UnstableApi.class})
        public void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {
            // The raw state is forwarded first, then mapped: 2 (STATE_BUFFERING) calls
            // onStateBuffering and 3 (STATE_READY) calls onStateReady, while idle (1) and ended
            // (4) produce only onPlayStateChanged.
            if (SimpleExoPlayerWrapper.this.mPlayerEventListener != null) {
                SimpleExoPlayerWrapper.this.mPlayerEventListener.onPlayStateChanged(playWhenReady, playbackState);
            }
            if (playbackState == 2) {
                if (SimpleExoPlayerWrapper.this.mPlayerEventListener != null) {
                    SimpleExoPlayerWrapper.this.mPlayerEventListener.onStateBuffering();
                }
            } else if (playbackState == 3 && SimpleExoPlayerWrapper.this.mPlayerEventListener != null) {
                SimpleExoPlayerWrapper.this.mPlayerEventListener.onStateReady();
            }
        }

        @Override
        public void onRenderedFirstFrame(AnalyticsListener.EventTime eventTime, Object output, long renderTimeMs) {
            AnalyticsListener.super.onRenderedFirstFrame(eventTime, output, renderTimeMs);
            if (SimpleExoPlayerWrapper.this.mPlayerEventListener != null) {
                SimpleExoPlayerWrapper.this.mPlayerEventListener.onRenderedFirstFrame();
            }
        }

        @Override
        public void onRepeatModeChanged(AnalyticsListener.EventTime eventTime, int repeatMode) {
        }

        @Override
        public void onShuffleModeChanged(AnalyticsListener.EventTime eventTime, boolean shuffleModeEnabled) {
        }

        @Override
        public void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            // Stores the decoded size, for example 1280 and 720, for getVideoWidth and
            // getVideoHeight; rotation and pixel ratio are dropped.
            SimpleExoPlayerWrapper.this.mVideoWidth = width;
            SimpleExoPlayerWrapper.this.mVideoHeight = height;
        }
    };

    public SimpleExoPlayerWrapper(Context context) {
        this.mContext = context;
        this.mPath = "";
        // Keeps 1000 to 2000 ms buffered and starts or resumes playback once 1000 ms are loaded;
        // with time not prioritized over size, the byte target can stop loading before that
        // minimum.
        DefaultLoadControl build = new DefaultLoadControl.Builder().setBufferDurationsMs(1000, 2000, 1000, 1000).setPrioritizeTimeOverSizeThresholds(false).build();
        // Bandwidth estimation starts at 1,000,000 bit/s until real samples arrive, and 2000 caps
        // the sliding window's total weight.
        DefaultBandwidthMeter build2 = new DefaultBandwidthMeter.Builder(this.mContext).setInitialBitrateEstimate(1000000L).setSlidingWindowMaxWeight(2000).build();
        SimpleCache cache = ExoCache.get(this.mContext);
        DefaultHttpDataSource.Factory allowCrossProtocolRedirects = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true);
        // HTTP reads pass through the shared ExoCache instance, and redirects between http and
        // https are followed.
        CacheDataSource.Factory upstreamDataSourceFactory = new CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(allowCrossProtocolRedirects);
        // This factory serves media given to the player as items; resetPlayer sets a ready-built
        // source, which bypasses it.
        this.mExoPlayer = new SimpleExoPlayer.Builder(this.mContext).setLoadControl(build).setBandwidthMeter(build2).setMediaSourceFactory(new DefaultMediaSourceFactory(upstreamDataSourceFactory)).build();
    }

    /**
     * Must be called before any PlayerEventListener callback or size update can arrive, and again
     * after every resetPlayer.
     */
    public void addAnalyticsListener() {
        SimpleExoPlayer simpleExoPlayer = this.mExoPlayer;
        if (simpleExoPlayer != null) {
            simpleExoPlayer.addAnalyticsListener(this.mAnalyticsListener);
        }
    }

    /**
     * Detaches the listener and stops playback before release; nulling the field turns later calls
     * into no-ops, so the wrapper cannot be reused.
     */
    public void destroyPlayer() {
        SimpleExoPlayer simpleExoPlayer = this.mExoPlayer;
        if (simpleExoPlayer != null) {
            simpleExoPlayer.removeAnalyticsListener(this.mAnalyticsListener);
            this.mExoPlayer.setPlayWhenReady(false);
            this.mExoPlayer.release();
            this.mExoPlayer = null;
        }
    }

    /**
     * Returns 0 once released.
     */
    public long getCurrentPosition() {
        SimpleExoPlayer simpleExoPlayer = this.mExoPlayer;
        if (simpleExoPlayer != null) {
            return simpleExoPlayer.getCurrentPosition();
        }
        return 0L;
    }

    /**
     * Returns 0 once released; a live player reports C.TIME_UNSET until the duration is known.
     */
    public long getDuration() {
        SimpleExoPlayer simpleExoPlayer = this.mExoPlayer;
        if (simpleExoPlayer != null) {
            return simpleExoPlayer.getDuration();
        }
        return 0L;
    }

    public String getPath() {
        return this.mPath;
    }

    /**
     * -1 marks a released player and lies outside Media3's states 1 to 4.
     */
    public int getPlayBackState() {
        SimpleExoPlayer simpleExoPlayer = this.mExoPlayer;
        if (simpleExoPlayer == null) {
            return -1;
        }
        return simpleExoPlayer.getPlaybackState();
    }

    /**
     * Null after destroyPlayer, so callers must check.
     */
    public SimpleExoPlayer getPlayer() {
        return this.mExoPlayer;
    }

    public int getVideoHeight() {
        return this.mVideoHeight;
    }

    public int getVideoWidth() {
        return this.mVideoWidth;
    }

    /**
     * True only in READY with playWhenReady set, so buffering while set to play counts as not
     * playing.
     */
    public boolean isPlaying() {
        SimpleExoPlayer simpleExoPlayer = this.mExoPlayer;
        if (simpleExoPlayer == null) {
            return false;
        }
        return simpleExoPlayer.getPlaybackState() == 3 && this.mExoPlayer.getPlayWhenReady();
    }

    /**
     * Clears playWhenReady only when it is set, so repeated pauses make no player call.
     */
    public void pause() {
        SimpleExoPlayer simpleExoPlayer = this.mExoPlayer;
        if (simpleExoPlayer != null && simpleExoPlayer.getPlayWhenReady()) {
            this.mExoPlayer.setPlayWhenReady(false);
        }
    }

    public void removeAnalyticsListener() {
        SimpleExoPlayer simpleExoPlayer = this.mExoPlayer;
        if (simpleExoPlayer != null) {
            simpleExoPlayer.removeAnalyticsListener(this.mAnalyticsListener);
        }
    }

    public void resetPlayer(String path) {
        // A null or empty path, or a released player, is logged and leaves mPath and the current
        // media unchanged.
        if (path == null || path.isEmpty()) {
            Log.e(TAG, "resetPlayer: path is Illegal");
            return;
        }
        SimpleExoPlayer simpleExoPlayer = this.mExoPlayer;
        if (simpleExoPlayer == null) {
            Log.e(TAG, "resetPlayer: mExoPlayer == null");
            return;
        }
        // mPath is updated before the source is built, so it holds the new path even when the try
        // block fails.
        this.mPath = path;
        try {
            // Nothing is reported during the switch, and callbacks stay off until
            // addAnalyticsListener is called again.
            removeAnalyticsListener();
            Uri uri = Uri.parse(this.mPath);
            // DefaultDataSource chooses by URI scheme (file, asset, http and others), and only its
            // HTTP branch uses this user agent.
            DefaultHttpDataSource.Factory userAgent = new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(this.mContext, "jdy"));
            DefaultDataSource.Factory factory = new DefaultDataSource.Factory(this.mContext, userAgent);
            // Here the cache wraps DefaultDataSource, so local and remote paths both pass through
            // it, unlike the constructor's HTTP-only upstream.
            SimpleCache cache = ExoCache.get(this.mContext);
            // flag 2: ignore the cache on read errors
            ProgressiveMediaSource createMediaSource = new ProgressiveMediaSource.Factory(new CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(factory).setFlags(2)).createMediaSource(MediaItem.fromUri(uri));
            simpleExoPlayer.setMediaSource(createMediaSource);
            // prepare starts loading, repeat mode 1 (REPEAT_MODE_ONE) loops the item, and
            // playWhenReady false keeps it paused until start().
            simpleExoPlayer.prepare();
            simpleExoPlayer.setRepeatMode(1);
            simpleExoPlayer.setPlayWhenReady(false);
        } catch (Exception e) {
            // Failures are logged, not rethrown, so the caller cannot tell that loading failed.
            Log.e(TAG, "Exception", e);
        }
    }

    public void seekTo(long mS) {
        SimpleExoPlayer simpleExoPlayer = this.mExoPlayer;
        // An equal position skips the call, so seekTo(0) on a player already at 0 sends no seek.
        if (simpleExoPlayer == null || simpleExoPlayer.getCurrentPosition() == mS) {
            return;
        }
        this.mExoPlayer.seekTo(mS);
    }

    public void setPlayerEventListener(PlayerEventListener listener) {
        this.mPlayerEventListener = listener;
    }

    /**
     * Parks the player for reuse: it is paused, rewound to 0 and detached from its surface while
     * the media stays prepared.
     */
    public void setPlayerIsGone() {
        pause();
        seekTo(0L);
        SimpleExoPlayer simpleExoPlayer = this.mExoPlayer;
        if (simpleExoPlayer != null) {
            simpleExoPlayer.clearVideoSurface();
        }
    }

    /**
     * Takes Media3 repeat values (0 off, 1 one, 2 all); each resetPlayer sets 1 again.
     */
    public void setRepeatMode(int repeatMode) {
        SimpleExoPlayer simpleExoPlayer = this.mExoPlayer;
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setRepeatMode(repeatMode);
        }
    }

    /**
     * Only sets playWhenReady; frames advance once the player reaches READY, which is reported
     * through onStateReady.
     */
    public void start() {
        SimpleExoPlayer simpleExoPlayer = this.mExoPlayer;
        if (simpleExoPlayer == null || simpleExoPlayer.getPlayWhenReady()) {
            return;
        }
        this.mExoPlayer.setPlayWhenReady(true);
    }

    /**
     * Reduces analytics events to raw state changes, errors, the first rendered frame, and entry
     * into buffering or ready.
     */
    public interface PlayerEventListener {
        void onPlayStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(AnalyticsListener.EventTime eventTime, PlaybackException playbackException);

        void onRenderedFirstFrame();

        void onStateBuffering();

        void onStateReady();
    }
}
