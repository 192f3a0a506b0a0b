/*
 * Base for full-screen ad views. It holds the bound ad, its listener and close callback, and the
 * size worked out for the ad. bindAd must run before any trigger method: ads that ErrorCodes marks
 * as no-fill get a WebActionTrigger, and all others get an ActionTrigger whose main-looper handler
 * forwards message 4 to the listener as a click. Subclasses supply the size source, the view, the
 * countdown display and URL loading. calcAdSize and calcScaledSize fill adSize, which getAdSize
 * reads.
 */
package ads.fullscreen;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.brivatix.R;

import ad.action.ActionTrigger;
import ad.action.WebActionTrigger;
import ad.core.AdFormat;
import ad.redirect.AdData;
import ad.redirect.ErrorCodes;
import display.DisplayUtils;
import logging.Logger;

public abstract class BaseFullScreen {

    private static final String TAG = "Mads.BaseFullScreen";

    public interface Callback {
        void onClose();
    }

    private FullScreenListener actionListener;
    private AdData adData;
    private Point adSize;
    protected Callback closeCallback;
    protected AdFormat viewConfig;
    private ActionTrigger actionTrigger;
    private WebActionTrigger webActionTrigger;

    /**
     * Creates only one kind of trigger and never clears the other field, so rebinding keeps any
     * trigger made by an earlier bind.
     */
    private void setupTriggers(boolean isWebAction) {
        if (isWebAction) {
            webActionTrigger = new WebActionTrigger(adData);
            return;
        }
        actionTrigger = new ActionTrigger(
                this.adData,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        if (getActionListener() == null) {
                            return;
                        }
                        // Messages other than 4 are ignored, and nothing is forwarded while no
                        // listener is set.
                        if (msg.what == 4) {
                            Logger.d(TAG, "#Handler ad click, placement_id = " + adData.getCacheTag());
                            getActionListener().onClicked();
                        }
                    }
                }
        );
    }

    protected abstract Point computeSize(int orientation);

    public void setCloseCallback(Callback callback) {
        closeCallback = callback;
    }

    public void bindAd(AdData adData, FullScreenListener fullScreenListener) {
        this.adData = adData;
        this.actionListener = fullScreenListener;
        setupTriggers(ErrorCodes.isNoFillAd(adData));
    }

    /**
     * Sets the height of the optional top_margin view to the status bar height, and does nothing
     * when the layout lacks that view.
     */
    protected void applyTopMargin(View parent) {
        View topMargin = parent.findViewById(R.id.top_margin);
        if (topMargin != null) {
            ViewGroup.LayoutParams layoutParams = topMargin.getLayoutParams();
            layoutParams.height = DisplayUtils.getStatusBarHeight(parent.getContext());
            topMargin.setLayoutParams(layoutParams);
        }
    }

    public void triggerWebAction(Context context, String url) {
        if (webActionTrigger != null) {
            webActionTrigger.handleWebClick(context.getApplicationContext(), url);
        } else {
            Logger.e(TAG, new Exception("WebActionTrigger is NUll!!!"));
        }
    }

    public AdData getAdData() {
        return adData;
    }

    @Nullable
    public FullScreenListener getActionListener() {
        return actionListener;
    }

    /**
     * Falls back to an empty Point, (0, 0), when neither size method has run.
     */
    protected Point getAdSize() {
        if (adSize != null) {
            return adSize;
        }
        Logger.i(TAG, "Point adSize not initialization");
        return new Point();
    }

    public abstract void show();

    public boolean isSkippable() {
        return false;
    }

    public abstract View createView(Context context);

    /**
     * Returns 0 for landscape and 1 for any other orientation value, including undefined.
     */
    public int getOrientationFlag(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return config.orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
    }

    public void setViewConfig(AdFormat adFormat) {
        this.viewConfig = adFormat;
    }

    public void triggerActionClick(Context context) {
        if (actionTrigger != null) {
            actionTrigger.handleClick(context.getApplicationContext(), null);
        } else {
            Logger.e(TAG, new Exception("ActionTrigger is NUll!!!"));
        }
    }

    /**
     * Scales the ad to fit inside the display while keeping its ratio. With a 1080x1920 display
     * and a 640x480 ad, the width scale is 1.6875 and the height scale is 4.0, so the width
     * governs and the size is (1080, 810).
     */
    protected void calcAdSize(Context context, int adHeight, int adWidth) {
        WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int displayWidth = window.getDefaultDisplay().getWidth();
        int displayHeight = window.getDefaultDisplay().getHeight();
        float widthScale = ((float) displayWidth) / adWidth;
        float heightScale = ((float) displayHeight) / adHeight;
        if (widthScale < heightScale) {
            int adjustedHeightPx = Math.min((int) (adHeight * widthScale), displayHeight);
            adSize = new Point(displayWidth, adjustedHeightPx);
        } else {
            int scaledWidthPx = Math.min((int) (adWidth * heightScale), displayWidth);
            adSize = new Point(scaledWidthPx, displayHeight);
        }
    }

    /**
     * The countdown is over: the close button replaces it.
     */
    public abstract void showCloseButton();

    /**
     * Shows the seconds left of the countdown.
     */
    public abstract void updateCountdown(String sec);

    /**
     * Unlike the other trigger methods, this one does nothing and logs nothing when no
     * ActionTrigger exists.
     */
    public void triggerActionWithCode(Context context, String url, int requestCode) {
        if (actionTrigger != null) {
            actionTrigger.handleDeepLink(context.getApplicationContext(), url, requestCode);
        }
    }

    /**
     * Uses the full screen width and takes the height from the subclass ratio y/x. A size of (320,
     * 180) on a 1080-wide screen gives (1080, 607). Unlike calcAdSize, the height is not limited
     * to the screen.
     */
    protected void calcScaledSize(Context context, int orientation) {
        Point metaSize = computeSize(orientation);
        float aspectRatio = (float) metaSize.y / metaSize.x;
        WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = window.getDefaultDisplay().getWidth();
        int adHeight = (int) (screenWidth * aspectRatio);
        adSize = new Point(screenWidth, adHeight);
    }

    public abstract void loadUrl(String url);

    /**
     * Passes the URL through to handleClick, whereas triggerActionClick passes only null.
     */
    public void triggerAction(Context context, String url) {
        if (actionTrigger != null) {
            actionTrigger.handleClick(context.getApplicationContext(), null, url);
        } else {
            Logger.e(TAG, new Exception("ActionTrigger is NUll!!!"));
        }
    }

}
