/*
 * Keeps one process-wide pool of media player wrappers, two by default, and maps any list position
 * onto a pool slot by taking the position modulo the pool size, so positions 0, 2 and 4 share one
 * player and 1, 3 and 5 share the other. Callers load a slot's media with setUp and then select
 * that slot with one of the findPlayer overloads. Selection records the slot as the current player
 * and pauses, or marks as gone, the other slots. Playback controls and queries act only on that
 * current player, which they read under a shared lock. Teardown destroys every wrapper and empties
 * the pool, and destroy or onDestroy also clear the singleton so the next instance call builds a
 * fresh pool.
 */
package com.dorvilio.ai.view.videoplayer;

import android.content.Context;
import android.util.Log;

import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;

import com.dorvilio.ai.VeltaTixApplication;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * VideoPlayerManager - 视频播放器管理器
 * <p>
 * 功能特点：
 * - 维护固定数量的播放器池，按位置取模复用播放器
 * - 切换播放器时暂停之前的播放器并释放未使用的播放器
 * - 提供播放控制和生命周期方法
 *
 * 使用方式：
 * <pre>
 * // 为指定位置配置视频
 * VideoPlayerManager.instance().setUp(videoPath, position);
 *
 * // 控制播放
 * VideoPlayerManager.instance().start();           // 开始播放
 * VideoPlayerManager.instance().pause();           // 暂停播放  
 * VideoPlayerManager.instance().seekTo(30000);     // 跳转到30秒
 *
 * // 在Activity/Fragment生命周期中调用
 * &#64;Override
 * protected void onPause() {
 *     super.onPause();
 *     VideoPlayerManager.instance().onPause();
 * }
 * </pre>
 */
@UnstableApi
public class VideoPlayerManager {


    /**
     * Volatile so that, with the double-checked locking in instance, a thread that sees a non-null
     * reference also sees a fully constructed manager.
     */
    private static volatile VideoPlayerManager mVideoPlayerManager;

    /**
     * 默认播放器数量
     */
    private static final int DEFAULT_PLAYER_COUNT = 2;

    /**
     * 上下文引用
     */
    private final WeakReference<Context> contextRef;

    /**
     * 播放器池
     */
    private final CopyOnWriteArrayList<SimpleExoPlayerWrapper> mMediaPlayers;


    /**
     * Fixed at construction. Every position is reduced modulo this value, and the pool gets
     * exactly this many wrappers unless no context is available.
     */
    private final int mediaPlayerCount;

    /**
     * Guards the current-player field and the selection and teardown of the pool. The setUp,
     * allPlayerPause and removeAllAnalyticsListener paths read the pool without taking it.
     */
    private final Object lock = new Object();

    private static final String TAG = "VideoPlayerManager";

    /**
     * The player that start, pause, seekTo and the query methods act on; null before any selection
     * and after releaseAllPlayers.
     */
    private SimpleExoPlayerWrapper mCurrentPlayerWrapper = null;

    /**
     * 创建全新的播放器管理器
     */
    private VideoPlayerManager() {
        this(DEFAULT_PLAYER_COUNT);
    }

    /**
     * 查找指定位置的播放器并设为当前播放器；当前位置在范围内时，暂停范围内的播放器并释放其余播放器
     */
    @OptIn(markerClass = UnstableApi.class)
    public SimpleExoPlayerWrapper findPlayer(int curPosition, int startPosition, int endPosition) {
        synchronized (lock) {
            // Example with two players: curPosition 5 gives slot 1.
            int position = curPosition % mediaPlayerCount;
            SimpleExoPlayerWrapper playerWrapper = mMediaPlayers.get(position);
            // Unlike the single-argument overload, this one neither pauses nor detaches the
            // previously current player.
            if (playerWrapper != null) {
                mCurrentPlayerWrapper = playerWrapper;
            }
            // Other players are touched only when the current position lies inside the window;
            // outside it only the selection changes. Example: cur 5, start 4 and end 6 span three
            // positions, at least the pool size, so both players are paused and none are released.
            if (startPosition <= curPosition && curPosition <= endPosition) {
                releasePlayersInRange(startPosition, endPosition);
            }
            return playerWrapper;
        }
    }

