/*
 * Base for banner renderers that holds the bound ad and callback and routes clicks to one of two
 * triggers. Subclasses call bindAd from loadBanner; it stores the ad, keeps the callback weakly,
 * and builds a WebActionTrigger when ErrorCodes.isNoFillAd holds, otherwise an ActionTrigger. That
 * ActionTrigger gets a main-thread handler that forwards message 4 to the callback. A bind creates
 * just one of the two triggers, so each trigger method logs or ignores a call when its trigger is
 * absent.
 */
package ad.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import ad.action.ActionTrigger;
import ad.action.WebActionTrigger;
import ad.core.AdSize;
import ad.redirect.AdData;
import ad.redirect.ErrorCodes;
import com.brivatix.mads.banner.BannerCallback;
import com.brivatix.mads.banner.BannerView;
import app.log.Logger;

/**
 * 点击交互 -> 触发至外面逻辑
 * banner - 的 触发包含的方法
 */
public abstract class BaseBanner {
    private WebActionTrigger webActionTrigger;
    private ActionTrigger actionTrigger;
    private AdData adData;
    /**
     * Weak so the renderer does not keep the callback alive; once it is collected getBannerView
     * returns null and handler messages are dropped.
     */
    private WeakReference<BannerCallback> bannerRef;

    public abstract void loadBanner(Context context, AdSize adSize, BannerView bannerView, AdData adData, BannerCallback callback);

    protected void bindAd(AdData adData, BannerCallback bannerCallback) {
        this.adData = adData;
        this.bannerRef = new WeakReference<>(bannerCallback);
        initActionTriggers();
    }

    private void initActionTriggers() {
        if (ErrorCodes.isNoFillAd(this.adData)) {
            this.webActionTrigger = new WebActionTrigger(this.adData);
        } else {
            // Bound to the main looper so these messages run on the UI thread whatever thread
            // ActionTrigger posts from.
            this.actionTrigger = new ActionTrigger(this.adData, new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // The callback may never have been bound or may already be collected; the
                    // message is then ignored.
                    if (getBannerView() == null) {
                        return;
                    }
                    switch (msg.what) {
                        // ad clicked
                        case 4:
                            Logger.d("AbsBaseBanner", "#Handler ad click, placement_id = " + adData.getCacheTag());
                            getBannerView().setErrorMessage();
                            break;

                        default:
                            break;
                    }
                }
            });
        }
    }

    public void triggerWebAction(Context context, String url) {
        if (this.webActionTrigger != null) {
            this.webActionTrigger.handleWebClick(context, url);
        } else {
            Logger.e("AbsBaseBanner", new Exception("WebActionTrigger is Null!!!"));
        }
    }

    @Nullable
    public BannerCallback getBannerView() {
        return (this.bannerRef == null) ? null : this.bannerRef.get();
    }

    /**
     * Does nothing when the ad took the web-trigger path, whereas the other entry points log an
     * exception.
     */
    public void triggerAction(Context context, String url, int actionType) {
        if (this.actionTrigger != null) {
            this.actionTrigger.handleDeepLink(context, url, actionType);
        }
    }

    /**
     * Hook with no default behaviour; NativeBanner overrides it to refresh its button.
     */
    public void setErrorMessage() {
    }

    /**
     * Overload used by click listeners: calls handleClick with a null second argument, and logs
     * instead of throwing when no ActionTrigger exists.
     */
    public void setErrorMessage(Context context) {
        if (this.actionTrigger != null) {
            this.actionTrigger.handleClick(context, null);
        } else {
            Logger.e("AbsBaseBanner", new Exception("ActionTrigger is Null!!!"));
        }
    }
}
