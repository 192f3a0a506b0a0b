/*
 * An overlay for a video ad that shows remaining-time text, a skip countdown and a close button.
 * The host calls bindAd first, then setDuration, then onProgress on each playback tick and
 * onVideoComplete at the end. setDuration and onProgress return early while no ad is bound.
 * Full-ad creatives count down to a skip point. Other creatives reveal the close icon once a close
 * point passes. Rewarded ads show reward wording in place of the plain skip countdown.
 */
package san.animation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.brivatix.R;

import java.util.Locale;

import app.util2.AdDataUtils;

import app.impression.NativeAdData;

import ad.redirect.AdData;

import ad.core.AdFormat;

import app.config3.MadsConfig;

import logging.Logger;

public class SkipOffView extends FrameLayout {

    private TextView secondsText;

    private TextView countdownText;

    private LinearLayout timeBg;

    private FrameLayout closeContainer;

    private TextView divider;

    private ImageView closeIcon;

    /**
     * Milliseconds, set by setDuration and capped at the video duration. It stays 0 until
     * setDuration runs.
     */
    private int skipPoint;

    /**
     * Recomputed on every progress tick and exposed through isCloseAvailable.
     */
    private boolean closeAvailable;

    private AdData adData;

    private AdFormat adType;

    private boolean skipAvailable;

    /**
     * Once set, it stops setDuration from showing the skip countdown for non-rewarded ads.
     */
    private boolean videoCompleted;

    private OnCloseClickListener closeListener;

    public SkipOffView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SkipOffView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SkipOffView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The container, the icon and the seconds text share one listener. Clicks are forwarded only
     * while a close listener is set.
     */
    private void initClickListeners() {
        View.OnClickListener listener = v -> onCloseClicked(v);
        closeContainer.setOnClickListener(listener);
        closeIcon.setOnClickListener(listener);
        secondsText.setOnClickListener(listener);
    }

    /**
     * The value from native ad data, when present, overrides the creative or global value.
     */
    private void initSkipRemain(int duration, NativeAdData nativeAdData) {
        Logger.debug("SkipOffView", "#initSkipRemain skipPoint:" + getFullAdSkipPoint() + ",ClosePoint:" + getFullAdClosePoint() + ", duration:" + duration);
        skipPoint = getFullAdSkipPoint();
        if (nativeAdData != null) {
            Integer cacheSkipPoint = nativeAdData.getSkipPoint(duration);
            if (cacheSkipPoint != null) skipPoint = cacheSkipPoint;
        }
        // Example: a 5-second skip point (5000) on a 3000 ms video becomes 3000. An
        // Integer.MAX_VALUE "never" value is also cut down to the duration.
        skipPoint = Math.min(skipPoint, duration);
    }

    private void onCloseClicked(View view) {
        if (closeListener != null) {
            closeListener.onClick(view);
        }
    }

    private boolean isFullAdMode() {
        return adData != null && adData.getCreative() != null && adData.getCreative().isFullAd();
    }

    private void updateDividerVisibility() {
        // The divider separates the seconds text from the countdown or close icon, so it shows
        // only when the seconds text and at least one of those are visible.
        boolean show = (secondsText.getVisibility() == VISIBLE) && (closeIcon.getVisibility() == VISIBLE || countdownText.getVisibility() == VISIBLE);
        divider.setVisibility(show ? VISIBLE : GONE);
    }

    private void initView(Context context) {
        inflate(context, R.layout.san_full_vast_remain_close_layout, this);
        timeBg = findViewById(R.id.rl_time_bg);
        secondsText = findViewById(R.id.tv_seconds);
        divider = findViewById(R.id.tv_divider);
        closeContainer = findViewById(R.id.fl_close);
        closeIcon = findViewById(R.id.iv_close);
        countdownText = findViewById(R.id.tv_count);
        initClickListeners();
    }

    private void updateCountdown(int duration, int progress) {
        // Integer division truncates. With duration 15000 and progress 12500 the text shows 2. At
        // progress 14200 it is 0, and the text and its background are hidden.
        int remain = (duration - progress) / 1000;
        if (remain > 0) {
            secondsText.setText(getContext().getString(R.string.san_countdown_skip, remain + ""));
        } else {
            secondsText.setVisibility(GONE);
            timeBg.setVisibility(GONE);
        }
    }

    /**
     * Rewarded text never hides. At zero it switches to the reward-earned string.
     */
    private void updateRewardCountdown(int duration, int progress) {
        final int length = (duration - progress) / 1000;
        if (length > 0) {
            secondsText.setText(getContext().getString(R.string.san_countdown_rewarded, length + ""));
        } else {
            secondsText.setText(getContext().getString(R.string.san_countdown_got_reward));
        }
    }

