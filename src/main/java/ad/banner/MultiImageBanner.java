package ad.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.brivatix.mads.banner.BannerCallback;
import com.brivatix.mads.banner.BannerView;

import ad.core.AdError2;
import ad.core.AdSize;
import ad.redirect.AdData;
import ad.redirect.CreativeData;
import app.log.Logger;
import app.util2.DensityUtils;

/**
 * The banner of a web creative (format 3, the js tag ads for which BaseBanner makes a
 * WebActionTrigger): the creative's tag is shown in a web view of the creative's size, and a link
 * the page opens goes to triggerWebAction and is the banner's click.
 */
public class MultiImageBanner extends BaseBanner {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void loadBanner(final Context context, AdSize adSize, BannerView bannerView, AdData adData, BannerCallback bannerCallback) {
        Logger.d("Banner.Web", "#loadBanner");
        bindAd(adData, bannerCallback);
        CreativeData creative = adData == null ? null : adData.getCreative();
        if (creative == null || TextUtils.isEmpty(creative.getSourceTag())) {
            bannerCallback.onBannerError(AdError2.DISPLAY_CONDITION_ERROR);
            return;
        }
        bannerView.removeAllViews();
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                triggerWebAction(view.getContext(), url);
                if (getBannerView() != null) {
                    getBannerView().setErrorMessage();
                }
                return true;
            }
        });
        String tag = creative.getSourceTag();
        if (URLUtil.isNetworkUrl(tag)) {
            webView.loadUrl(tag);
        } else {
            webView.loadDataWithBaseURL(null, tag, "text/html", "utf-8", null);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                DensityUtils.dpToPx(adSize.getWidth()), DensityUtils.dpToPx(adSize.getHeight()));
        bannerView.addView(webView, 0, params);
        bannerCallback.onViewShown(webView);
    }
}
