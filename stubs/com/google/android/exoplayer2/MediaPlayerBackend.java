// Part of the ExoPlayer 2 stand-in (see ExoPlayer): android.media.MediaPlayer behind ExoPlayer's states and listeners.
package com.google.android.exoplayer2;

import android.media.MediaPlayer;
import android.view.Surface;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class MediaPlayerBackend implements ExoPlayer {
    private final MediaPlayer player = new MediaPlayer();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final List<AnalyticsListener> analyticsListeners = new CopyOnWriteArrayList<>();
    private boolean prepared;
    private boolean playWhenReady;
    private int bufferedPercentage;

    MediaPlayerBackend() {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            setState(STATE_READY);
            if (playWhenReady) {
                mp.start();
            }
        });
        player.setOnCompletionListener(mp -> setState(STATE_ENDED));
        player.setOnBufferingUpdateListener((mp, percent) -> bufferedPercentage = percent);
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            for (Listener listener : listeners) {
                listener.onVideoSizeChanged(new VideoSize(width, height));
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            fail(new PlaybackException("MediaPlayer error " + what + "/" + extra, null, PlaybackException.ERROR_CODE_UNSPECIFIED));
            return true;
        });
    }

    private void setState(int state) {
        for (Listener listener : listeners) {
            listener.onPlaybackStateChanged(state);
        }
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onPlaybackStateChanged(state);
        }
    }

    private void fail(PlaybackException error) {
        prepared = false;
        for (Listener listener : listeners) {
            listener.onPlayerError(error);
        }
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    @Override
    public void setMediaItem(MediaItem mediaItem) {
        prepared = false;
        player.reset();
        try {
            player.setDataSource(mediaItem.uri);
        } catch (Exception e) {
            fail(new PlaybackException(e.getMessage(), e, PlaybackException.ERROR_CODE_IO_UNSPECIFIED));
        }
    }

    @Override
    public void prepare() {
        setState(STATE_BUFFERING);
        player.prepareAsync();
    }

    @Override
    public void play() {
        setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        setPlayWhenReady(false);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (!prepared) {
            return;
        }
        if (playWhenReady && !player.isPlaying()) {
            player.start();
        } else if (!playWhenReady && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void stop() {
        if (prepared) {
            player.stop();
        }
        prepared = false;
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        prepared = false;
        player.release();
    }

    @Override
    public void seekTo(long positionMs) {
        if (prepared) {
            player.seekTo((int) positionMs);
        }
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        player.setLooping(repeatMode != REPEAT_MODE_OFF);
    }

    @Override
    public void setVolume(float volume) {
        player.setVolume(volume, volume);
    }

    @Override
    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    @Override
    public int getBufferedPercentage() {
        return bufferedPercentage;
    }

    @Override
    public void setVideoSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void clearVideoSurface() {
        player.setSurface(null);
    }
}
