/*
 * Handles ad attribution for clicks and impressions: it decides whether an ad click resolved,
 * either by following its page in a WebView or by following HTTP 302 redirects directly, and it
 * reports tracking URLs. The result goes back through ClickResultListener.onResultClick. Show and
 * click pings run on a shared cached thread pool, retry per URL with a delay, and end in one
 * TrackCallback call. The alternate click path, chosen by CloudConfig.getReportMethod(), calls
 * TrackCallback once per URL instead. trackingId is shared state: init fills it through a task
 * submitted with 1000L, and reportClick fills it if it is still empty.
 */
package ad.cpi;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ad.core.Task;
import ad.core.TaskExecutor;

import ad.redirect.AdData;
import apkmonitor.ReportHelper;
import app.config3.MadsConfig;
import app.loader.CloudConfig;
import app.time.WhiteList;
import app.util2.AppInfo;
import app.util2.AppStore;
import app.util2.WebLoader;
import mads.stats.CpiStatusReporter;
import logging.Logger;

public class AttributionManager {
    private static final String TAG = "AD.Mads.AttributionManager";
    // As many hops as HttpURLConnection follows by itself; a longer chain or a loop fails.
    private static final int MAX_REDIRECTS = 20;
    /**
     * Added to retryBaseDelay once per index of the URL being pinged, not per attempt.
     */
    private static long retryStep = 2000;
    private static long retryBaseDelay = 3000;
    private static volatile AttributionManager sInstance;
    /**
     * Static and cached, so every pending ping from every caller shares one pool that grows
     * threads on demand.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    private String trackingId;
    /**
     * Shared by every WebViewClient this singleton installs, so each bindWebView call resets it
     * for any WebView bound earlier as well.
     */
    private boolean resultReported;
    /**
     * Both flags are set before the delayed task runs, so any second init call returns at once.
     */
    private volatile boolean initialized = false;
    private volatile boolean pending = false;

    private AttributionManager()  {}

