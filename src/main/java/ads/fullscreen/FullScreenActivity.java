package ads.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import ad.action.ActionTrigger;
import ad.action.ImpressionUtils;
import ad.core.AdError2;
import ad.core.AdFormat;
import ad.redirect.AdData;
import ad.redirect.CreativeData;
import ad.redirect.ErrorCodes;
import ad.types.AdCallbacks.AdActionListener.AdAction;
import ad.types.AdLoader;
import app.animation.EmptyAdCallback;
import app.animation.FullMediaView;
import logging.Logger;

/**
 * Shows one full-screen ad of the in-house SDK: a VAST ad in a FullMediaView, any other creative
 * in the view the factories make for its creative type (the native one when the creative has an
 * icon or a title), with a countdown before the close button; for a rewarded ad the countdown
 * earns the reward. Clicks are counted (ImpressionUtils); they, the reward and the close go to
 * the ad's loader.
 */
public class FullScreenActivity extends Activity implements FullScreenListener {
    private static final String TAG = "Mads.FullScreenActivity";
    private static AdLoader pendingLoader;
    private static AdData pendingAd;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdLoader loader;
    private AdData adData;
    private BaseFullScreen fullScreen;
    private FullMediaView mediaView;
    private int secondsLeft;
    private boolean closeShown;
    private boolean closed;

    /**
     * Opens the loader's ad full screen.
     */
    public static void show(Context context, AdLoader loader, AdData adData) {
        pendingLoader = loader;
        pendingAd = adData;
        Intent intent = new Intent(context, FullScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loader = pendingLoader;
        adData = pendingAd;
        pendingLoader = null;
        pendingAd = null;
        if (loader == null || adData == null || adData.getCreative() == null) {
            finish();
            return;
        }
        View content = ErrorCodes.isCacheConflict(adData) ? createVideoView() : createCreativeView();
        if (content == null) {
            onFailed(AdError2.UNSUPPORTED_CREATE_TYPE);
            return;
        }
        setContentView(content);
        onShown();
    }

    private View createVideoView() {
        mediaView = new FullMediaView(this, loader.getAdFormat());
        mediaView.setCurrentOrientation(getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE ? 0 : 1);
        mediaView.setAdData(adData);
        ActionTrigger trigger = new ActionTrigger(adData, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 4) {
                    onClicked();
                }
            }
        });
        mediaView.setRewardVideoListener(new EmptyAdCallback() {
            @Override
            public void onAdRewarded() {
                loader.notifyAdAction(AdAction.AD_ACTION_COMPLETE);
            }

            @Override
            public void onCtaClick(String pos, boolean isClickAble, boolean clickFromDeep) {
                trigger.handleClick(getApplicationContext(), null, pos);
            }

            @Override
            public void onFinish() {
                onClosed();
            }

            @Override
            public void onAdFailed() {
                onError(AdError2.UNKNOWN);
            }
        });
        return mediaView;
    }

    private View createCreativeView() {
        CreativeData creative = adData.getCreative();
        int creativeType = creative.getFormatId();
        fullScreen = TextUtils.isEmpty(creative.getIconUrl()) && TextUtils.isEmpty(creative.getTitle())
                ? FullScreenViewFactory.getInstance().createView(creativeType)
                : NativeFullScreenViewFactory.getInstance().createView(creativeType);
        if (fullScreen == null) {
            return null;
        }
        fullScreen.setViewConfig(loader.getAdFormat());
        fullScreen.bindAd(adData, this);
        fullScreen.setCloseCallback(this::onClosed);
        if (fullScreen instanceof WebFullScreenView) {
            AdError2[] failure = new AdError2[1];
            boolean[] loadReturned = new boolean[1];
            ((WebFullScreenView) fullScreen).loadAd(this, new WebFullScreenView.LoadCallback() {
                @Override
                public void onError(AdError2 error) {
                    failure[0] = error;
                    if (loadReturned[0]) {
                        FullScreenActivity.this.onError(error);
                    }
                }

                @Override
                public void onLoaded() {
                    FullScreenActivity.this.onLoaded();
                }
            });
            loadReturned[0] = true;
            if (failure[0] != null) {
                return null;
            }
        }
        View view = fullScreen.createView(this);
        if (view != null) {
            startCountdown();
        }
        return view;
    }

    private void startCountdown() {
        CreativeData creative = adData.getCreative();
        secondsLeft = Math.max(0, loader.getAdFormat() == AdFormat.REWARDED_AD ? creative.getRewardSeconds() : creative.getClosePoint());
        fullScreen.loadUrl(String.valueOf(secondsLeft));
        tick();
    }

    private void tick() {
        if (closed) {
            return;
        }
        if (secondsLeft <= 0) {
            closeShown = true;
            fullScreen.showCloseButton();
            if (loader.getAdFormat() == AdFormat.REWARDED_AD) {
                loader.notifyAdAction(AdAction.AD_ACTION_COMPLETE);
            }
            return;
        }
        fullScreen.updateCountdown(String.valueOf(secondsLeft));
        secondsLeft--;
        handler.postDelayed(this::tick, 1000);
    }

    @Override
    public void onBackPressed() {
        if (mediaView != null) {
            mediaView.handleClose();
        } else if (closeShown) {
            onClosed();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (fullScreen != null) {
            // show() is the views' teardown.
            fullScreen.show();
        }
        if (mediaView != null) {
            mediaView.release();
        }
        onClosed();
        super.onDestroy();
    }

    @Override
    public void onShown() {
        Logger.d(TAG, "shown " + adData.getCacheTag());
    }

    @Override
    public void onFailed(AdError2 adError) {
        onError(adError);
        onClosed();
    }

    @Override
    public void onError(AdError2 adError) {
        loader.notifyAdAction(AdAction.AD_ACTION_IMPRESSION_ERROR);
    }

    @Override
    public void onLoaded() {
        Logger.d(TAG, "page loaded " + adData.getCacheTag());
    }

    /**
     * Reports the close once and leaves.
     */
    @Override
    public void onClosed() {
        if (closed || loader == null) {
            return;
        }
        closed = true;
        loader.notifyAdAction(AdAction.AD_ACTION_CLOSED);
        finish();
    }

    @Override
    public void onSkipped() {
        onClosed();
    }

    @Override
    public void onClicked() {
        ImpressionUtils.reportDefaultClick(adData);
        loader.notifyAdAction(AdAction.AD_ACTION_CLICKED);
    }
}
