/*
 * Plays one media item through an ExoPlayer instance and turns its callbacks into VideoPlayer
 * listener calls. createPlayer must run first: it starts a private handler thread, makes a
 * main-looper handler and builds the player, and play returns early without it. Once the player
 * reaches state 3, a message with id 10 starts a loop on the handler thread that posts the
 * position to the main thread every 500 ms. States 4, errors, stop and release cancel that loop.
 * release and stop only stop the player, while releasePlayer frees the player, the TextureView
 * surface and the thread.
 */
package app.player;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.video.VideoSize;

import app.checksum.AdNetworkUtils;

import logging.Logger;

import video.VideoPlayer;

/**
 * Wraps the player behind VideoPlayer and receives its callbacks as Player.Listener. Listener methods are
 * only ever called from runnables posted to the main looper, while position polling runs on a
 * private handler thread.
 */
public class ExoPlayerWrapper implements Player.Listener, VideoPlayer {
    /**
     * Used both as the log tag and as the name of the handler thread.
     */
    private static String TAG = "Ad.ExoPlayerWrapper";
    /**
     * Whether playback starts once the media is prepared
     */
    private boolean mIsStart;
    private VideoPlayer.PlayerListener mPlayerListener;
    private VideoPlayer.VideoSizeListener mVideoSizeListener;
    private VideoPlayer.ProgressListener mProgressListener;
    /**
     * Null before createPlayer, after releasePlayer, and after any player error other than code
     * 1002. Every public method checks it before use.
     */
    private ExoPlayer exoPlayer;
    private Context mContext;
    private PlayerHandler mPlayerHandler;
    private Handler mainHandler;
    private HandlerThread handlerThread;
    /**
     * Set true only when playback reaches state 4, and set false in states 2 and 3. isReady
     * returns it.
     */
    private boolean lastPlayState;
    /**
     * Remembers the last path given to play, so restartPlayback can load it again from position 0.
     */
    private String currentMediaUrl;
    /**
     * The Surface this wrapper made from a TextureView. It is kept so it can be released when
     * replaced or in releasePlayer.
     */
    private Surface textureSurface;



    public ExoPlayerWrapper(Context context) {
        // Keeps the application context so the player does not hold on to a caller's activity.
        mContext = context.getApplicationContext();
    }

    private boolean isLocalPath(String path) {
        return path.startsWith("file://");
    }

    /**
     * Rebuilds the thread and both handlers if any is missing or the thread has died, quitting any
     * old thread first. After releasePlayer the thread is null, so the next call starts a new one.
     * The player is built only if none exists, so calling this again keeps the current player.
     */
    @Override
    public void createPlayer() {
        if (handlerThread == null || !handlerThread.isAlive() || mPlayerHandler == null || mainHandler == null) {
            if (handlerThread != null) {
                handlerThread.quit();
            }
            handlerThread = new HandlerThread(TAG);
            handlerThread.start();
            mPlayerHandler = new PlayerHandler(handlerThread.getLooper());
            mainHandler = new Handler(Looper.getMainLooper());
        }

        if (exoPlayer != null) {
            return;
        }
        Logger.log(TAG, "doCreatePlayer()");
        exoPlayer = new ExoPlayer.Builder(mContext).build();
        exoPlayer.setRepeatMode(0);
        exoPlayer.addListener(this);
        exoPlayer.addAnalyticsListener(new EventLogger(null));
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        Logger.log(TAG, "onVideoSizeChanged width = " + videoSize.width + " height = " + videoSize.height);
        // A zero width or height releases everything and reports "invalid_video_size"; the error
        // still reaches listeners because releasePlayer keeps mainHandler.
        if (videoSize.width == 0 || videoSize.height == 0) {
            releasePlayer();
            postError("invalid_video_size", null);
            return;
        }
        mainHandler.post(() -> notifyVideoSize(videoSize));
    }

    @Override
    public void setVideoSizeListener(VideoSizeListener listener) {
        mVideoSizeListener = listener;
    }

    @Override
    public void setPlayerListener(PlayerListener listener) {
        mPlayerListener = listener;
    }

    @Override
    public void setProgressListener(ProgressListener listener) {
        mProgressListener = listener;
    }

