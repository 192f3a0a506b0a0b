/*
 * FullMediaView is a full-screen video ad view built on BaseMediaView. The constructor inflates
 * the player layout. setAdData then chooses the video URL, fills the info card and CTA buttons,
 * and builds the companion view. Player callbacks toggle the spinner and volume control and feed
 * progress to the skip view and the reward timer. Completion, error and skip all run
 * onPlayStatusCompleted, which shows a companion or end card and may grant the reward. The flags
 * isRunning, closed, rewardGranted and loadFailed decide what handleClose does. Call
 * setRewardVideoListener before playback, or the callbacks are dropped.
 */
package app.animation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivatix.R;
import com.brivatix.bridge.BridgeFacade;

import java.util.ArrayList;
import java.util.List;

import ad.core.AdFormat;
import ad.core.ImageLoader;

import app.util2.AdDataUtils;
import app.util2.DeviceUtils;
import app.util2.ExposureUtil;

import app.impression.NativeAdData;
import vast.QuartileEvent;
import vast.TrackingUrl;

import ad.redirect.AdData;
import ad.redirect.CreativeData;
import ad.redirect.VideoExt;

import video.AdUrlUtils;
import video.VideoInfo;

import log.Logger;

import reward.dialog.RewardCloseDialog;

import san.animation.SkipOffView;
import san.mediaview.TextProgressBar;

public class FullMediaView extends BaseMediaView {

    private final Context context;
    /**
     * Set to true by onPlayStatusCompleted and onPlayStatusError. Once it is set, handleClose ends
     * the ad instead of running the skip, dialog or interstitial logic.
     */
    private boolean isRunning;
    // 标识是否显示过奖励关闭确认弹窗
    private boolean rewardCloseShown;
    // 激励回调
    private RewardListener rewardListener;
    // 标识是否已经回调奖励
    private boolean rewardGranted;
    // 标识是否加载失败了
    private boolean loadFailed;
    // 广告类型
    private final AdFormat adType;
    // 视频广告数据
    private NativeAdData videoAd;

    private RelativeLayout cardLayout;
    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;
    private TextProgressBar ctaCardButton;
    private TextProgressBar ctaBottomButton;
    private SlideAnimator cardTooltip;
    private ImageView volumeView;
    private View soundDivider;
    private SkipOffView skipView;
    /**
     * Set to true when the end screen is shown. onProgress ignores later ticks, so the skip view
     * and the reward timer stop after completion.
     */
    private boolean closed = false;
    private RewardCloseDialog rewardCloseDialog;
    private CompanionView companionView;
    private FrameLayout companionContainer;
    /**
     * Set by the companion error callback. After that, hasCompanion returns false, so the end
     * screen uses the icon end card instead.
     */
    private boolean companionFailed = false;
    private TextProgressBar endCardButton;

    private ProgressBar loadingProgress;
    /**
     * Holds only 0 or 1 after setCurrentOrientation. It picks the creative from videoAd for
     * getVideoInfo, hasCompanion and the companion bind.
     */
    private int orientation = 1;
    /**
     * Most methods here read this field without a null check, so setAdData must run before
     * playback callbacks or a close.
     */
    private AdData adData;

    /**
     * The attribute set passed up is null. initView runs at once, so all child views exist before
     * setAdData is called.
     */
    public FullMediaView(Context context, AdFormat adType) {
        super(context, null);
        this.context = context;
        this.adType = adType;
        initView();
    }

    /**
     * With no listener set, the failure is dropped silently.
     */
    @Override
    protected void notifyAdFailed() {
        if (rewardListener != null) {
            rewardListener.onAdFailed();
        }
    }

    /**
     * Checks run in a fixed order: finished playback, a context that is not a running Activity,
     * skip time reached, close not yet allowed, then the rewarded or interstitial close. Each
     * check returns, so only the first one that matches acts.
     */
    public boolean handleClose() {
        Logger.log("MediaView.FULL", "#handleClose");
        // After completion or error the ad is finished here and false is returned. The view is not
        // dismissed on this path.
        if (isRunning) {
            finishPlayback();
            return false;
        }
        // 如果context不是activity，或者Activity已经finish了，直接回调onFinish
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            dismissAd();
            reportClose();
            if (rewardListener != null) {
                rewardListener.onFinish();
            }
            return true;
        }

