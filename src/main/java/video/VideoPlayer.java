/*
 * Defines the operations each player backend exposes to the app, from creation and playback
 * control through to release. It also declares three listener types, for state changes, video size
 * and progress.
 */
package video;

import android.view.TextureView;

public interface VideoPlayer {

    int getCurrentPosition();

    int getDuration();

    boolean isPlaying();

    public boolean isReady();

    void pause();

    /**
     * Takes the media URL and a start position, such as one read from VideoManager.getPosition.
     */
    void play(String url, int pos);

    public void release();

    public void setDisplay(TextureView textureView);

    public void reset();

    public void prepare();

    public void seekTo(int position);

    public void setLooping(boolean looping);

    void setPlayerListener(PlayerListener playerListener);

    void setVideoSizeListener(VideoSizeListener videoSizeListener);

    void setProgressListener(ProgressListener progressListener);

    void stop();

    void createPlayer();

    void releasePlayer();

    void resume();

    void setVolume(int volume);

    void setPlayWhenReady(boolean ready);

    /**
     * Callbacks for playback events; onError also passes the URL that failed along with the cause.
     */
    interface PlayerListener {

        void onBuffering();

        void onComplete();

        void onError(String url, Throwable th);

        void onPause();

        void onPrepared();

        void onStart();

        void onStop();
    }

    interface VideoSizeListener {
        /**
         * Reports the video's own dimensions together with a second width and height pair.
         */
        void onVideoSizeChanged(int videoWidth, int videoHeight, int width, int height);


    }

    interface ProgressListener {

        public void onBufferingUpdate(int percent);

        public void onProgress(int progress);

        public void onSeek(int progress);

        /**
         * The play position in ms, told while playing; onProgress tells the media's length once it
         * is ready.
         */
        void onPosition(int position);


    }
}
