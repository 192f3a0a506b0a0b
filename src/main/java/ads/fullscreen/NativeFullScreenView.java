/*
 * Builds a full-screen ad from a native creative: icon, title, subtitle and a call-to-action
 * button around a centred foreground box sized from the creative width. createView must run first.
 * It binds the views and sizes the box, then bindAdData fills the text, puts a video player or an
 * image in the box, and loads the background image. Once that load reports back, the background is
 * blurred. loadUrl, updateCountdown and showCloseButton switch between countdown and close button,
 * and show releases the button and clears the background and close views.
 */
package ads.fullscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivatix.R;
import com.brivatix.bridge.BridgeFacade;

import ad.core.AdFormat;
import ad.core.ImageLoader;

import app.log.Logger;

import app.util2.AppStore;
import app.util2.BlurHelper;

import ad.action.ActionUtils;

import ad.redirect.CreativeData;
import ad.redirect.ErrorCodes;

import app.settings.AppConfig;

import app.animation.AdMediaView;
import app.animation.EmptyAdCallback;

import san.mediaview.TextProgressBar;

public class NativeFullScreenView extends BaseFullScreen {

    private static final String TAG = "FullScreen.Native";

    /**
     * Centred box holding either the video view or the image copy; it stays invisible until the
     * background load reports back.
     */
    private FrameLayout foregroundLayout;
    /**
     * Full-size background that later receives the blurred bitmap; show() sets it to null.
     */
    private ImageView backgroundImage;
    private ImageView iconView;
    private TextView titleView;
    private TextView subTitleView;
    private ImageView closeView;
    private TextView countdownView;
    private TextProgressBar actionButton;

    private View backgroundView;
    private View divider;
    private ImageView volumeView;

    /**
     * When ErrorCodes reports a cache failure, the foreground gets a video view; otherwise it gets
     * a cropped copy of the creative image. In both cases the background image loads next, with
     * onBackgroundLoaded as its callback.
     */
    private void bindAdData(Context context, CreativeData creativeInfo) {
        boolean cacheFailed = ErrorCodes.isCacheFailure(creativeInfo);
        titleView.setText(creativeInfo.getTitle());
        subTitleView.setText(creativeInfo.getSubTitle());
        actionButton.setText(creativeInfo.getCtaText());

        ImageLoader.getInstance().loadWithoutPlaceholder(context, creativeInfo.getIconUrl(), iconView);
        if (cacheFailed) {
            addVideoView(foregroundLayout, foregroundLayout.getContext());
        } else {
            addBackgroundImage(foregroundLayout, foregroundLayout.getContext());
        }
        // Skips the background load when show() has already cleared backgroundImage.
        if (backgroundImage == null) return;
        ImageLoader.getInstance().load(context, creativeInfo.getImageUrl(), backgroundImage, this::onBackgroundLoaded);
    }

    /**
     * Reports a "cardbutton" action whose code ActionUtils derives from whether the click
     * succeeded and whether an error was shown.
     */
    private void reportCardButton(Context context, boolean clicked, boolean error) {
        triggerActionWithCode(context, "cardbutton", ActionUtils.resolveErrorCode(clicked, error));
    }

    private void onCloseClick(View view) {
        if (closeCallback != null) {
            closeCallback.onClose();
        }
    }

