/*
 * Keeps one banner ad view for the whole app and places it at the bottom of the screen. The host
 * sets an ad unit ID, then calls init with an activity and an optional container. init starts the
 * first load and fixes the banner size from the screen width. show later attaches the loaded view
 * and starts auto-refresh. The ad view is held in a static field: show moves it between parents,
 * refresh recycles and rebuilds it, and after a failed load the next show rebuilds it instead of
 * attaching it. Ad events go to the registered listener with an empty placement string.
 */
package app.ads3;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import applovin.bridge.AdViewWrapper;
import app.core.AppContext;
import strings.StringDecoder;

public class BannerAdManager {

  private static String TAG = StringDecoder.decode(new byte[]{}, "");
  private static final BannerAdManager INSTANCE = new BannerAdManager();
  /**
   * Static and shared across activities. loadAd builds a new view only while this is null, so
   * refresh must clear it before a rebuild can happen.
   */
  private static AdViewWrapper adView;
  private ViewGroup adContainer = null;
  private Activity activity = null;
  private AdEventListener listener = null;
  private int width;
  private int height;
  /**
   * The activity the banner was last attached for. show compares it with its argument by hashCode
   * so it can skip attaching again in the same activity.
   */
  private Activity lastActivity = null;
  private String adUnitId = "";

  /**
   * Set by the load-failure callback and cleared at the start of each new load. While it is true,
   * show calls refresh instead of attaching the view.
   */
  private boolean adLoadFailed = false;

  private BannerAdManager() {}

  public static BannerAdManager getInstance() {
    return INSTANCE;
  }

  /**
   * setAdUnitId must be called first, because loadAd returns early on an empty ID. The size is
   * computed after the load starts but before any show. Height is width divided by 6.4: a screen
   * 1080 pixels wide gives 1080 / 6.4 = 168.75, truncated to 168.
   */
  public void init(Activity activity, ViewGroup container) {
    this.activity = activity;

    this.lastActivity = activity;
    this.adContainer = container;

    loadAd();

    Resources resources = activity.getResources();
    DisplayMetrics displayMetrics = resources.getDisplayMetrics();
    width = displayMetrics.widthPixels;
    height = (int)((float)width / 6.4F);
  }

  /**
   * Each guard logs and returns without touching adView, so a later refresh or changeAdUnitId can
   * try again.
   */
  private void loadAd() {
    if (TextUtils.isEmpty(adUnitId)) {
      Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
      return;
    }

    if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
      Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
      return;
    }

    if (activity == null || activity.isFinishing()) {
      Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
      return;
    }

    ///避免重复实例化
    if (adView != null) {
      return;
    }
    // Cleared only once a new view is about to be built, so a failure on the previous view does
    // not carry over to this one.
    adLoadFailed = false;

    adView = new AdViewWrapper(adUnitId, activity);

    adView.setListener(new MaxAdViewAdListener() {
      @Override
      public void onAdLoaded(final MaxAd ad) {
        if (listener != null) {
          listener.onAdLoaded("");
        }
      }

      @Override
      public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // Records the failure so the next show rebuilds the view through refresh.
        adLoadFailed = true;

        Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
        if (listener != null) {
          listener.onAdLoadFailed("");
        }
      }

      @Override
      public void onAdHidden(final MaxAd ad) {
        if (listener != null) {
          listener.onAdClosed("");
        }
      }

      @Override
      public void onAdDisplayed(final MaxAd ad) {
        if (listener != null) {
          listener.onAdShow("");
        }
      }

      @Override
      public void onAdClicked(final MaxAd ad) {
        if (listener != null) {
          listener.onAdClicked("");
        }
      }

      @Override
      public void onAdExpanded(final MaxAd ad) {

      }

      @Override
      public void onAdCollapsed(final MaxAd ad) {

      }

      @Override
      public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {

      }
    });

    adView.loadAd();
  }

  private boolean isAvailable() {
    return this.activity != null;
  }

  /**
   * Checks run in this order. A failed load triggers a rebuild, and nothing is shown on this call.
   * Then the argument activity and the view must both exist. A view already attached in the same
   * activity is left where it is. A view attached elsewhere is first removed from its parent so it
   * can be added to a new one.
   */
  public void show(Activity activity, int defaultPosition) {
    if (adLoadFailed) {
      refresh();
      return;
    }

    if (activity == null || activity.isFinishing()) {
      return;
    }

    if (adView == null) {
      return;
    }

    if (!isAvailable()) {
      return;
    }

    if (adView.getView().getParent() != null) {
      if (lastActivity.hashCode() == activity.hashCode()) {
        return;
      }

      View view = adView.getView();
      ViewGroup viewGroup = (ViewGroup) adView.getView().getParent();
      viewGroup.removeView(view);
    }

    if (adContainer != null) {
      FrameLayout.LayoutParams layoutParams;
      // Attaches at the bottom with the size from init, in the way the container type supports. A
      // container of any other type is not used: the view goes onto the content of the activity
      // given to init, not the argument.
      if (adContainer instanceof FrameLayout) {
        layoutParams = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM);
        adContainer.addView(adView.getView(), layoutParams);
      } else if (adContainer instanceof RelativeLayout) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adContainer.addView(adView.getView(), params);
      } else {
        layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.bottomMargin = 0;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        this.activity.addContentView(adView.getView(), layoutParams);
      }
    } else {
      // With no container, the view is added to the content of the activity passed to show.
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
      layoutParams.bottomMargin = 0;
      layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
      activity.addContentView(adView.getView(), layoutParams);
    }

    // Recorded only after the view is attached, so the same-activity check above compares against
    // where the view now is.
    lastActivity = activity;
    adView.startAutoRefresh();
  }

  public BannerAdManager setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
    return this;
  }

  /**
   * Recycles the view but keeps the reference, so loadAd will not build a new view until refresh
   * clears it.
   */
  public void hide() {
    if (BannerAdManager.adView != null) {
      BannerAdManager.adView.recycle();
    }
  }

  /**
   * Discards the current view entirely. If init has set an activity, it then builds and loads a
   * fresh view with the current ad unit ID.
   */
  public void refresh() {
    if (BannerAdManager.adView != null) {
      BannerAdManager.adView.recycle();
      BannerAdManager.adView = null;
    }

    if (isAvailable()) {
      loadAd();
    }
  }

  public BannerAdManager setListener(final AdEventListener listener) {
    this.listener = listener;
    return this;
  }

  /**
   * An empty or unchanged ID is ignored. A new ID takes effect through refresh, which is posted to
   * the handler from AppContext.getHandler() rather than run inline.
   */
  public BannerAdManager changeAdUnitId(String placementId) {
    if (TextUtils.isEmpty(placementId)) {
      Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
      return this;
    }

    if (TextUtils.equals(placementId, adUnitId)) {
      Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
      return this;
    }

    adUnitId = placementId;
    Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
    AppContext.getHandler().post(BannerAdManager.this::refresh);
    return this;
  }
}
