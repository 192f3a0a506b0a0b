package video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ads.core2.CloudConfigStore;
import app.player.ExoPlayerWrapper;
import app.util2.AppStore;
import app.util2.Prefs;
import media.MediaPlayerWrapper;

/** The ad video player VideoManager picks, and what each player tells while a video plays to its end. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    static final String URL = "http://127.0.0.1/ad.mp4";
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() {
        AppStore.init(RuntimeEnvironment.getApplication());
        Prefs.setDelegate(new CloudConfigStore());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(3000, 100));
        resetVideoManager();
    }

    @After
    public void tearDown() {
        resetVideoManager();
    }

    /** VideoManager keeps its one player for the process; each test chooses again. */
    public static void resetVideoManager() {
        try {
            for (String name : new String[]{"instance", "player"}) {
                Field field = VideoManager.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void playToTheEnd(VideoPlayer player) throws InterruptedException {
        player.setPlayerListener(new VideoPlayer.PlayerListener() {
            public void onBuffering() { events.add("buffering"); }
            public void onComplete() { events.add("complete"); }
            public void onError(String url, Throwable th) { events.add("error " + url); }
            public void onPause() { events.add("pause"); }
            public void onPrepared() { events.add("prepared"); }
            public void onStart() { events.add("start"); }
            public void onStop() { events.add("stop"); }
        });
        player.setProgressListener(new VideoPlayer.ProgressListener() {
            public void onBufferingUpdate(int percent) { }
            public void onProgress(int length) { events.add("length " + length); }
            public void onSeek(int percent) { }
            public void onPosition(int position) { if (!events.contains("position")) events.add("position"); }
        });
        player.createPlayer();
        player.setPlayWhenReady(true);
        player.play(URL, 0);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exoPlayerIsChosenWhenItLoadsAndIsOnElseMediaPlayer() {
        assertTrue(VideoManager.getInstance().getPlayer() instanceof ExoPlayerWrapper);
        Prefs.putString(AppStore.getAppContext(), "exo_player_enabled", "false");
        resetVideoManager();
        assertTrue(VideoManager.getInstance().getPlayer() instanceof MediaPlayerWrapper);
    }

    @Test
    public void exoPlayerWrapperReportsTheEndOfPlaybackOnceAsItsCompletion() throws Exception {
        playToTheEnd(new ExoPlayerWrapper(AppStore.getAppContext()));
        assertEquals("[length 3000, prepared, complete]", events.toString().replace(", position", ""));
    }

    @Test
    public void mediaPlayerWrapperTellsLengthStartPositionsAndCompletion() throws Exception {
        playToTheEnd(new MediaPlayerWrapper());
        assertEquals("[length 3000, prepared, start, position, complete]", events.toString());
    }
}