        // 如果已到可跳过时间，则直接走播放结束流程
        if (null != skipView && skipView.isSkipAvailable()) {
            // Skipping does not close yet. It stops the video and runs the same end sequence as a
            // finished video: end screen, then reward. The next close then takes the isRunning
            // branch.
            reportSkip();
            dismissAd();
            onPlayStatusCompleted();
            Logger.log("MediaView.FULL", "#SkipTimeReached Completed");
            return true;
        }
        // Before close is allowed, the click is consumed: it returns true and no state changes.
        if (skipView != null && !skipView.isCloseAvailable()) return true;

        // 如果context是Activity，并且没有finish Activity
        // 1.如果是激励视频广告，第一次点击关闭出现二次确认弹窗
        // 2.如果是插屏广告，则执行插屏逻辑
        if (isRewardedAd()) {
            return handleRewardedClose();
        }
        return handleInterstitialClose();
    }

    /**
     * Releases all three progress buttons, then drops the companion and skip views. After this
     * call hasCompanion is false and every skip call becomes a no-op because of the null checks.
     */
    public void release() {
        if (ctaBottomButton != null) {
            ctaBottomButton.release();
        }
        if (ctaCardButton != null) {
            ctaCardButton.release();
        }
        if (endCardButton != null) {
            endCardButton.release();
        }
        if (companionView != null) {
            companionView.removeAllViews();
            companionView = null;
        }
        if (skipView != null) {
            skipView.removeAllViews();
            skipView = null;
        }
        releaseViews();
    }

    @Override
    public void onPlayStatusPrepared() {

    }

    @Override
    public void onPlayStatusStarted() {
        // The volume button and its divider show only when the creative allows volume control. A
        // null creative hides both. Window focus checking turns on here and off again on
        // completion.
        loadingProgress.setVisibility(GONE);

        final CreativeData creative = adData.getCreative();
        final int state;
        if (creative != null && creative.hasVolumeControl()) {
            state = VISIBLE;
        } else {
            state = GONE;
        }

        volumeView.setVisibility(state);
        soundDivider.setVisibility(state);
        setCheckWindowFocus(true);
    }

    @Override
    public void onPlayStatusPreparing() {
        // The spinner shows while preparing and hides on start, pause or error.
        loadingProgress.setVisibility(VISIBLE);
    }

    @Override
    public void onPlayStatusPaused() {
        loadingProgress.setVisibility(GONE);
    }

    @Override
    public void onProgressUpdate(int duration, int current) {
        onProgress(duration, current);
    }

    @Override
    public void onPlayResumed() {
    }

    @Override
    protected VideoInfo getVideoInfo() {
        // Fields are filled in three steps. If videoAd exists but has no creative for the current
        // orientation, neither of the first two steps runs and only step 3 fills the VideoInfo.
        final VideoInfo info = new VideoInfo();
        // 1 初始化视频追踪参数
        if (videoAd != null && videoAd.getCreativeByOrientation(orientation) != null) {
            final List<String> firstQuartile = new ArrayList<>();
            final List<String> midpoint = new ArrayList<>();
            final List<String> thirdQuartile = new ArrayList<>();
            // Each non-null tracker is sorted by event name. For example, a tracker named like
            // QuartileEvent.MIDPOINT goes into the midpoint list passed to setSegments. A tracker
            // that matches none of the three names is dropped.
            for (TrackingUrl tracker : videoAd.getQuartileTrackers()) {
                if (tracker == null) continue;
                if (QuartileEvent.FIRST_QUARTILE.getName().equals(tracker.getEventName())) {
                    firstQuartile.add(tracker.getUrl());
                }
                if (QuartileEvent.MIDPOINT.getName().equals(tracker.getEventName())) {
                    midpoint.add(tracker.getUrl());
                }
                if (QuartileEvent.THIRD_QUARTILE.getName().equals(tracker.getEventName())) {
                    thirdQuartile.add(tracker.getUrl());
                }
            }
            info.setNames(firstQuartile);
            info.setSegments(midpoint);
            info.setHeaders(thirdQuartile);

            // toUrlList skips null entries, so the lists hold only the URLs of non-null trackers.
            info.setPaths(toUrlList(videoAd.getPathUrls()));
            info.setTracks(toUrlList(videoAd.getTrackUrls()));
            info.setKeys(toUrlList(videoAd.getKeyUrls()));
            info.setUrls(toUrlList(videoAd.getCreativeByOrientation(orientation).getUrlList()));
            info.setCookies(toUrlList(videoAd.getCookieUrls()));
            info.setSources(toUrlList(videoAd.getSourceUrls()));
            info.setAliases(toUrlList(videoAd.getAliasUrls()));
            info.setOptions(toUrlList(videoAd.getOptionUrls()));
        }
        // 2 没有videoAd时使用VideoExt
        else if (videoAd == null && adData != null) {
            if (adData.getVideoExt() != null) {
                final VideoExt videoExt = adData.getVideoExt();
                info.setNames(videoExt.getNames());
                info.setSegments(videoExt.getSegments());
                info.setHeaders(videoExt.getHeaders());
                info.setPaths(videoExt.getPaths());
                info.setTags(videoExt.getTags());
                info.setValues(videoExt.getValues());
            }
        }

        // 3 补充设置VideoInfo的其他参数
        if (adData != null) {
            info.setUrl(adData.getSourceUrl());
            info.setAdError(adData.getUniqueId());
            info.setTitle(adData.getCacheTag());
            info.setErrorMessage(adData.getCreativeErrorMessage());
        }
        return info;
    }

    @Override
    protected void onPlayStart() {

    }

    @Override
    public void onPlayStatusCompleted() {
        setCheckWindowFocus(false);
        isRunning = true;
        showCompanionOrEndCard();
        notifyRewarded();
    }

    @Override
    public void onPlayStatusStopped() {

    }

    /**
     * The order matters. videoAd must be set before getVideoUrl, initCtaState and
     * initCompanionView read it. When the AdData has no native data, any earlier videoAd is kept.
     * Calling this again rebuilds the companion view, because the container is cleared first.
     */
    public void setAdData(@NonNull AdData adData) {
        this.adData = adData;
        final NativeAdData nativeAdData = AdDataUtils.getNativeData(adData);
        if (nativeAdData != null) {
            videoAd = nativeAdData;
        }
        // 设置视频源数据
        setVideoUrl(getVideoUrl());

        bindAdViews();
        bindBottomCta();
        initCtaState();
        initCompanionView();

        if (skipView != null) {
            skipView.bindAd(this.adData, adType);
        }
    }

    public void setCurrentOrientation(int orientation) {
        // Any value other than 0 becomes 1, so 2 or -1 both select orientation 1. The companion
        // view is bound with the value current when setAdData runs.
        this.orientation = orientation == 0 ? 0 : 1;
    }

    @Override
    public void setBufferProgress(int code) {

    }

    @Override
    protected void onSoundClick(boolean isMute) {
        if (volumeView != null) {
            // The selected state of the button mirrors the mute flag, which the layout can use to
            // draw the muted icon.
            volumeView.setSelected(isMute);
        }
    }

    public void setRewardVideoListener(RewardListener listener) {
        this.rewardListener = listener;
    }

    @Override
    public void setMaxProgress(int duration) {
        if (skipView != null) {
            // The skip view gets the base class's getDuration(), not the duration argument.
            skipView.setDuration(getDuration());
        }
    }

    @Override
    public void onPlayStatusError(String reason, Throwable error) {
        // Errors set loadFailed, then go through the same end sequence as a finished video.
        // loadFailed later stops finishPlayback from reporting a close.
        Logger.log("MediaView.FULL", "#onPlayStatusError reason:" + reason);
        isRunning = true;
        loadFailed = true;
        loadingProgress.setVisibility(GONE);
        onPlayStatusCompleted();
    }

    private void onTailClick(View view) {
        // End card icon, title and message clicks report the slot "tailnonbutton". All three CTA
        // buttons report "cardbutton".
        onCtaClick("tailnonbutton", false, false);
    }

    private void onCtaBottomClick(boolean isClickAble, boolean clickFromDeep) {
        onCtaClick("cardbutton", isClickAble, clickFromDeep);
    }

    private void onEndCardCtaClick(boolean isClickAble, boolean clickFromDeep) {
        onCtaClick("cardbutton", isClickAble, clickFromDeep);
    }

    private void onCardCtaClick(boolean isClickAble, boolean clickFromDeep) {
        onCtaClick("cardbutton", isClickAble, clickFromDeep);
    }

    private void onCtaClick(String slotId, boolean isClickAble, boolean clickFromDeep) {
        // The listener receives the slot id together with the button's clickable and deep-click
        // flags. Without a listener the click is only logged.
        Logger.log("MediaView.FULL", "click CTA");
        if (null != rewardListener) {
            rewardListener.onCtaClick(slotId, isClickAble, clickFromDeep);
        }
    }

    private void onRemainCloseClick(View view) {
        Logger.log("MediaView.FULL", "#RemainCloseView click close");
        // The skip view's close control routes through the same close logic as any other close.
        handleClose();
    }

    /**
     * 播放器渲染区域的点击
     */
    private void onTextureClick(View view) {
        // A tap on the video surface is reported as a CTA click with the slot "video".
        Logger.log("MediaView.FULL", "#TextureView click close");
        onCtaClick("video", false, false);
    }

    /**
     * This runs twice: from initView, where videoAd is still null, and from setAdData. For
     * rewarded ads it stops after resetting mute, so the card CTA keeps its layout visibility. For
     * other ads the card CTA shows only when native data exists.
     */
    private void initCtaState() {
        // 设置静音按钮默认状态
        setMuteState(false);

        if (isRewardedAd()) {
            return;
        }

        // 如果videoAd为空，则卡片cta隐藏
        if (videoAd != null) {
            ctaCardButton.setVisibility(VISIBLE);
        } else {
            ctaCardButton.setVisibility(GONE);
        }
    }

    private void bindClickListeners() {
        // soundClickListener comes from the base class. onSoundClick then updates the button's
        // selected state.
        textureView.setOnClickListener(this::onTextureClick);
        volumeView.setOnClickListener(soundClickListener);
        if (skipView != null) {
            skipView.setCloseClickListener(this::onRemainCloseClick);
        }
    }

    /**
     * This is the dialog's confirm action. It clears the dialog flag, closes the dialog, then ends
     * the ad the same way as an interstitial close.
     */
    private void finishAfterRewardClose() {
        rewardCloseShown = false;
        rewardCloseDialog.dismiss();
        dismissAd();
        reportClose();
        if (rewardListener != null) {
            rewardListener.onFinish();
        }
    }

    private void bindAdViews() {
        // Without an icon URL, the info card is hidden and the bottom CTA is shown instead. With
        // one, the icon loads into the card, the card slides in and the bottom CTA is hidden.
        if (iconView != null) {
            final String iconUrl = getIconUrl();
            if (TextUtils.isEmpty(iconUrl)) {
                cardLayout.setVisibility(GONE);
                ctaBottomButton.setVisibility(VISIBLE);
            } else {
                ImageLoader.getInstance().load(getContext(), iconUrl, iconView, R.drawable.san_icon_bg,
                        getContext().getResources().getDimensionPixelSize(R.dimen.san_common_dimens_8dp));
                // Posting waits for layout, so showCardTooltip reads a real measured height for
                // the card.
                cardLayout.post(() -> showCardTooltip());
                ctaBottomButton.setVisibility(GONE);
            }
        }

        // The creative is used without a null check here, so setAdData needs an AdData whose
        // getCreative() is non-null.
        final CreativeData creative = adData.getCreative();
        if (titleView != null) {
            final NativeAdData nativeAdData = AdDataUtils.getNativeData(adData);
            // The native title wins over the creative title. With neither, the title view becomes
            // INVISIBLE, which keeps its space in the layout.
            if (nativeAdData != null && !TextUtils.isEmpty(nativeAdData.getTitle())) {
                titleView.setText(nativeAdData.getTitle());
            } else if (!TextUtils.isEmpty(creative.getTitle())) {
                titleView.setText(creative.getTitle());
            } else {
                titleView.setVisibility(INVISIBLE);
            }
        }
        if (messageView != null) {
            final String message = creative.getMessage();
            if (!TextUtils.isEmpty(message)) {
                messageView.setText(message);
            } else {
                messageView.setVisibility(INVISIBLE);
            }
        }
        // A non-empty ad size replaces the CTA label. An empty one leaves the label from the
        // layout.
        final String adSize = adData.getCreative().getAdSize();
        if (ctaCardButton != null) {
            if (!TextUtils.isEmpty(adSize)) {
                ctaCardButton.setText(adSize);
            }
            ctaCardButton.bindClickListener(adData, this::onCardCtaClick);
        }
    }

    private void bindBottomCta() {
        final String adSize = adData.getCreative().getAdSize();
        if (ctaBottomButton != null) {
            if (!TextUtils.isEmpty(adSize)) {
                ctaBottomButton.setText(adSize);
            }
            ctaBottomButton.bindClickListener(adData, this::onCtaBottomClick);
        }
    }

    private void initCompanionView() {
        // 初始化伴随view数据
        companionContainer.removeAllViews();
        final boolean exposed = ExposureUtil.isNetworkAvailable(context);
        // A companion is requested for rewarded ads or ads with native data, and only when
        // ExposureUtil reports a network.
        boolean hasCompanion = (isRewardedAd() || videoAd != null) && exposed;
        companionView = new CompanionView(context);
        companionView.setCompanionViewListener(new CompanionView.CompanionViewListener() {
            @Override
            public void onCompanionError() {
                companionFailed = true;
                // A companion failure marks it failed, so the end screen falls back, and reports
                // the error code "603".
                reportError("603");
            }

            @Override
            public void onCompanionClick() {
                onCtaClick("companionView", false, false);
            }
        });
        companionView.bind(hasCompanion, adData, orientation);
        companionContainer.addView(companionView);
    }

    /**
     * The first rewarded close shows the confirm dialog and sets rewardCloseShown. A second close
     * while that flag is set cancels the dialog and discards it, so the next close builds a new
     * one. Both paths return true.
     */
    private synchronized boolean handleRewardedClose() {
        Logger.log("MediaView.FULL", "#handleRewardedClose");
        if (rewardCloseDialog != null && rewardCloseShown) {
            rewardCloseDialog.cancel();
            rewardCloseDialog = null;
        } else {
            rewardCloseShown = true;
            getRewardCloseDialog().show();
            Logger.log("MediaView.FULL", "#show RewardCloseDialog");
        }
        return true;
    }

    /**
     * This is the dialog's cancel action. Clearing the flag lets the next close show the dialog
     * again.
     */
    private void resetRewardShown() {
        rewardCloseShown = false;
    }

    private void showCompanionOrEndCard() {
        // Setting closed first stops onProgress handling. The volume button and the card are
        // hidden and the bottom CTA is shown before one of the three end screens is chosen.
        closed = true;
        volumeView.setVisibility(GONE);
        soundDivider.setVisibility(GONE);
        cardLayout.setVisibility(GONE);
        if (skipView != null) {
            skipView.onVideoComplete();
        }
        ctaBottomButton.setVisibility(VISIBLE);

        // A working companion view is preferred. Next comes the icon end card, which needs an icon
        // URL. With neither, the container is hidden and only the bottom CTA remains.
        if (hasCompanion()) {
            // 显示伴随view
            Logger.log("MediaView.FULL", "#showCompanionAdView");
            companionView.setVisibility(VISIBLE);
            companionContainer.setVisibility(VISIBLE);
            onCompanionShown();
        } else if (!TextUtils.isEmpty(getIconUrl())) {
            // 显示全屏结尾view
            companionContainer.removeAllViews();
            companionContainer.setVisibility(VISIBLE);
            showVideoEndCard();
        } else {
            companionContainer.setVisibility(GONE);
        }
    }

    private void notifyRewarded() {
        // 广告已展示, 发送奖励获得消息
        if (rewardGranted) return;
        if (!isRewardedAd()) return;
        if (rewardListener == null) return;

        rewardListener.onAdRewarded();
        rewardGranted = true;

        Logger.log("MediaView.FULL", "#onAdRewarded");
    }


    private void showCardTooltip() {
        // The card starts translated down by the screen height minus its own height and animates
        // for 500 ms. For example, a 1920 px screen and a 300 px card give a start of 1620.
        cardTooltip = new SlideAnimator().setTarget(cardLayout)
                .setStartTranslationY(DeviceUtils.getScreenHeight(getContext()) - cardLayout.getMeasuredHeight())
                .setDuration(500L);
        cardTooltip.start();
    }

    /**
     * The ad is dismissed, the close reported and the listener finished, and false is returned.
     */
    private boolean handleInterstitialClose() {
        Logger.log("MediaView.FULL", "handleInterstitialClose");
        dismissAd();
        reportClose();
        if (rewardListener != null) {
            rewardListener.onFinish();
        }
        return false;
    }

    private boolean hasCompanion() {
        // The companion is used only when native data has a creative for the current orientation,
        // the companion view still exists and no companion error has occurred.
        if (videoAd == null) return false;
        if (videoAd.getCreativeByOrientation(orientation) == null) return false;
        if (companionView == null) return false;
        return !companionFailed;
    }

    private List<String> toUrlList(List<TrackingUrl> urls) {
        // Null entries are skipped and an empty input gives an empty list. The input list itself
        // must not be null.
        final List<String> trackList = new ArrayList<>();
        for (TrackingUrl track : urls) {
            if (track == null) continue;
            trackList.add(track.getUrl());
        }
        return trackList;
    }

    private void onProgress(int duration, int progress) {
        // Once the end screen is up, ticks are ignored. Until then the skip view gets every tick
        // before the reward check.
        if (closed) return;
        if (skipView != null) {
            skipView.onProgress(duration, progress);
        }
        final CreativeData creative = adData.getCreative();
        if (creative == null) return;

        final int rewardSeconds = creative.getRewardSeconds();
        // 15 gives 15000, so the reward is granted on the first progress tick past 15 s of play.
        // rewardSeconds of zero or below never grants from here.
        if (rewardSeconds > 0 && progress > rewardSeconds * 1000) {
            notifyRewarded();
        }
    }

    private boolean isRewardedAd() {
        return adType == AdFormat.REWARDED_AD;
    }

    private String getIconUrl() {
        // The native icon image URL is preferred. Without native icon info, the creative's icon
        // URL is used, which may be empty.
        final CreativeData creative = adData.getCreative();
        final NativeAdData nativeAdData = AdDataUtils.getNativeData(adData);
        final String icon;
        if (nativeAdData != null && nativeAdData.getIconInfo() != null) {
            icon = nativeAdData.getIconInfo().getImage().getUrl();
        } else {
            icon = creative.getIconUrl();
        }
        return icon;
    }

    private void finishPlayback() {
        // 加载失败时不上报关闭
        if (!loadFailed) {
            reportClose();
        }
        if (rewardListener != null) {
            rewardListener.onFinish();
        }
    }

    private void initView() {
        Logger.log("MediaView.FULL", "#initView");
        // A non-zero layout id from BridgeFacade replaces the bundled layout. Zero means no
        // override.
        int layout = BridgeFacade.getIntValue(context, "san_full_vast_layout_ex");
        if (layout == 0) {
            layout = R.layout.san_full_vast_layout;
        }

        //初始化布局
        final View root = FrameLayout.inflate(context, layout, null);

        // 初始化视图
        loadingProgress = root.findViewById(R.id.loading_progress);

        companionContainer = root.findViewById(R.id.fl_companion_container);
        cardLayout = root.findViewById(R.id.rl_card);
        iconView = root.findViewById(R.id.iv_icon);
        titleView = root.findViewById(R.id.tv_title);
        messageView = root.findViewById(R.id.tv_message);
        ctaCardButton = root.findViewById(R.id.btn_cta_card);
        ctaBottomButton = root.findViewById(R.id.btn_cta_bottom);
        volumeView = root.findViewById(R.id.iv_volume);
        volumeView.setVisibility(GONE);

        soundDivider = root.findViewById(R.id.v_sound_divide);
        // findViewById returns null when a layout has no skip view, which is why every skipView
        // use is null-checked.
        skipView = root.findViewById(R.id.sov_skip_off);

        // The inflated root replaces whatever was in playerContainer.
        playerContainer.removeAllViews();
        playerContainer.addView(root);

        // This runs before any ad data exists. It relies on adType, which the constructor sets
        // before calling initView.
        initCtaState();
        bindClickListeners();
    }

    private void showVideoEndCard() {
        Logger.log("MediaView.FULL", "#showVideoEndCard");
        // The same override rule as initView: a zero id falls back to the bundled end layout.
        int layout = BridgeFacade.getIntValue(context, "san_full_screen_video_end_layout_ex");
        if (layout == 0) {
            layout = R.layout.san_full_screen_video_end_layout;
        }
        // 初始化布局
        final View root = FrameLayout.inflate(context, layout, null);
        final ImageView imageView = root.findViewById(R.id.iv_end_icon);
        // The end card copies the icon drawable, title, message and CTA text from the views
        // bindAdViews already filled, so it must run after setAdData.
        imageView.setImageDrawable(iconView.getDrawable());

        final OnClickListener tailClickListener = this::onTailClick;
        imageView.setOnClickListener(tailClickListener);

        final TextView TvTitle = root.findViewById(R.id.tv_end_title);
        TvTitle.setText(titleView.getText());
        TvTitle.setOnClickListener(tailClickListener);

        final TextView TvMessage = root.findViewById(R.id.tv_end_message);
        TvMessage.setText(messageView.getText());
        TvMessage.setOnClickListener(tailClickListener);

        endCardButton = root.findViewById(R.id.tp_end_btn);
        endCardButton.setText(ctaBottomButton.getText());
        endCardButton.bindClickListener(adData, this::onEndCardCtaClick);

        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // The end card fills the container. The bottom CTA is hidden because the end card has its
        // own button.
        companionContainer.addView(root, layoutParams);
        ctaBottomButton.setVisibility(GONE);
    }

    /**
     * The dialog is built once and reused until handleRewardedClose discards it. Confirming ends
     * the ad, and cancelling only resets the shown flag.
     */
    private RewardCloseDialog getRewardCloseDialog() {
        if (rewardCloseDialog != null) {
            return rewardCloseDialog;
        }
        rewardCloseDialog = new RewardCloseDialog(context);
        rewardCloseDialog
                .setConfirmListener((RewardCloseDialog.ConfirmListener) this::finishAfterRewardClose)
                .setCancelListener((RewardCloseDialog.CancelListener) this::resetRewardShown)
                .setCancelable(false);
        return rewardCloseDialog;
    }

    private String getVideoUrl() {
        final String videoUrl;
        // For native data, the primary URL is used, or the fallback URL if it is empty. Otherwise
        // the cached URL from AdUrlUtils is used, then the creative's fallback URL, which may
        // itself be empty.
        if (videoAd != null) {
            if (TextUtils.isEmpty(videoAd.getPrimaryUrl())) {
                videoUrl = videoAd.getFallbackVideoUrl();
            } else {
                videoUrl = videoAd.getPrimaryUrl();
            }
        } else {
            videoUrl = AdUrlUtils.getCachedVideoUrl(adData, false);
            if (TextUtils.isEmpty(videoUrl)) {
                return adData.getCreative().getFallbackUrl();
            }
        }
        return videoUrl;
    }
}