    private VideoPlayerManager(int playerCount) {
        this.mediaPlayerCount = playerCount;
        // Only a weak reference to the application context is kept, and initializePlayers reads it
        // once to build the wrappers.
        this.contextRef = new WeakReference<>(VeltaTixApplication.getContext());
        this.mMediaPlayers = new CopyOnWriteArrayList<>();
        // Must run after the list is created, because it adds into it.
        initializePlayers();
    }

    /**
     * 查找指定位置的播放器
     *
     * @param position 播放位置
     * @return SimpleExoPlayerWrapper 实例，可能为null
     */
    public SimpleExoPlayerWrapper findPlayer(int position) {
        synchronized (lock) {
            // Example with two players: position 3 gives slot 1, and position 4 gives slot 0.
            int modIndex = position % mediaPlayerCount;
            SimpleExoPlayerWrapper targetPlayer = mMediaPlayers.get(modIndex);

            if (targetPlayer != null) {
                // 记录上一个活跃播放器
                SimpleExoPlayerWrapper previousPlayer = mCurrentPlayerWrapper;

                // 设置新的当前播放器
                mCurrentPlayerWrapper = targetPlayer;

                // 暂停之前的播放器并移除其分析监听器
                if (previousPlayer != null && previousPlayer != targetPlayer) {
                    // 暂停之前的播放器
                    previousPlayer.pause();
                    // 移除之前的分析监听器
                    previousPlayer.removeAnalyticsListener();
                }

                // Runs after the previous player has been paused. Every other slot, the previous
                // one included, is then marked gone and detached, while the chosen slot is neither
                // paused nor started here.
                releaseUnusedPlayers(modIndex);
            }

            // Returns the field rather than targetPlayer, so when the slot is null the earlier
            // current player comes back unchanged.
            return mCurrentPlayerWrapper;
        }
    }

    /**
     * 销毁视频播放器管理器，释放所有播放器并将单例引用设为null
     */
    public static void destroy() {
        // Releases before dropping the reference so the old pool's players are destroyed rather
        // than left running.
        if (mVideoPlayerManager != null) {
            mVideoPlayerManager.releaseAllPlayers();
            mVideoPlayerManager = null;  // 将引用设为null，标记为已销毁
        }
    }

    /**
     * 初始化播放器池
     */
    private void initializePlayers() {
        Context context = contextRef.get();
        // If the application context is no longer reachable, the pool stays empty.
        if (context == null) {
            return;
        }

        for (int i = 0; i < mediaPlayerCount; i++) {
            // 创建播放器实例
            SimpleExoPlayerWrapper playerWrapper = new SimpleExoPlayerWrapper(context);
            mMediaPlayers.add(playerWrapper);
        }
    }

    /**
     * 获取视频播放器管理器单例实例，如果已销毁则创建新实例
     *
     * @return VideoPlayerManager实例
     */
    public static VideoPlayerManager instance() {
        // The first check avoids taking the class lock on every call. The second, inside the lock,
        // stops two threads that both saw null from each building a pool.
        if (mVideoPlayerManager == null) {
            synchronized (VideoPlayerManager.class) {
                // 双重检查锁定
                if (mVideoPlayerManager == null) {
                    mVideoPlayerManager = new VideoPlayerManager();
                }
            }
        }
        return mVideoPlayerManager;
    }

    /**
     * 释放特定播放器 - 标记为不可见并移除分析监听器
     *
     * @param playerWrapper 要释放的播放器
     */
    private void releasePlayer(SimpleExoPlayerWrapper playerWrapper) {
        if (playerWrapper == null) {
            return;
        }

        // Failures are logged and swallowed, so one failing wrapper does not stop the loops in
        // releasePlayersInRange and releaseUnusedPlayers from reaching the remaining slots.
        try {
            // 标记播放器不可见
            playerWrapper.setPlayerIsGone();
            // 移除分析监听器
            playerWrapper.removeAnalyticsListener();

        } catch (Exception e) {
            Log.e(TAG, "Error releasing player: " + e.getMessage());
        }
    }

