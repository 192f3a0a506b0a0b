package callback;

/**
 * Playback events of a native ad's video.
 */
public class VideoController {

    public interface VideoLifecycleCallback {
        void onVideoStart();

        void onVideoPlay();

        void onVideoPause();

        void onVideoEnd();

        void onVideoMute(boolean isMuted);
    }
}