    /**
     * The path is first looked up through AdNetworkUtils.getCacheValue. An empty result posts
     * "file_path_null". With no player it only logs. Otherwise it loads, seeks if startPos is
     * above 0, and prepares. Playback starts only when mIsStart was set by resume, restartPlayback
     * or setPlayWhenReady(true).
     */
    @Override
    public void play(String filePath, int startPos) {
        String path = AdNetworkUtils.getCacheValue(filePath);
        Logger.log(TAG, "startPlay(): " + startPos + ", " + path);
        if (!validatePath(path)) {
            return;
        }
        if (exoPlayer == null) {
            Logger.log(TAG, "setDataSource(): No player.");
            return;
        }
        currentMediaUrl = path;
        MediaItem mediaSource;
        try {
            mediaSource = MediaItem.fromUri(path);
            exoPlayer.setMediaItem(mediaSource);
            if (startPos > 0) {
                exoPlayer.seekTo(startPos);
            }
            Logger.log(TAG, "prepare");
            exoPlayer.prepare();
            Logger.log(TAG, "start play");
            if (mIsStart) {
                exoPlayer.play();
            }
        } catch (Exception e) {
            // Any exception while loading or preparing is reported as "prepare_failed" together
            // with the exception.
            postError("prepare_failed", e);
            Logger.log(TAG, "setDataSource(): Exception " + e.toString());
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // Code 1002 reloads the current media and plays it from the start. Any other code reports
        // the error and releases the player, after which play does nothing until createPlayer runs
        // again. Polling is cancelled in both cases; after a restart it resumes when the player
        // reaches state 3 again.
        if (error.errorCode == 1002) {
            restartPlayback();
        } else {
            postError(error.getMessage(), error);
            if (exoPlayer != null) {
                exoPlayer.release();
                exoPlayer = null;
            }
        }
        Logger.log(TAG, "onError(): Exception = " + error);
        cancelMessages(10);
    }

    @Override
    public int getCurrentPosition() {
        int mCurrentPosition = 0;
        if (exoPlayer != null) {
            mCurrentPosition = (int) exoPlayer.getCurrentPosition();
        }
        return mCurrentPosition;
    }

    @Override
    public int getDuration() {
        int mDuration = 0;
        if (exoPlayer != null) {
            // Casts the player's long duration to int; with no player this returns 0.
            mDuration = (int) (exoPlayer.getDuration());
        }
        return mDuration;
    }

    @Override
    public boolean isPlaying() {
        return exoPlayer != null && exoPlayer.isPlaying();
    }

    @Override
    public boolean isReady() {
        return lastPlayState;
    }

    /**
     * Stops playback but keeps the player, thread and surface, so play can load new media without
     * createPlayer. Polling is cancelled and onStop is posted to the listener.
     */
    @Override
    public void release() {
        if (exoPlayer == null) {
            Logger.log(TAG, "stopPlay(): No player.");
            return;
        }
        Logger.log(TAG, "stopPlay(): ");
        try {
            exoPlayer.stop();
            cancelMessages(10);
            postStop();
        } catch (Exception e) {
            Logger.log(TAG, "stopPlay(): Exception " + e.toString());
        }
    }

    public void restartPlayback() {
        if (exoPlayer == null) {
            Logger.log(TAG, "reStart(): No media data or no media player.");
            return;
        }
        // Forces playback to start once prepared, even if setPlayWhenReady(false) was called
        // before.
        mIsStart = true;
        playUrl(currentMediaUrl);
    }

    @Override
    public void setDisplay(final TextureView surfaceTexture) {
        applyDisplay(surfaceTexture);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (exoPlayer == null || mainHandler == null) {
            return;
        }
        // State 2 posts the buffered percentage through onSeek. State 3 posts the duration through
        // onProgress and onPrepared through postAdError, and starts position polling at once.
        if (playbackState == 2) {
            mainHandler.post(() -> notifyBuffered());
            lastPlayState = false;
        } else if (playbackState == 3) {
            mainHandler.post(() -> notifyDuration());
            postAdError();
            sendDelayedMessage(10, null, 0);
            lastPlayState = false;
        } else if (playbackState == 4) {
            // The end of playback: polling stops and the completion is reported.
            cancelMessages(10);
            postComplete();
            lastPlayState = true;
        }
    }

    @Override
    public void pause() {
        if (exoPlayer == null) {
            Logger.log(TAG, "resumePlay(): No media player.");
            return;
        }
        Logger.log(TAG, "pausePlay():");
        exoPlayer.pause();
        // Listeners learn of the pause through onPause on the main thread.
        postErrorMessage();
    }

    /**
     * Cancels polling before releasing the player so no queued message reads a released instance.
     * Each of player, surface and thread is nulled so createPlayer can rebuild them. mainHandler
     * and mPlayerHandler are kept.
     */
    @Override
    public void releasePlayer() {
        try {
            cancelMessages(10);
            if (exoPlayer != null) {
                exoPlayer.release();
                exoPlayer = null;
            }
            if (textureSurface != null) {
                textureSurface.release();
                textureSurface = null;
            }
            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread = null;
            }
        } catch (Exception e) {
            Logger.log(TAG, "doReleasePlayer(): Release occure exception " + e.toString());
        }
    }