    /**
     * Inserted at index 0 so the image sits beneath any other foreground children; it loads with
     * the application context.
     */
    private void addBackgroundImage(FrameLayout foreground, Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().loadWithoutPlaceholder(context.getApplicationContext(), getAdData().getCreative().getImageUrl(), imageView);
        foreground.addView(imageView, 0,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Blurs the loaded background and hands the resulting bitmap to setBlurredBitmap.
     */
    private void applyBlur() {
        BlurHelper.blur(backgroundImage, this::setBlurredBitmap);
    }

    /**
     * The divider and volume icon show while the video plays. On failure the player refreshes and
     * turns window-focus checking back on; on completion both controls are hidden again.
     */
    private void addVideoView(final FrameLayout foreground, Context context) {
        final AdMediaView videoView = new AdMediaView(context);
        divider.setVisibility(View.VISIBLE);
        volumeView.setVisibility(View.VISIBLE);
        videoView.setAdData(getAdData());
        videoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Window-focus checking starts off and is enabled only after a playback failure.
        videoView.setCheckWindowFocus(false);
        videoView.setMediaViewListener(new EmptyAdCallback() {
            @Override
            public void onAdFailed() {
                videoView.refresh();
                videoView.setCheckWindowFocus(true);
            }

            @Override
            public void onComplete() {
                divider.setVisibility(View.GONE);
                volumeView.setVisibility(View.GONE);
            }
        });
        videoView.setSoundIcon(volumeView, true);
        foreground.addView(videoView);
    }

    /**
     * Icon, texts, foreground and background image all lead to the same ad click. The CTA button
     * reports separately through reportCardButton.
     */
    private void bindClickListeners(Context context) {
        View.OnClickListener listener = view -> onLayoutClick(context, view);
        iconView.setOnClickListener(listener);
        titleView.setOnClickListener(listener);
        subTitleView.setOnClickListener(listener);
        foregroundLayout.setOnClickListener(listener);
        backgroundImage.setOnClickListener(listener);
        actionButton.bindClickListener(getAdData(), (clickSuccessfully, showError) ->
                reportCardButton(context, clickSuccessfully, showError));
        // The outer background area is clickable only when the click mode setting is 0.
        if (AppConfig.getClickMode() == 0) {
            backgroundView.setOnClickListener(listener);
        }
    }

    private void onLayoutClick(Context context, View view) {
        triggerActionClick(context);
    }

    /**
     * The foreground becomes visible whether or not the image loaded. The blur is posted to the
     * view's queue only after a successful load.
     */
    private void onBackgroundLoaded(boolean success) {
        if (success && backgroundImage != null) {
            backgroundImage.post(this::applyBlur);
        }
        foregroundLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The null check covers show() clearing backgroundImage before the blur has finished.
     */
    private void setBlurredBitmap(Bitmap bitmap) {
        if (backgroundImage != null) {
            backgroundImage.setImageBitmap(bitmap);
            backgroundImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Design type 173 gets a 660x346 base size; every other type gets 660x371.
     */
    @Override
    protected Point computeSize(int designType) {
        if (designType == 173) {
            return new Point(660, 346);
        } else {
            return new Point(660, 371);
        }
    }

    /**
     * A nonzero id from the bridge key replaces the bundled layout; a result of 0 falls back to
     * the default.
     */
    public int getLayoutId() {
        int resId = BridgeFacade.getIntValue(AppStore.getAppContext(), "san_full_screen_native_layout_ex");
        return resId == 0 ? R.layout.san_full_screen_native_layout : resId;
    }

    /**
     * Releases the CTA button and clears the background and close views. After this,
     * showCloseButton only hides the countdown, because closeView is null.
     */
    @Override
    public void show() {
        if (actionButton != null) {
            actionButton.release();
        }
        if (null != backgroundImage) {
            backgroundImage.setBackground(null);
            backgroundImage = null;
        }
        if (null != closeView) {
            closeView.setBackground(null);
            closeView = null;
        }
    }

    @Override
    public View createView(Context context) {
        Logger.debug(TAG, "#initView");
        if (getAdData() == null || getAdData().getCreative() == null) return null;


        View content = View.inflate(context, getLayoutId(), null);

        backgroundView = content.findViewById(R.id.ll_bg);
        foregroundLayout = content.findViewById(R.id.fl_foreground);
        backgroundImage = content.findViewById(R.id.iv_background);
        iconView = content.findViewById(R.id.iv_icon);
        titleView = content.findViewById(R.id.tv_title);
        subTitleView = content.findViewById(R.id.tv_sub_title);
        closeView = content.findViewById(R.id.iv_close);
        countdownView = content.findViewById(R.id.tv_count);
        actionButton = content.findViewById(R.id.tp_button);
        divider = content.findViewById(R.id.divider);
        volumeView = content.findViewById(R.id.iv_volume);
        backgroundImage.setDrawingCacheEnabled(true);

        applyTopMargin(content);

        CreativeData creativeInfo = getAdData().getCreative();
        // The box takes the size calcScaledSize derives from the creative width and is centred in
        // its parent.
        calcScaledSize(context, (int) creativeInfo.getWidth());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getAdSize().x, getAdSize().y);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        foregroundLayout.setLayoutParams(layoutParams);
        // Both stay invisible until onBackgroundLoaded reveals the foreground and the finished
        // blur reveals the background.
        foregroundLayout.setVisibility(View.INVISIBLE);
        backgroundImage.setVisibility(View.INVISIBLE);
        // Clears old children so the video or image view added by bindAdData is the only
        // foreground content.
        foregroundLayout.removeAllViews();

        bindAdData(context, creativeInfo);
        bindClickListeners(context);
        return content;
    }

    /**
     * Swaps the countdown for the close button, whose click goes to the close callback if one is
     * set.
     */
    @Override
    public void showCloseButton() {
        countdownView.setVisibility(View.GONE);
        if (closeView != null) {
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(this::onCloseClick);
        }
    }

    /**
     * Rewarded ads use the rewarded countdown string and all other formats the skip string; both
     * are formatted with sec.
     */
    @Override
    public void updateCountdown(String sec) {
        Context context = countdownView.getContext();
        String text = viewConfig == AdFormat.REWARDED_AD
                ? context.getString(R.string.san_countdown_rewarded, sec)
                : context.getString(R.string.san_countdown_skip, sec);
        countdownView.setText(text);
    }

    /**
     * Hides the close button and shows the given text unformatted, unlike updateCountdown.
     */
    @Override
    public void loadUrl(String countDown) {
        if (closeView != null) {
            closeView.setVisibility(View.GONE);
        }
        countdownView.setVisibility(View.VISIBLE);
        countdownView.setText(countDown);
    }

}