    /**
     * 暂停指定范围内的播放器，释放范围外的播放器
     *
     * @param startPosition 开始位置
     * @param endPosition   结束位置
     */
    private void releasePlayersInRange(int startPosition, int endPosition) {
        // 转换为模数索引
        int startModIndex = startPosition % mediaPlayerCount;
        // Slots are compared by index, so the window is treated as an arc that can wrap around the
        // pool.
        int endModIndex = endPosition % mediaPlayerCount;

        for (int i = 0; i < mediaPlayerCount; i++) {
            SimpleExoPlayerWrapper playerWrapper = mMediaPlayers.get(i);
            // A window at least as long as the pool covers every slot. Otherwise, if the start
            // slot is not after the end slot, the arc is the plain span between them; if it is
            // after, the arc wraps past the last slot back to zero. Example with two players:
            // start 3 and end 3 give slot 1 to slot 1, so slot 1 is paused and slot 0 is released.
            if (playerWrapper != null) {
                //只有当播放器索引在指定范围内时才暂停，其他播放器全部释放
                boolean inRange = endPosition - startPosition + 1 >= mediaPlayerCount
                        || (startModIndex <= endModIndex
                        ? (i >= startModIndex && i <= endModIndex)
                        : (i >= startModIndex || i <= endModIndex));
                if (inRange) {
                    playerWrapper.pause();
                } else {
                    releasePlayer(playerWrapper);
                }
            }
        }
    }

    /**
     * 释放除活跃播放器外的所有播放器
     *
     * @param activeIndex 活跃播放器的索引
     */
    private void releaseUnusedPlayers(int activeIndex) {
        // 只释放未使用的播放器，不进行暂停操作
        for (int i = 0; i < mediaPlayerCount; i++) {
            // 跳过活跃播放器
            if (i == activeIndex) {
                continue;
            }

            SimpleExoPlayerWrapper playerWrapper = mMediaPlayers.get(i);
            if (playerWrapper != null) {
                releasePlayer(playerWrapper);
            }
        }
    }


    /**
     * 将所有播放器标记为不可见并移除分析监听器
     */
    public void allPlayerPause() {
        // Does not call pause on the wrappers. Each one is marked gone and detached as in
        // releasePlayer, but without its exception handling. The copy-on-write list hands the loop
        // a snapshot, so a concurrent clear does not disturb it.
        for (SimpleExoPlayerWrapper exoPlayerWrapper : mMediaPlayers) {
            if (exoPlayerWrapper != null) {
                exoPlayerWrapper.setPlayerIsGone();
                exoPlayerWrapper.removeAnalyticsListener();
            }
        }
    }

    /**
     * 获取当前播放器
     *
     * @return 当前播放器实例，可能为null
     */
    public SimpleExoPlayerWrapper getCurrentPlayer() {
        synchronized (lock) {
            return mCurrentPlayerWrapper;
        }
    }

