/*
 * Gives the app one shared VideoPlayer and a table of playback positions keyed by URL. The first
 * getInstance call picks the player implementation and builds the singleton. The position methods
 * are synchronized on that instance.
 */
package video;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.player.ExoPlayerWrapper;
import app.util2.AppStore;
import app.util2.Reflector;
import ads.core2.SdkInitProxy;
import log.Logger;
import media.MediaPlayerWrapper;

public class VideoManager {
    private static volatile VideoManager instance;
    /**
     * Static and assigned inside getInstance before instance is published. The volatile write to
     * instance makes this assignment visible to any thread that sees a non-null instance.
     */
    private static VideoPlayer player;
    private final Map<String, Integer> positions = new HashMap<>();

    private VideoManager() {}

    public static VideoManager getInstance() {
        if (instance == null) {
            synchronized (VideoManager.class) {
                if (instance == null) {
                    // Prefer ExoPlayer when the library is on the classpath and enabled
                    if (Reflector.classExists("com.google.android.exoplayer2.ExoPlayer") && SdkInitProxy.isEnabled()) {
                        Logger.i("VideoManager", "Use ExoPlayer");
                        player = new ExoPlayerWrapper(AppStore.getAppContext());
                    } else {
                        player = new MediaPlayerWrapper();
                        Logger.i("VideoManager", "Use MediaPlayer");
                    }
                    instance = new VideoManager();

                }
            }
        }
        return instance;
    }


    /**
     * Null or empty URLs are ignored. Saving the same URL again overwrites the old value, so
     * savePosition("a.mp4", 5000) followed by getPosition("a.mp4") yields 5000.
     */
    public synchronized void savePosition(String url, int pos) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Logger.d("VideoManager", "addCurrPosition  url : " + url + "  pos : " + pos);
        positions.put(url, pos);
    }

    public VideoPlayer getPlayer() {
        return player;
    }

    /**
     * Returns 0 for a null or empty URL, and for any URL whose position was never saved or has
     * been cleared.
     */
    public synchronized int getPosition(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        if (positions.containsKey(url)) {
            return positions.get(url);
        }
        return 0;
    }

    public synchronized void clearPosition(String url) {
        Logger.d("VideoManager", "clearCurrPosition  : " + url);
        positions.remove(url);
    }
}
