package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.network.gemcb.device.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web overlay above the game: pages by id, refresh, injected script, and the touch hit rectangle. */
@RunWith(RobolectricTestRunner.class)
public class WebViewManagerTest {
    private final WebViewManager manager = WebViewManager.getInstance();
    private UnityPlayer unityPlayer;
    private FrameLayout root;

    @Before
    public void attach() {
        UnityPlayerActivity.directorInitSuccess = true; // the game's scene is up: page events reach it
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        unityPlayer = new UnityPlayer(activity, null);
        root = new FrameLayout(activity);
        manager.attach(root, unityPlayer);
        activity.setContentView(root);
    }

    private ManagedWebView page(int index) {
        return (ManagedWebView) manager.m_OverlayLayout.getChildAt(index);
    }

    @Test
    public void opensAPageByIdRefreshesItAndRunsInjectedScript() {
        manager.openWebView(3, "http://127.0.0.1/first");
        ManagedWebView page = page(0);
        assertEquals("http://127.0.0.1/first", shadowOf(page).getLastLoadedUrl());

        manager.loadUrl(3, "http://127.0.0.1/second", true);
        assertEquals("http://127.0.0.1/second", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.getVisibility());

        manager.evaluateJavascript("window.score = 5;");
        assertEquals("window.score = 5;", shadowOf(page).getLastEvaluatedJavascript());

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            shadowOf(page).getWebViewClient().onPageFinished(page, "http://127.0.0.1/second");
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().startsWith("UNITY ") && printed.toString().contains("http://127.0.0.1/second"));
    }

    @Test
    public void aTouchInsideTheHitRectangleStaysWithTheGameAndOneOutsideReachesThePage() {
        manager.openWebView(1, "http://127.0.0.1/board");
        page(0).setRight(400); // Robolectric's WebView takes no size from layout
        page(0).setBottom(400);
        List<MotionEvent> pageTouches = new ArrayList<>();
        page(0).setOnTouchListener((v, e) -> pageTouches.add(MotionEvent.obtain(e)));

        // Unity's order: direction, left, top, right, bottom
        manager.setHitRect(7, 10, 20, 110, 120);
        View surface = unityPlayer.getChildAt(0);
        touch(surface, 100, 110);
        assertTrue(pageTouches.isEmpty());

        touch(surface, 200, 300);
        assertFalse(pageTouches.isEmpty());
        assertEquals(200f, pageTouches.get(0).getX(), 0.01f);
    }

    private static void touch(View surface, float x, float y) {
        long now = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