    public static AttributionManager getInstance() {
        if (sInstance == null) {
            synchronized (AttributionManager.class) {
                if (sInstance == null) {
                    sInstance = new AttributionManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * Reports at most one result per binding, to whichever of these happens first: a whitelisted
     * start URL, an intercepted whitelisted or non-network URL, the first finished page, or a
     * main-frame error. A null WebView reports failure at once and loads nothing.
     */
    public void bindWebView(WebView webView, String url, final ClickResultListener resultListener) {
        resultReported = false;
        if (webView == null) {
            if(resultListener != null) {
                resultListener.onResultClick(false, url);
            }
            return;
        }
        // The listener hears success before any page loads, and the flag then suppresses the later
        // onPageFinished report.
        if(WhiteList.isWhiteListed(url) && resultListener != null) {
            resultListener.onResultClick(true,url);
            resultReported = true;
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.debug(TAG,"onPageFinished url : " + url);
                // Any finished page counts as success, including intermediate redirect pages, so
                // the first page to finish decides the result.
                if (resultListener != null && !resultReported) {
                    resultReported = true;
                    resultListener.onResultClick(true, url);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.debug(TAG,"onPageStarted url : "+url);
                super.onPageStarted(view, url, favicon);
            }

            // old API
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // Main-frame errors arrive here, either directly or forwarded by the base class of
                // the newer overload, so a failing first page reports failure.
                if (resultListener != null && !resultReported) {
                    resultListener.onResultClick(false, failingUrl);
                    resultReported = true;
                }
                CpiStatusReporter.reportError(errorCode, description, failingUrl);
                Logger.debug(TAG,"onReceivedError errorCode : "+errorCode+"  description :"+description);
            }

            // new API
            @TargetApi(23)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // Main-frame errors are forwarded by the base class to the overload above, which
                // reports them; sub-resource errors do not decide the click result.
                if (resultListener != null && !resultReported && request.isForMainFrame()) {
                    resultListener.onResultClick(false, request.getUrl().toString());
                    resultReported = true;
                }
                // Sub-resource errors are sent to CpiStatusReporter only here; main-frame ones
                // reach it through the old-API overload after the super call.
                if (!request.isForMainFrame()) {
                    CpiStatusReporter.reportError(error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug(TAG,"shouldOverrideUrlLoading url : "+url);
                if (url == null) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                // Returning true stops the WebView from loading a whitelisted URL; reaching it is
                // itself the success signal.
                if (WhiteList.isWhiteListed(url)) {
                    if (resultListener != null && !resultReported) {
                        resultListener.onResultClick(true, url);
                        resultReported = true;
                    }
                    return true;
                }

                // Non-network schemes are blocked and counted as success only if nothing was
                // reported yet; otherwise they fall through to convertUrl and the default
                // handling.
                if (!URLUtil.isNetworkUrl(url)) {
                    if (resultListener != null && !resultReported) {
                        resultListener.onResultClick(true, url);
                        resultReported = true;
                        return true;
                    }
                }

                String realUrl = WhiteList.convertUrl(url);
                // When convertUrl changes nothing, the WebView loads the URL itself; otherwise the
                // converted URL is loaded in its place.
                if (url.equals(realUrl)) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                WebLoader.load(view, realUrl);
                return true;
            }
        });
        WebLoader.load(webView, url);
    }

    /**
     * Blocks the calling thread on network I/O and recurses once per 302, for at most
     * MAX_REDIRECTS hops. Only 302 is followed; any other non-200 code, including other 3xx and a
     * 302 past the last hop, reports failure.
     */
    public void resolveRedirect(String url, final ClickResultListener listener, String ua) {
        // Starts with zero hops, so a start URL that is not a 302 counts as hop 0.
        resolveRedirect(url, listener, ua, 0);
    }

    private void resolveRedirect(String url, final ClickResultListener listener, String ua, int hops) {
        HttpURLConnection connection = null;
        try{
            URL url2 = new URL(url);
            connection = (HttpURLConnection) url2.openConnection();
            connection.setConnectTimeout(AdConfig2.getConnectTimeout());
            connection.setReadTimeout(AdConfig2.getConnectTimeout());
            // Redirects are turned off so each 302 can be seen, counted and resolved here.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("User-Agent", ua);
            // Reading the content sends the request; an error status that makes HttpURLConnection
            // throw on reading goes to the catch and reports failure for the current URL.
            connection.getContent();
            int responseCode = connection.getResponseCode();
            if (responseCode == 302 && hops < MAX_REDIRECTS) {
                String newUrl = connection.getHeaderField("Location");
                newUrl = new URL(url2, newUrl).toString();
                // Recursion happens inside the try, so each outer connection stays open until the
                // inner hops return and its finally disconnects it.
                resolveRedirect(newUrl, listener, ua, hops + 1);

            } else if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // A Location header on a 200 response is taken as the real URL; without one, the
                // URL that returned 200 is reported.
                String realUrl = connection.getHeaderField("Location");
                if (TextUtils.isEmpty(realUrl)) {
                    listener.onResultClick(true, url);
                } else {
                    listener.onResultClick(true, realUrl);
                }
            } else {
                listener.onResultClick(false, url);
            }
        } catch (Exception e) {
            listener.onResultClick(false, url);
        } finally {
            if(connection != null){
                connection.disconnect();
            }
        }
    }

    /**
     * Returns without any callback when there are no URLs or no adData. The pings use trackingId
     * as it stands, which stays null until init's task or reportClick fills it.
     */
    public void reportShow(final List<String> urls,final AdData adData,final TrackCallback callback){
        if(urls == null || urls.isEmpty() || adData == null){
            return;
        }
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                boolean reportFail = false;
                for (int i = 0; i < urls.size(); i++) {
                    String url = urls.get(i);
                    int retryCount = MadsConfig.getPingRetryCount();
                    boolean success = false;
                    int count = 0;
                    // Makes up to getPingRetryCount() attempts; zero or fewer means no attempt,
                    // and the URL counts as failed.
                    while (!success && count < retryCount) {
                        success = AppConfig.track(url, trackingId, AdEventType.SHOW, count, retryCount, adData.getUniqueId());
                        Logger.debug(TAG,"#reportShow Ad show, track success = " + success+ "   retryCount = "+count);
                        count++;
                        if (!success) {
                            try {
                                // The delay grows with the URL's index, e.g. the third URL (i = 2)
                                // waits 3000 + 2000 × 2 = 7000 ms. The sleep also follows the last
                                // failed attempt.
                                Thread.sleep(retryBaseDelay + retryStep * i);
                            } catch (InterruptedException ee) {
                                // The interrupt flag stays set, so every later sleep throws at
                                // once: each remaining URL gets one attempt and stops after its
                                // first failure.
                                Thread.currentThread().interrupt();
                                break;
                            }
                        }
                    }
                    if(!success){
                        reportFail = true;
                    }
                }
                // Called once after all URLs, with true if any URL never succeeded.
                if (callback != null) {
                    callback.onTracked(reportFail);
                }
            }
        });
    }


    public void reportClick(final List<String> urls,final AdData adData,final TrackCallback callback) {
        if(urls == null || urls.isEmpty()){
            return;
        }

        // Falls back to the app name when init's delayed task has not yet filled trackingId.
        if(TextUtils.isEmpty(trackingId)) {
            trackingId = AppInfo.getAppName();
        }

        // Method 1 uses the same retrying loop as reportShow with the CLICK event; any other value
        // sends each converted URL through ReportHelper with no retry.
        if(CloudConfig.getReportMethod() == 1) {
            getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    boolean reportFail = false;
                    for (int i = 0; i < urls.size(); i++) {
                        String url = urls.get(i);
                        int retryCount = MadsConfig.getPingRetryCount();
                        boolean success = false;
                        int count = 0;
                        while (!success && count < retryCount) {
                            success = AppConfig.track(url, trackingId, AdEventType.CLICK, count, retryCount, adData.getUniqueId());
                            Logger.debug(TAG,"#reportClick Ad click, track success = " + success+ "  retryCount = "+count);
                            count++;
                            if (!success) {
                                try {
                                    Thread.sleep(retryBaseDelay + retryStep * i);
                                } catch (InterruptedException ee) {
                                    Thread.currentThread().interrupt();
                                    break;
                                }
                            }
                        }
                        if(!success){
                            reportFail = true;
                        }
                        Logger.debug(TAG,"#reportClick Ad click, track url = " + url);
                    }
                    if (callback != null) {
                        callback.onTracked(reportFail);
                    }
                }
            });
        } else {

            for (int i = 0; i < urls.size(); i++) {
                String url = urls.get(i);
                String clickRealUrl = WhiteList.convertUrl(url);
                // In this branch the callback fires once per URL, not once for the whole list.
                trackClick(clickRealUrl, adData.getUniqueId(), callback);
            }
        }
    }

    /**
     * Despite the parameter name, this receives a converted click URL. The callback learns the
     * outcome before CpiStatusReporter gets the elapsed milliseconds and whether trackingId was
     * non-empty.
     */
    private void trackClick(final String targetPackage, final String uniqueId, final TrackCallback callback) {
        final long startTime = System.currentTimeMillis();
        ReportHelper.getInstance().request(AppStore.getAppContext(), targetPackage, trackingId, new ReportHelper.ReportCallback() {
            @Override
            public void onSuccess(String s) {
                if (callback != null) {
                    callback.onTracked(false);
                }
                long timeUsed = System.currentTimeMillis() - startTime;
                CpiStatusReporter.report(AdEventType.CLICK, AppConfig.getCpiKey(targetPackage),"success", 0, timeUsed, uniqueId,!TextUtils.isEmpty(trackingId),targetPackage);
            }

            @Override
            public void onFailure(String s) {
                if (callback != null) {
                    callback.onTracked(true);
                }
                long timeUsed = System.currentTimeMillis() - startTime;
                CpiStatusReporter.report(AdEventType.CLICK, AppConfig.getCpiKey(targetPackage),"failed", 0, timeUsed, uniqueId,!TextUtils.isEmpty(trackingId),targetPackage);
            }
        });
    }

    public String getTrackingId() {
        return trackingId;
    }

    protected ExecutorService getExecutor() {
        return executor;
    }


    public void init(final Context context) {
        if (isInitialized() || pending) {
            return;
        }

        pending = true;
        initialized = true;
        // trackingId stays unset until this task runs, and pending stays true until then.
        TaskExecutor.getInstance().submit(new Task.HandlerTask(1000L) {
            @Override
            public void runOnHandler() {
                trackingId = AppInfo.getAppName();
                pending = false;
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public interface TrackCallback {

        /**
         * true means at least one ping or request failed.
         */
        void onTracked(boolean error);
    }

    public interface ClickResultListener {

        void onResultClick(boolean success, String realUrl);
    }
}
