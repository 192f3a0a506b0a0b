package com.dorlebex.sdk.api.ui_views;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.network.gemcb.device.R;

import ads.interact.InteractVideoListener;

/**
 * The countdown over an interact video: after the check time, in seconds, the reward is earned;
 * the close button then reports a rewarded close, before it an interact close. In mode 1 the
 * close button shows only once the reward is earned.
 */
public class c_2 extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView countdown;
    private final TextView close;
    private InteractVideoListener listener;
    private String sdk;
    private String config;
    private int mode = 1;
    private int secondsLeft;
    private boolean rewarded;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft > 0) {
                countdown.setText(String.valueOf(secondsLeft));
                secondsLeft--;
                handler.postDelayed(this, 1000);
            } else {
                rewarded = true;
                countdown.setText("");
                close.setVisibility(View.VISIBLE);
                if (listener != null) listener.onAdRewarded();
            }
        }
    };

    public c_2(Activity activity) {
        super(activity);
        countdown = new TextView(activity);
        countdown.setTextColor(Color.WHITE);
        countdown.setBackgroundColor(0x99000000);
        addView(countdown, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        close = new TextView(activity);
        close.setText(R.string.ad_close);
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0xFF424242);
        close.setPadding(24, 12, 24, 12);
        close.setOnClickListener(v -> {
            clearTimer();
            if (listener != null) {
                if (rewarded) {
                    listener.onRewardedAdClosed();
                } else {
                    listener.onInteractClosed();
                }
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** The network whose video this overlay covers. */
    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public void d(int checkTime, int mode, String config) {
        this.secondsLeft = checkTime;
        this.mode = mode;
        this.config = config;
        rewarded = false;
    }

    public void setInteractVideoListener(InteractVideoListener listener) {
        this.listener = listener;
    }

    public void startTimer() {
        handler.removeCallbacks(tick);
        close.setVisibility(mode == 1 && !rewarded ? View.GONE : View.VISIBLE);
        if (!rewarded) {
            handler.post(tick);
        }
    }

    public void clearTimer() {
        handler.removeCallbacks(tick);
    }
}
