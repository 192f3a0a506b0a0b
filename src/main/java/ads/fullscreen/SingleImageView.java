/*
 * Renders a full-screen ad as a single image filling a centred foreground box. createView inflates
 * the shared full-screen layout and sizes the box from the creative width and orientation. It then
 * inserts the cropped creative image and makes the box report the ad click. loadUrl,
 * updateCountdown and showCloseButton switch between countdown text and close button, and close
 * clicks go to the close callback.
 */
package ads.fullscreen;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivatix.R;

import ad.core.AdFormat;
import ad.core.ImageLoader;

import ad.redirect.CreativeData;

import app.log.Logger;

public class SingleImageView extends BaseFullScreen {

    private static final String TAG = "FullScreen.SingleImage";

    private ImageView closeView;
    private TextView countdownView;

    /**
     * The countdown view gets its own listener that only logs, so taps on it are consumed there.
     */
    private static void onCountdownClick(View view) {
        Logger.debug(TAG, "click countView");
    }

    private void onCloseClick(View view) {
        if (closeCallback != null) {
            closeCallback.onClose();
        }
    }

    private void onLayoutClick(View layout) {
        triggerActionClick(layout.getContext());
    }

    public int getLayoutId() {
        return R.layout.san_full_screen_layout;
    }

    /**
     * Fixed 720x1067 base size whatever the design type.
     */
    @Override
    protected Point computeSize(int designType) {
        return new Point(720, 1067);
    }


    /**
     * Orientation 1 counts as landscape, and createView then lets the box fill the whole parent.
     */
    private boolean isLandscapeAd(CreativeData creativeData) {
        return creativeData.getOrientation() == 1;
    }

    /**
     * Only clears the close button's background. closeView stays set, so showCloseButton still
     * works afterwards.
     */
    @Override
    public void show() {
        if (null != closeView) {
            closeView.setBackground(null);
        }
    }

    @Override
    public View createView(Context context) {
        Logger.debug(TAG, "#initView");
        if (getAdData() == null || getAdData().getCreative() == null) return null;
        View content = View.inflate(context, getLayoutId(), null);
        FrameLayout rl_foreground = content.findViewById(R.id.fl_foreground);

        closeView = content.findViewById(R.id.iv_close);
        countdownView = content.findViewById(R.id.tv_count);
        countdownView.setOnClickListener(SingleImageView::onCountdownClick);

        applyTopMargin(content);

        CreativeData creativeInfo = getAdData().getCreative();
        calcScaledSize(context, (int) creativeInfo.getWidth());
        RelativeLayout.LayoutParams layoutParams;
        if (isLandscapeAd(creativeInfo)) {
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
        } else {
            Logger.debug(TAG, "layoutParams : x = " + getAdSize().x
                    + "  y = " + getAdSize().y);
            // Portrait boxes span the width and take the height computed by calcScaledSize.
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    getAdSize().y);
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl_foreground.setLayoutParams(layoutParams);
        rl_foreground.setOnClickListener(this::onLayoutClick);
        addBackgroundImage(rl_foreground, rl_foreground.getContext());
        return content;
    }

    /**
     * Has no null checks, so createView must have run first.
     */
    @Override
    public void showCloseButton() {
        closeView.setVisibility(View.VISIBLE);
        countdownView.setVisibility(View.GONE);
        closeView.setOnClickListener(this::onCloseClick);
    }

    /**
     * Rewarded ads use the rewarded countdown string and all other formats the skip string,
     * formatted with sec.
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
     * Shows the given text as is and hides the close button; needs createView to have run.
     */
    @Override
    public void loadUrl(String countDown) {
        closeView.setVisibility(View.GONE);
        countdownView.setVisibility(View.VISIBLE);
        countdownView.setText(countDown);
    }

    /**
     * Index 0 keeps the image beneath any other foreground children.
     */
    private void addBackgroundImage(FrameLayout foreground, Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().loadWithoutPlaceholder(context,
                getAdData().getCreative().getImageUrl(), imageView);
        foreground.addView(imageView, 0,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
