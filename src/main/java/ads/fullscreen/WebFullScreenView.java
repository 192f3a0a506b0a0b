/*
 * Renders a full-screen ad whose creative is markup or a URL, shown in a web view that can support
 * MRAID. loadAd must run before createView. It creates the web view and submits a task that
 * resolves the source tag in execute and loads it in runOnHandler; errors and page completion are
 * reported through LoadCallback. createView then sizes a centred box from the creative's width and
 * height and attaches the web view. After the page finishes, every navigation becomes an ad action
 * and a click. show destroys the web view.
 */
package ads.fullscreen;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivatix.R;
import com.brivatix.mads.webview.MraidWebView;
import com.brivatix.mads.webview.WebViewFactory;

import ad.core.AdError2;
import ad.core.AdFormat;
import ad.core.Task;
import ad.core.TaskExecutor;

import ad.redirect.AdData;
import ad.redirect.CreativeData;

import app.settings.AppConfig;

import app.log.Logger;

import app.time.WhiteList;

public class WebFullScreenView extends BaseFullScreen {

    private static final String TAG = "FullScreen.WebView";

    /**
     * Created in loadAd; show() destroys it and sets it to null.
     */
    private MraidWebView webView;
    /**
     * False until onPageFinished. Until then, navigations load normally instead of being treated
     * as clicks.
     */
    private boolean pageLoaded = false;
    private ImageView closeView;
    private TextView countdownView;

    /**
     * Landscape creatives fill the box. Otherwise the height is the computed ad height, and the
     * width is the computed width only when fit mode is nonzero, else the full width.
     */
    private void addWebView(ViewGroup adContainer, AdData adData) {
        CreativeData creative = adData.getCreative();
        boolean isLandscape = isLandscapeAd(creative);
        FrameLayout.LayoutParams layoutParams = isLandscape
                ? new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                : new FrameLayout.LayoutParams(
                creative.getFitMode() != 0
                        ? getAdSize().x : FrameLayout.LayoutParams.MATCH_PARENT,
                getAdSize().y);


        // A view can have only one parent, so any earlier container is emptied before the web view
        // is added here.
        ViewParent parent = webView.getWebView().getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeAllViews();
        }

