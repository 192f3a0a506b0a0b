/*
 * Places a clickable overlay inside a full-screen transparent container on an Activity and turns
 * clicks into an action chosen by the ad item's type: opening a browser, opening a store page, or
 * showing an interstitial looked up in AdManager's view map. placeView builds the container and
 * overlay lazily and moves them on later calls, and switching to a different or finishing activity
 * first tears everything down through removeViews. Opening, clicking, closing and reward events
 * are reported to the AdManager singleton with this instance as the source. adData and tracker are
 * package-visible and set from outside.
 */
package app.ads;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import app.util.AppUtils;
import com.dorlebex.sdk.api.ui_views.d_2;
import com.dorlebex.sdk.api.ui_views.f_2;
import strings.StringDecoder;

public class OverlayManager {

    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Supplies the click action's type, url, description and id; when null, onOverlayClick only
     * logs and returns.
     */
    AdItem adData;
    /**
     * Fetched lazily on the first interstitial-type click and reused afterwards until
     * recycleInterstitial clears it.
     */
    AdView interstitial;
    /**
     * Holds the overlay, which is positioned inside it by absolute x/y rather than by gravity or
     * margins.
     */
    FrameLayout container;
    f_2 overlayView;
    /**
     * Optional; when present, each attach of the overlay is recorded as shown.
     */
    FrequencyLimiter tracker;
    private Activity activity;
    // Forwards interstitial events to the dispatcher
    private final AdView.ViewListener listener = new AdView.ViewListener() {

        @Override
        public void onExpired() {
            // Expiry is reported to AdManager the same way as a user close.
            onInterstitialClosed();
        }

        @Override
        public void onReward() {
            onRewardEarned();
        }

        @Override
        public void onRemoved() {
            interstitial.setListener(null);
        }
    };

    /**
     * Can be called repeatedly: the first call for an activity attaches the overlay and counts it
     * as shown, and later calls with the same activity only move it, ignoring any new width and
     * height.
     */
    public void placeView(Activity activity, int viewWidth, int viewHeight, int viewX, int viewY) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + viewWidth + StringDecoder.decode(new byte[]{}, "") + viewHeight + StringDecoder.decode(new byte[]{}, "") + viewX + StringDecoder.decode(new byte[]{}, "") + viewY);
        if (this.activity != null) {
            // A finishing activity or a different one invalidates the existing views, so they are
            // removed before being rebuilt against the new activity.
            if (this.activity.isFinishing() || this.activity != activity) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                removeViews();
            }
        }
        this.activity = activity;
        // Created once per activity; failures are logged rather than thrown.
        if (container == null) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            try {
                this.container = new FrameLayout(this.activity);
                this.container.setBackgroundColor(Color.TRANSPARENT);
                FrameLayout.LayoutParams log = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                this.activity.addContentView(container, log);
            } catch (Exception e) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                e.printStackTrace();
            }
        }

        if (overlayView == null) {
            overlayView = new f_2(activity, adData,
                    viewWidth, viewHeight);
        }
        // register runs only on the attach path, so a shown event is counted once per attach, not
        // once per call.
        if (overlayView.getParent() != null) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            overlayView.setX(viewX);
            overlayView.setY(viewY);
        } else {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            try {
                FrameLayout.LayoutParams overLayParams = new FrameLayout.LayoutParams(
                        viewWidth, viewHeight);
                overlayView.setX(viewX);
                overlayView.setY(viewY);
                container.addView(overlayView, overLayParams);
                register();
            } catch (Exception e) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                e.printStackTrace();
            }
        }

        // Reset on every call, replacing any earlier click listener.
        overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOverlayClick();
            }
        });

    }

    /**
     * Nulls both views so the next placeView rebuilds them from scratch, then releases the
     * interstitial.
     */
    public void removeViews() {
        if (overlayView != null) {
            try {
                if (overlayView.getParent() != null) {
                    ((ViewGroup) overlayView.getParent()).removeView(overlayView);
                }
                overlayView = null;
            } catch (Exception e) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                e.printStackTrace();
            }
        }
        if (container != null) {
            try {
                if (container.getParent() != null) {
                    ((ViewGroup) container.getParent()).removeView(container);
                }
                container = null;
            } catch (Exception e) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                e.printStackTrace();
            }
        }
        recycleInterstitial();
    }

    /**
     * After this, the next interstitial-type click fetches a fresh view from AdManager.
     */
    public void recycleInterstitial() {
        if (interstitial != null) {
            interstitial.recycle();
            interstitial = null;
        }
    }

    public void showInterstitial() {
        if (interstitial != null) {
            this.interstitial.show();
        }
    }

    public void hideInterstitial() {
        if (interstitial != null) {
            this.interstitial.hide();
        }
    }

    /**
     * Runs the action matching adData.type, then reports a click; the click is reported even when
     * no type matches or the url or description is empty and nothing opens.
     */
    public void onOverlayClick() {
        if (adData == null) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (activity == null || activity.isFinishing()) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (TextUtils.equals(adData.type, StringDecoder.decode(new byte[]{}, ""))) {
            if (!TextUtils.isEmpty(adData.url)) {
                AppUtils.openBrowser(activity, adData.url);
            }
        } else if (TextUtils.equals(adData.type, StringDecoder.decode(new byte[]{}, ""))) {
            if (!TextUtils.isEmpty(adData.description)) {
                AppUtils.openStore(activity, adData.description, adData.url);
            }
        } else if (TextUtils.equals(adData.type, StringDecoder.decode(new byte[]{}, ""))) {
            // First interstitial click: look the view up by adData.id, attach it full screen and
            // start its timer; later clicks only show it again.
            if (interstitial == null) {
                interstitial = (AdView) AdManager.getInstance().getViews().get(adData.id);
                if (interstitial != null) {
                    interstitial.setListener(listener);
                    final d_2 iView = interstitial.getView();
                    if (iView != null) {
                        // A view that already has a parent is neither attached again nor timed.
                        if (iView.getParent() == null) {
                            ViewGroup.LayoutParams log = new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                            activity.addContentView(iView, log);
                            interstitial.startTimer();
                        }
                    }
                }
            } else {
                interstitial.show();
                if (interstitial.getView() != null) {
                    interstitial.setListener(listener);
                }
            }
        }
        AdManager.getInstance().notifyClicked(this);

    }

    /**
     * Bumps the optional frequency count before notifying AdManager of the opening.
     */
    public void register() {
        if (tracker != null) {
            tracker.recordShown();
        }
        AdManager.getInstance().notifyOpened(this);
    }

    public void onInterstitialClosed() {
        AdManager.getInstance().notifyClosed(this);
    }

    public void onRewardEarned() {
        AdManager.getInstance().notifyRewarded(this);
    }
}