    public void playUrl(String url) {
        play(url, 0);
    }

    @Override
    public void resume() {
        if (exoPlayer == null) {
            Logger.log(TAG, "resumePlay(): No media player.");
            return;
        }
        Logger.log(TAG, "resumePlay():");
        mIsStart = true;
        // Unlike setPlayWhenReady, this applies to the live player right away, not only to the
        // next play call.
        exoPlayer.setPlayWhenReady(true);
    }

    @Override
    public void setVolume(int volume) {
        if (exoPlayer == null) {
            return;
        }
        Logger.log(TAG, "setVolume(): Current volume = " + volume);
        // Clamps to 0..100 and scales to the player's 0..1 range. For example, 40 becomes 0.4f,
        // 150 becomes 1.0f and -5 becomes 0.
        if (volume < 0) {
            volume = 0;
        } else {
            volume = Math.min(volume, 100);
        }
        float exoPlayerVolumeRate = volume * 0.01f;
        exoPlayer.setVolume(exoPlayerVolumeRate);
    }

    @Override
    public void setPlayWhenReady(boolean ready) {
        // Only stores the flag for the next play call; the live player is not changed.
        mIsStart = ready;
    }

    @Override
    public void stop() {
        // release() already stops playback and keeps the player.
        release();
    }

    @Override
    public void reset() {
        // Also forgets the media path, so a later restartPlayback would load a null path, which
        // validatePath rejects.
        release();
        currentMediaUrl = null;
    }

    @Override
    public void prepare() {
        if (exoPlayer != null) {
            exoPlayer.prepare();
        }
    }