    /**
     * 获取当前的播放进度
     *
     * @return 当前播放进度，无当前播放器时为0
     */
    public long getCurrentPosition() {
        // Reads the current player once through the lock, then calls it outside the lock.
        SimpleExoPlayerWrapper currentPlayer = getCurrentPlayer();
        if (currentPlayer != null) {
            return currentPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * 获取当前视频的总时长
     *
     * @return 当前视频总时长，无当前播放器时为0
     */
    public long getDuration() {
        SimpleExoPlayerWrapper currentPlayer = getCurrentPlayer();
        if (currentPlayer != null) {
            return currentPlayer.getDuration();
        }
        return 0;
    }

    /**
     * 获取当前的播放状态
     *
     * @return 播放状态，无当前播放器时为-1
     */
    public int getPlayState() {
        SimpleExoPlayerWrapper currentPlayer = getCurrentPlayer();
        // -1 signals that there is no current player.
        return currentPlayer != null ? currentPlayer.getPlayBackState() : -1;
    }

    /**
     * 是否正在播放
     *
     * @return 是否正在播放
     */
    public boolean isPlaying() {
        SimpleExoPlayerWrapper currentPlayer = getCurrentPlayer();
        return currentPlayer != null && currentPlayer.isPlaying();
    }

    /**
     * 页面销毁方法，释放所有资源
     */
    public void onDestroy() {
        // Like destroy(), this drops the singleton so the next instance() call builds a new pool.
        releaseAllPlayers();
        // Compares against this so that a manager which has already been replaced does not clear
        // the newer singleton.
        synchronized (VideoPlayerManager.class) {
            if (mVideoPlayerManager == this) {
                mVideoPlayerManager = null;
            }
        }
    }

    /**
     * 页面暂停方法，仅暂停当前播放器
     */
    public void onPause() {
        // Only the current player is paused; the other slots keep whatever state they had.
        SimpleExoPlayerWrapper currentPlayer = getCurrentPlayer();
        if (currentPlayer != null) {
            currentPlayer.pause();
        }
    }

    /**
     * 暂停当前活跃的播放器
     */
    public void pause() {
        SimpleExoPlayerWrapper currentPlayer = getCurrentPlayer();
        if (currentPlayer != null) {
            currentPlayer.pause();
        }
    }

    /**
     * 释放所有播放器资源
     */
    public void releaseAllPlayers() {
        synchronized (lock) {
            // Each wrapper is stopped and its listener detached before it is destroyed.
            for (SimpleExoPlayerWrapper playerWrapper : mMediaPlayers) {
                if (playerWrapper != null) {
                    // 先暂停播放
                    playerWrapper.pause();
                    // 移除所有分析监听器
                    playerWrapper.removeAnalyticsListener();
                    // 销毁播放器
                    playerWrapper.destroyPlayer();
                }
            }
            // After clearing, mediaPlayerCount is unchanged, so findPlayer and setUp on this same
            // instance will get from an empty list and throw. Only destroy() and onDestroy() drop
            // the singleton so that instance() builds a new pool.
            mMediaPlayers.clear();
            // Cleared so the controls become no-ops and the queries return their defaults until a
            // new player is selected.
            mCurrentPlayerWrapper = null;
        }
    }

    /**
     * 移除所有播放器的分析监听器
     */
    public void removeAllAnalyticsListener() {
        // Leaves playback and visibility untouched and only removes listeners.
        for (SimpleExoPlayerWrapper exoPlayerWrapper : mMediaPlayers) {
            if (exoPlayerWrapper != null) {
                exoPlayerWrapper.removeAnalyticsListener();
            }
        }
    }

    /**
     * 跳转到指定位置
     *
     * @param position 目标位置（毫秒）
     */
    public void seekTo(long position) {
        SimpleExoPlayerWrapper currentPlayer = getCurrentPlayer();
        if (currentPlayer != null) {
            currentPlayer.seekTo(position);
        }
    }

    /**
     * 设置当前播放器
     *
     * @param playerWrapper 要设置为当前的播放器
     */
    public void setCurrentPlayer(SimpleExoPlayerWrapper playerWrapper) {
        // The wrapper is not checked against the pool, so any wrapper, or null, becomes the target
        // of the control methods.
        synchronized (lock) {
            mCurrentPlayerWrapper = playerWrapper;
        }
    }

    /**
     * 设置视频播放，指定播放器
     *
     * @param path      视频路径
     * @param iPosition 播放器索引
     * @return 配置好的播放器实例，可能为null
     */
    @OptIn(markerClass = UnstableApi.class)
    public SimpleExoPlayerWrapper setUp(String path, int iPosition) {
        // Rejects a null or empty path before any player is touched.
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("Video path cannot be null or empty");
        }

        // 转换为模数索引
        int playerIndex = iPosition % mediaPlayerCount;

        // Neither locked nor selected: the slot is reloaded with the new path, but the current
        // player stays as it was until findPlayer or setCurrentPlayer runs. Example with two
        // players: iPosition 4 loads slot 0.
        SimpleExoPlayerWrapper targetPlayer = mMediaPlayers.get(playerIndex);
        if (targetPlayer != null) {
            targetPlayer.resetPlayer(path);
        }

        return targetPlayer;
    }

    /**
     * 开始播放当前活跃的播放器
     */
    public void start() {
        // Does nothing until findPlayer or setCurrentPlayer has chosen a player.
        SimpleExoPlayerWrapper currentPlayer = getCurrentPlayer();
        if (currentPlayer != null) {
            currentPlayer.start();
        }
    }

    /**
     * 播放器状态枚举
     */
    public enum PlayerState {
        IDLE, PLAYING, PAUSED, ERROR
    }
}
