package media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

import app.checksum.AdNetworkUtils;
import logging.Logger;
import video.VideoPlayer;

/**
 * VideoPlayer over android.media.MediaPlayer, used when ExoPlayer is not there. As with
 * ExoPlayerWrapper, createPlayer must run before play, playback starts only once play-when-ready is
 * set, release stops playback but keeps the player, and every listener call comes on the main
 * thread. While it plays, the position is told every 500 ms.
 */
public class MediaPlayerWrapper implements VideoPlayer {
    private static final String TAG = "Ad.MediaPlayerWrapper";
    private static final int POLL_INTERVAL = 500;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private PlayerListener playerListener;
    private VideoSizeListener videoSizeListener;
    private ProgressListener progressListener;
    private Surface surface;
    private boolean prepared;
    private boolean playWhenReady;
    private int startPosition;

    private final Runnable positionPoll = new Runnable() {
        @Override
        public void run() {
            if (!isPlaying()) {
                return;
            }
            if (progressListener != null) {
                progressListener.onPosition(mediaPlayer.getCurrentPosition());
            }
            mainHandler.postDelayed(this, POLL_INTERVAL);
        }
    };

    @Override
    public void createPlayer() {
        if (mediaPlayer != null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> onPrepared());
        mediaPlayer.setOnCompletionListener(mp -> {
            mainHandler.removeCallbacks(positionPoll);
            if (playerListener != null) {
                playerListener.onComplete();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            mainHandler.removeCallbacks(positionPoll);
            notifyError(what == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_IO ? "error_io"
                    : extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT ? "error_network" : "error_unknown", null);
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && playerListener != null) {
                playerListener.onBuffering();
            }
            return false;
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (progressListener != null) {
                progressListener.onBufferingUpdate(percent);
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (videoSizeListener != null) {
                videoSizeListener.onVideoSizeChanged(width, height, width, height);
            }
        });
    }

    private void onPrepared() {
        prepared = true;
        if (startPosition > 0) {
            mediaPlayer.seekTo(startPosition);
        }
        if (progressListener != null) {
            progressListener.onProgress(getDuration());
        }
        if (playerListener != null) {
            playerListener.onPrepared();
        }
        if (playWhenReady) {
            start();
        }
    }

    private void start() {
        mediaPlayer.start();
        mainHandler.removeCallbacks(positionPoll);
        mainHandler.post(positionPoll);
        if (playerListener != null) {
            playerListener.onStart();
        }
    }

    private void notifyError(String error, Throwable t) {
        Logger.log(TAG, "notifyError: " + error);
        mainHandler.post(() -> {
            if (playerListener != null) {
                playerListener.onError(error, t);
            }
        });
    }

    @Override
    public void play(String url, int pos) {
        // A downloaded video plays from its file.
        String path = AdNetworkUtils.getCacheValue(url);
        if (TextUtils.isEmpty(path)) {
            notifyError("file_path_null", null);
            return;
        }
        if (mediaPlayer == null) {
            Logger.log(TAG, "play(): No player.");
            return;
        }
        mainHandler.removeCallbacks(positionPoll);
        prepared = false;
        startPosition = pos;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            notifyError("error_open_failed", e);
        }
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            mainHandler.removeCallbacks(positionPoll);
            if (playerListener != null) {
                playerListener.onPause();
            }
        }
    }

    @Override
    public void resume() {
        playWhenReady = true;
        if (prepared && !mediaPlayer.isPlaying()) {
            start();
        }
    }

    @Override
    public void setPlayWhenReady(boolean ready) {
        playWhenReady = ready;
    }

    @Override
    public void release() {
        if (mediaPlayer == null) {
            return;
        }
        mainHandler.removeCallbacks(positionPoll);
        if (prepared) {
            mediaPlayer.stop();
        }
        prepared = false;
        if (playerListener != null) {
            playerListener.onStop();
        }
    }

    @Override
    public void stop() {
        release();
    }

    @Override
    public void reset() {
        release();
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    @Override
    public void releasePlayer() {
        mainHandler.removeCallbacks(positionPoll);
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public void prepare() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.prepareAsync();
            }
        } catch (IllegalStateException e) {
            notifyError("prepare_failed", e);
        }
    }

    @Override
    public void seekTo(int position) {
        if (prepared) {
            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    @Override
    public void setVolume(int volume) {
        if (mediaPlayer != null) {
            float rate = Math.max(0, Math.min(volume, 100)) * 0.01f;
            mediaPlayer.setVolume(rate, rate);
        }
    }

    @Override
    public void setDisplay(TextureView textureView) {
        Surface oldSurface = surface;
        surface = textureView == null || textureView.getSurfaceTexture() == null ? null
                : new Surface(textureView.getSurfaceTexture());
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
        if (oldSurface != null) {
            oldSurface.release();
        }
    }

    @Override
    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    @Override
    public boolean isReady() {
        return prepared;
    }

    @Override
    public void setPlayerListener(PlayerListener listener) {
        playerListener = listener;
    }

    @Override
    public void setVideoSizeListener(VideoSizeListener listener) {
        videoSizeListener = listener;
    }

    @Override
    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }
}