    @Override
    public void seekTo(int position) {
        if (exoPlayer != null) {
            exoPlayer.seekTo(position);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        if (exoPlayer != null) {
            exoPlayer.setRepeatMode(looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        }
    }

    private boolean isNetworkUrl(String path) {
        return path.startsWith("http://")
            || path.startsWith("https://")
            || path.startsWith("rtmp://");
    }

    /**
     * Only an empty path is rejected; network, local and any other non-empty paths are all
     * accepted.
     */
    private boolean validatePath(String path) {
        if (TextUtils.isEmpty(path)) {
            postError("file_path_null", null);
            return false;
        } else if (isNetworkUrl(path)) {
            return true;
        } else if (isLocalPath(path)) {
            return true;
        } else {
            return true;
        }
    }

    /**
     * Removes any pending message with the same id before sending, so at most one position-poll
     * message is queued at a time.
     */
    private void sendDelayedMessage(int messageId, Object object, long delayMillis) {
        if (mPlayerHandler == null || handlerThread == null || !handlerThread.isAlive()) {
            return;
        }
        mPlayerHandler.removeMessages(messageId);
        Message message = mPlayerHandler.obtainMessage();
        message.what = messageId;
        message.obj = object;
        mPlayerHandler.sendMessageDelayed(message, delayMillis);
    }

    private void cancelMessages(int messageId) {
        if (mPlayerHandler == null || handlerThread == null || !handlerThread.isAlive()) {
            return;
        }
        mPlayerHandler.removeMessages(messageId);
    }

    class PlayerHandler extends Handler {

        public PlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 10 is the only one handled. Each one reports the position and schedules the
            // next, so polling keeps going until something cancels it.
            if (msg.what == 10) {
                scheduleReportPosition();
            }
        }
    }

    private void postErrorMessage() {
        if (mainHandler == null) {
            return;
        }
        mainHandler.post(() -> fireErrorMessage());
    }

    /**
     * Runs fireAdError on the main thread, which calls the listener's onPrepared.
     */
    private void postAdError() {
        if (mainHandler == null) {
            return;
        }
        mainHandler.post(() -> fireAdError());
    }

    private void postComplete() {
        if (mainHandler == null) {
            return;
        }
        mainHandler.post(() -> notifyComplete());
    }

    private void postStop() {
        if (mainHandler == null) {
            return;
        }
        mainHandler.post(() -> notifyStop());
    }

    private void postError(final String error, final Throwable t) {
        if (mainHandler == null) {
            return;
        }
        mainHandler.post(() -> fireError(error, t));
        Logger.log(TAG, "notifyError: " + error);
    }

    private void notifyVideoSize(VideoSize size) {
        if (mVideoSizeListener != null) {
            // The listener receives width and height twice, as both the video size and the second
            // size pair.
            mVideoSizeListener.onVideoSizeChanged(size.width, size.height, size.width, size.height);
        }
    }

    private void notifyStop() {
        if (mPlayerListener != null) {
            mPlayerListener.onStop();
        }
    }

    private void notifyBuffered() {
        if (mProgressListener != null && exoPlayer != null) {
            mProgressListener.onSeek(exoPlayer.getBufferedPercentage());
        }
    }

    /**
     * Runs on the handler thread. It posts the position read to the main thread and queues the
     * next poll after 500 ms. It stops by itself once the player is gone.
     */
    private void scheduleReportPosition() {
        if (exoPlayer == null || mainHandler == null) {
            return;
        }
        mainHandler.post(() -> reportCurrentPosition());
        sendDelayedMessage(10, null, 500);
    }

    private void reportCurrentPosition() {
        if (exoPlayer != null) {
            int position = (int) exoPlayer.getCurrentPosition();
            notifyPosition(position);
        }
    }

    private void notifyComplete() {
        if (mPlayerListener != null) {
            mPlayerListener.onComplete();
        }
    }

    private void notifyDuration() {
        if (mProgressListener != null) {
            mProgressListener.onProgress(getDuration());
        }
    }

    private void notifyPosition(int position) {
        if (mProgressListener != null) {
            mProgressListener.onPosition(position);
        }
    }

    private void fireAdError() {
        if (mPlayerListener != null) {
            mPlayerListener.onPrepared();
        }
    }

    private void fireErrorMessage() {
        if (mPlayerListener != null) {
            mPlayerListener.onPause();
        }
    }

    private void fireError(String error, Throwable t) {
        if (mPlayerListener != null) {
            mPlayerListener.onError(error, t);
        }
    }

    /**
     * A Surface is used as given and not stored, so releasePlayer does not release it. A
     * TextureView gets a new Surface built on its SurfaceTexture, and the previous wrapper-made
     * Surface is released after the swap. Anything else, including null, clears the video output.
     */
    private void applyDisplay(final Object surfaceTextureOrSurface) {
        if (exoPlayer == null) {
            Logger.log(TAG, "doSetDisplay(): No player.");
            return;
        }
        try {
            Logger.log(TAG, "doSetDisplay():");
            if (surfaceTextureOrSurface instanceof Surface) {
                exoPlayer.setVideoSurface((Surface) surfaceTextureOrSurface);
            } else if (surfaceTextureOrSurface instanceof TextureView) {
                Surface surfaceFromTextureHolder = new Surface(((TextureView) surfaceTextureOrSurface).getSurfaceTexture());
                exoPlayer.setVideoSurface(surfaceFromTextureHolder);
                if (textureSurface != null) {
                    textureSurface.release();
                }
                textureSurface = surfaceFromTextureHolder;
            } else {
                exoPlayer.clearVideoSurface();
            }
        } catch (Exception e) {
            Logger.log(TAG, "doSetDisplay(): Exception " + e.toString());
        }
    }
}
