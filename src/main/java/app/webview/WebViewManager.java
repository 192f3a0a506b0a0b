/*
 * Manages web views layered over a Unity player. attach puts a touch-intercepting overlay and the
 * player into a host layout and forwards the player's touches to the overlay. Web views are
 * created per integer key, one per key, and added to the overlay; switching between them hides all
 * of them and then shows one. Page starts, finishes, progress, errors and load requests are
 * reported to Unity as messages, several of them as JSON. The hit rectangles kept here are read by
 * TouchInterceptLayout to decide which gestures the overlay keeps.
 */
package app.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.AppState;

import strings.StringDecryptor;

import com.network.gemcb.device.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebViewManager {

    private static WebViewManager instance = null;

    protected UnityPlayer mUnityPlayer;

    protected FrameLayout m_OverlayLayout = null;

    private boolean touchEnabled = true;

    /**
     * Keyed by caller-chosen ints; calling setHitRect with an existing key replaces the earlier
     * rect.
     */
    private SparseArray<RectF> hitRects = new SparseArray<>();
    /**
     * Maps the borderWidth key to its view; openWebView adds an entry only for a new key, and
     * recycle clears the map.
     */
    private Map<Integer, ManagedWebView> webViews = new HashMap<>();
    /**
     * The most recently created or reshown view; setHitRect does nothing while this is null.
     */
    private ManagedWebView currentWebView = null;


    private WebViewManager() {

    }

    /**
     * Returns the live array, so TouchInterceptLayout sees rects added through setHitRect at once.
     */
    public SparseArray<RectF> getHitRects() {
        return hitRects;
    }

    public static WebViewManager getInstance() {
        if (instance == null) {
            instance = new WebViewManager();
        }
        return instance;
    }

    public void setHitRect(int key, int left, int top, int right, int bottom) {
        // Rects are stored only after a web view has been opened; calls made before that are
        // dropped.
        if (currentWebView == null || currentWebView.getContext() == null) return;
        // The arguments are edges, not a size: (10, 20, 110, 70) gives a rect 100 wide and 50
        // tall.
        RectF rectF = new RectF(left, top, right, bottom);
        hitRects.put(key, rectF);
    }

    public void attach(FrameLayout layout, UnityPlayer unityPlayer) {
        // Recycling first detaches any earlier views and clears the web view map, so attach can be
        // called again with a new host layout.
        recycle();

        mUnityPlayer = unityPlayer;

        m_OverlayLayout = new TouchInterceptLayout(UnityPlayer.currentActivity);

        // The overlay is added first at full size (-1 for width and height), so the player drawn
        // after it sits on top and receives the touches, which its listener passes on to the
        // overlay.
        layout.addView(m_OverlayLayout, -1, -1);
        layout.addView(mUnityPlayer);

        // The listener is set only when the player's first child is a SurfaceView; otherwise no
        // touches are forwarded.
        View surfaceView = mUnityPlayer.getChildAt(0);
        if (surfaceView != null && surfaceView instanceof SurfaceView) {
            surfaceView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The overlay receives the event only when touch is enabled and the overlay is
                    // visible; the player receives every event, and returning true marks the event
                    // as handled.
                    if (touchEnabled && m_OverlayLayout != null) {
                        if (m_OverlayLayout.getVisibility() == View.VISIBLE) {
                            m_OverlayLayout.dispatchTouchEvent(event);
                        }
                    }
                    mUnityPlayer.injectEvent(event);
                    return true;
                }
            });
        }
    }

    public void setPadding(int left, int top, int right, int bottom) {
        if (m_OverlayLayout != null) {
            m_OverlayLayout.setPadding(left, top, right, bottom);
        }
    }

    /**
     * Only visibility changes; the views stay attached and keep their loaded pages.
     */
    private void hideAllWebViews() {
        if (m_OverlayLayout != null) {
            for (int i = 0; i < m_OverlayLayout.getChildCount(); i++) {
                m_OverlayLayout.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showWebView(ManagedWebView webView) {
        if (m_OverlayLayout != null) {
            for (int i = 0; i < m_OverlayLayout.getChildCount(); i++) {
                View v = m_OverlayLayout.getChildAt(i);
                // The cast requires every child of the overlay to be a ManagedWebView.
                ManagedWebView managedWebView = (ManagedWebView) v;
                if (managedWebView == webView) {
                    managedWebView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The int argument is the key into webViews. For a new key a view is created, loaded with uri,
     * added to the overlay and made current; for a known key the existing view is shown and uri is
     * not loaded again.
     */
    public void openWebView(int borderWidth, String uri) {
        // A null or empty uri returns before any view is hidden.
        if (TextUtils.isEmpty(uri)) return;

        hideAllWebViews();

        if (!webViews.containsKey(borderWidth)) {
            ManagedWebView managedWebView = new ManagedWebView(UnityPlayer.currentActivity);
            managedWebView.loadUrl(uri);
            // attach must have run first, because it creates m_OverlayLayout.
            m_OverlayLayout.addView(managedWebView);

            webViews.put(borderWidth, managedWebView);
            currentWebView = managedWebView;

            managedWebView.setWebViewListener(webViewListener);
        } else {
            ManagedWebView managedWebView = webViews.get(borderWidth);
            if (managedWebView != null) {
                managedWebView.setVisibility(View.VISIBLE);
                currentWebView = managedWebView;
            }
        }
    }

    /**
     * Loads uri only in an existing view, and needShow then shows that view through openWebView.
     * The report to Unity is sent in every case and says whether the key exists; any exception
     * while building it is printed and not passed on.
     */
    public void loadUrl(int borderWidth, String uri, boolean needShow) {
        ManagedWebView managedWebView = webViews.get(borderWidth);
        if (managedWebView != null) {
            managedWebView.loadUrl(uri);
            if (needShow) {
                openWebView(borderWidth, uri);
            }
        }
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecryptor.decrypt(new byte[]{}, ""), uri);
            json.put(StringDecryptor.decrypt(new byte[]{}, ""), borderWidth);
            json.put(StringDecryptor.decrypt(new byte[]{}, ""), webViews.containsKey(borderWidth));
            UnityPlayerActivity.UnitySendMessage(StringDecryptor.decrypt(new byte[]{}, ""), json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the script in every managed view and discards the results.
     */
    public void evaluateJavascript(String javascript) {
        if (webViews == null || webViews.size() <= 0) return;
        for (Map.Entry<Integer, ManagedWebView> entry : webViews.entrySet()) {
            ManagedWebView managedWebView = entry.getValue();
            if (managedWebView != null) {
                managedWebView.evaluateJavascript(javascript, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        }
    }

    /**
     * The same event is sent to each view in map order, whether or not the view is visible.
     */
    public void forwardKeyEvent(KeyEvent event) {
        if (webViews == null || webViews.size() <= 0) return;
        for (Map.Entry<Integer, ManagedWebView> entry : webViews.entrySet()) {
            ManagedWebView managedWebView = entry.getValue();
            if (managedWebView != null) {
                managedWebView.dispatchKeyEvent(event);
            }
        }
    }

    /**
     * openWebView attaches this to each newly created view; each callback passes the event on to
     * Unity.
     */
    private ManagedWebView.WebViewListener webViewListener = new ManagedWebView.WebViewListener() {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            UnityPlayerActivity.UnitySendMessage(StringDecryptor.decrypt(new byte[]{}, ""), url);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            UnityPlayerActivity.UnitySendMessage(StringDecryptor.decrypt(new byte[]{}, ""), url);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            try {
                JSONObject json = new JSONObject();
                json.put(StringDecryptor.decrypt(new byte[]{}, ""), errorCode);
                json.put(StringDecryptor.decrypt(new byte[]{}, ""), description);
                json.put(StringDecryptor.decrypt(new byte[]{}, ""), failingUrl);
                // Any failure while building or sending the error report is dropped without
                // notice.
                UnityPlayerActivity.UnitySendMessage(StringDecryptor.decrypt(new byte[]{}, ""), json.toString());
            } catch (Exception e) {

            }
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            try {
                JSONObject json = new JSONObject();
                json.put(StringDecryptor.decrypt(new byte[]{}, ""), webView.getUrl());
                json.put(StringDecryptor.decrypt(new byte[]{}, ""), newProgress);
                UnityPlayerActivity.UnitySendMessage(StringDecryptor.decrypt(new byte[]{}, ""), json.toString());
            } catch (Exception e) {

            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            try {
                String url = request.getUrl().toString();
                // A URL matching any of the three prefixes is handed to another activity through
                // an intent, and the web view does not load it. Any other URL, or an exception,
                // returns false so the web view loads the URL itself.
                if (!TextUtils.isEmpty(url) && (url.startsWith(StringDecryptor.decrypt(new byte[]{}, "")) || url.startsWith(StringDecryptor.decrypt(new byte[]{}, "")) || url.startsWith(StringDecryptor.decrypt(new byte[]{}, "")))) {
                    Intent intent = new Intent(StringDecryptor.decrypt(new byte[]{}, ""));
                    intent.setData(Uri.parse(url));
                    AppState.currentActivity.startActivity(intent);

                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    };

    /**
     * Views are removed from their parents before the map is cleared; the overlay and player
     * fields keep their references until attach replaces them.
     */
    private void recycle() {
        if (webViews != null) {
            for (Map.Entry<Integer, ManagedWebView> entry : webViews.entrySet()) {
                removeFromParent(entry.getValue());
            }
            webViews.clear();
        }

        removeFromParent(m_OverlayLayout);
        removeFromParent(mUnityPlayer);
    }

    /**
     * Skips null views and views that have no parent, and ignores any error from the removal.
     */
    private void removeFromParent(View view) {
        try {
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } catch (Exception e) {

        }
    }

    public void setVisibility(int flag) {
        if (m_OverlayLayout == null) return;
        // 1 shows the overlay, any other value hides it
        if (flag == 1) {
            m_OverlayLayout.setVisibility(View.VISIBLE);
        } else {
            m_OverlayLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Affects only the forwarding from the player surface to the overlay; the player still
     * receives all events.
     */
    public void setTouchEnabled(boolean enable) {
        touchEnabled = enable;
    }
}