        adContainer.addView(webView.getWebView(), 0, layoutParams);
    }

    private void loadHtml(String html, @NonNull LoadCallback callback) {
        Logger.info(TAG, "Support Cache: " + getAdData().isRenderable()
                + ", Need Mraid js: " + needsMraid(getAdData()) + ", load html data: " + html);
        webView.loadHtml(html, new MraidWebView.Listener() {
            @Override
            public boolean shouldOverrideUrlLoading(View view, String url) {
                // After load, returning true stops the web view from navigating; the URL goes to
                // triggerWebAction and to the action listener's onClicked instead.
                if (pageLoaded) {
                    Logger.debug(TAG, "WebViewClient shouldOverrideUrlLoading: " + url
                            + ", placement_id = " + getAdData().getCacheTag());
                    triggerWebAction(view.getContext(), url);
                    if (getActionListener() != null) {
                        getActionListener().onClicked();
                    }
                    return true;
                } else {
                    return false;
                }
            }


            @Override
            public boolean shouldInterceptRequest() {
                return false;
            }

            @Override
            public void onReceivedError(int errorCode, String description,
                                        String failingUrl) {
                Logger.debug(TAG, "WebViewClient onReceivedError "
                        + " placement_id = " + getAdData().getCacheTag()
                        + " errorCode : " + errorCode + " failingUrl :  " + failingUrl);
                // Every received error is reported as code 1004 with the description and the
                // failing URL.
                callback.onError(new AdError2(1004,
                        "onReceivedError : " + description
                                + " failingUrl :  " + failingUrl));
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // Set before onLoaded, so navigations are already treated as clicks when the
                // callback runs.
                pageLoaded = true;
                callback.onLoaded();
                Logger.debug(TAG, "Interstitial ad loaded.");
            }

            @Override
            public void onProgressChanged(int i) {
            }
        });
    }

    private boolean isLandscapeAd(CreativeData creativeData) {
        return creativeData.getOrientation() == 1;
    }


    /**
     * True when the creative asks for MRAID or when the global setting enables it for all
     * creatives.
     */
    private boolean needsMraid(AdData adData) {
        return adData.getCreative().isMraid() || AppConfig.isMraidEnabled();
    }

    private void onCloseClick(View view) {
        if (closeCallback != null) {
            closeCallback.onClose();
        }
    }

    @Override
    protected Point computeSize(int designType) {
        // Fixed 720x1067 base size whatever the design type.
        return new Point(720, 1067);
    }

    public void loadAd(Context context, @NonNull LoadCallback callback) {
        Logger.debug(TAG, "#loadWebFullScreenAd");
        String jsTag = getAdData().getCreative().getSourceTag();
        // An empty source tag fails at once with code 1004.
        if (TextUtils.isEmpty(jsTag)) {
            callback.onError(new AdError2(1004,
                    "No JsTag Data"));
            return;
        }
        // Reset so that a reused view lets early navigations load again.
        pageLoaded = false;

        try {
            // MRAID support is requested when MRAID is needed or when the tag is not a network
            // URL. Any creation failure becomes a 1004 error.
            webView = WebViewFactory.create(context, needsMraid(getAdData()) || !URLUtil.isNetworkUrl(jsTag));
        } catch (Throwable t) {
            callback.onError(new AdError2(1004,
                    "Create WebView failed : " + t));
            return;
        }

        Task.HandlerTask task = new Task.HandlerTask() {
            private String resolvedUrl;

            @Override
            public void execute() {
                // Network URLs are used unchanged; any other tag goes through
                // WhiteList.extractUrl.
                resolvedUrl = URLUtil.isNetworkUrl(jsTag) ? jsTag : WhiteList.extractUrl(jsTag);
            }

            @Override
            public void runOnHandler() {
                loadHtml(resolvedUrl, callback);
            }
        };
        TaskExecutor.getInstance().submit(task);
    }

    public int getLayoutId() {
        return R.layout.san_full_screen_layout;
    }

    /**
     * Destroys the web view and sets it and closeView to null. After this, showCloseButton only
     * hides the countdown.
     */
    @Override
    public void show() {
        if (null != webView) {
            webView.destroy();
            webView = null;
        }
        if (null != closeView) {
            closeView.setBackground(null);
            closeView = null;
        }
    }

    @Override
    public View createView(Context context) {
        Logger.debug(TAG, "#initView");
        if (getAdData() == null || getAdData().getCreative() == null) return null;
        View content = View.inflate(context, getLayoutId(), null);
        FrameLayout rl_foreground = content.findViewById(R.id.fl_foreground);
        closeView = content.findViewById(R.id.iv_close);
        countdownView = content.findViewById(R.id.tv_count);
        applyTopMargin(content);

        CreativeData creativeInfo = getAdData().getCreative();
        // Uses both height and width via calcAdSize, whereas the native and single-image views
        // scale from the width alone.
        calcAdSize(context, (int) creativeInfo.getHeight(), (int) creativeInfo.getWidth());

        RelativeLayout.LayoutParams layoutParams;
        if (isLandscapeAd(creativeInfo)) {
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
        } else {
            Logger.debug(TAG, "layoutParams : x = " + getAdSize().x
                    + "  y = " + getAdSize().y);
            // Portrait boxes wrap their content, so the height comes from the web view's params
            // set in addWebView.
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl_foreground.setLayoutParams(layoutParams);
        // Needs the webView that loadAd created; calling createView first would fail here.
        addWebView(rl_foreground, getAdData());
        return content;
    }

    @Override
    public void showCloseButton() {

        // Swaps the countdown for the close button, whose click goes to the close callback if one
        // is set.
        countdownView.setVisibility(View.GONE);
        if (closeView != null) {
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(this::onCloseClick);
        }
    }

    @Override
    public void updateCountdown(String sec) {
        // Rewarded ads use the rewarded countdown string and all other formats the skip string,
        // formatted with sec.
        Context context = countdownView.getContext();
        String text = viewConfig == AdFormat.REWARDED_AD
                ? context.getString(R.string.san_countdown_rewarded, sec)
                : context.getString(R.string.san_countdown_skip, sec);
        countdownView.setText(text);
    }

    @Override
    public void loadUrl(String countDown) {
        // Shows the given text as is; the close button is hidden only if it still exists.
        if (closeView != null) {
            closeView.setVisibility(View.GONE);
        }
        countdownView.setVisibility(View.VISIBLE);
        countdownView.setText(countDown);
    }

    /**
     * Results of loadAd: onError for a missing tag, a failed web view creation or a page error,
     * and onLoaded when the page finishes.
     */
    public interface LoadCallback {
        void onError(AdError2 error);

        void onLoaded();
    }

}