    // Close point in milliseconds; -1 in the configuration means never.
    private int getFullAdClosePoint() {
        // The creative's value replaces the global config whenever a creative exists. Example: 5
        // becomes 5000 ms.
        int closePoint = MadsConfig.getClosePoint();
        if (adData != null && adData.getCreative() != null) {
            closePoint = adData.getCreative().getClosePoint();
        }
        // Integer.MAX_VALUE makes the strict progress comparison in onProgress never true.
        return closePoint == -1 ? Integer.MAX_VALUE : closePoint * 1000;
    }

    // Skip point in milliseconds; -1 in the configuration means never.
    private int getFullAdSkipPoint() {
        int skipPoint = MadsConfig.getSkipPoint();
        if (adData != null && adData.getCreative() != null) {
            skipPoint = adData.getCreative().getSkipPoint();
        }
        return skipPoint == -1 ? Integer.MAX_VALUE : skipPoint * 1000;
    }

    public void bindAd(@NonNull AdData adData, AdFormat adType) {
        this.adData = adData;
        this.adType = adType;
    }

    public void onProgress(int duration, int progress) {
        if (adData == null) {
            return;
        }

        // Strictly greater, so progress exactly at the close point is not yet closable.
        closeAvailable = progress > getFullAdClosePoint();

        if (!isFullAdMode()) {
            // The close icon is revealed once and is never hidden again in this branch.
            if (closeAvailable && closeIcon.getVisibility() == GONE) {
                closeIcon.setVisibility(VISIBLE);
                countdownText.setVisibility(GONE);
            }
        } else {
            // Because skipPoint stays 0 before setDuration, any positive progress counts as
            // skippable until then.
            skipAvailable = progress > skipPoint;

            if (skipAvailable) {
                countdownText.setVisibility(INVISIBLE);
                closeIcon.setVisibility(VISIBLE);
            } else {
                // Example: skipPoint 5000 and progress 1200 give 3 (truncated), shown as "3s".
                int seconds = (skipPoint - progress) / 1000;
                countdownText.setText(String.format(Locale.getDefault(), "%ds", seconds));
                countdownText.setVisibility(VISIBLE);
                closeIcon.setVisibility(GONE);
            }
        }

        // The rewarded path keeps the seconds text visible, while the other path hides it and its
        // background at zero.
        if (adType == AdFormat.REWARDED_AD) {
            updateRewardCountdown(duration, progress);
        } else {
            updateCountdown(duration, progress);
        }
        updateDividerVisibility();
    }

    public boolean isCloseAvailable() {
        return closeAvailable;
    }

    public boolean isSkipAvailable() {
        return skipAvailable;
    }

    public void setCloseClickListener(OnCloseClickListener listener) {
        this.closeListener = listener;
    }

    /**
     * The close icon is shown here regardless of the close or skip points.
     */
    public void onVideoComplete() {
        Logger.debug("SkipOffView", "#videoComplete");
        videoCompleted = true;
        if (adType == AdFormat.REWARDED_AD) {
            timeBg.setVisibility(VISIBLE);
            countdownText.setVisibility(GONE);
            secondsText.setText(getContext().getString(R.string.san_countdown_got_reward));
        } else {
            countdownText.setVisibility(GONE);
            secondsText.setVisibility(GONE);
            // Non-rewarded ads hide both texts and show only the swapped background beside the
            // close icon.
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.san_vast_player_reward_time_bg2, null);
            timeBg.setBackground(drawable);
            timeBg.setVisibility(VISIBLE);
        }
        closeIcon.setVisibility(VISIBLE);
        updateDividerVisibility();
    }

    public void setDuration(int duration) {
        if (adData == null) {
            return;
        }
        initSkipRemain(duration, AdDataUtils.getNativeData(adData));
        // Rewarded full-ad creatives always show the skip seconds. Other full-ad creatives show
        // them only if the video has not completed yet.
        boolean showSkipTime = (adType == AdFormat.REWARDED_AD) ? isFullAdMode() : isFullAdMode() && !videoCompleted;
        if (showSkipTime) {
            // The initial text is bare whole seconds. onProgress later rewrites it with an "s"
            // suffix.
            countdownText.setText(String.valueOf(skipPoint / 1000));
            countdownText.setVisibility(VISIBLE);
        }
    }

    public interface OnCloseClickListener {
        void onClick(View view);
    }
}
