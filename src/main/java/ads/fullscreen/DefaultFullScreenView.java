package ads.fullscreen;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatix.R;

import ad.core.AdFormat;
import ad.core.ImageLoader;
import ad.redirect.CreativeData;
import ad.redirect.ErrorCodes;
import app.animation.AdMediaView;
import app.log.Logger;

/**
 * Full-screen ad of an image or video creative (types 2, 4, 7 and 22): a video creative plays in
 * an AdMediaView, any other shows its image, fitted to the screen. A tap on either is the ad's
 * click.
 */
public class DefaultFullScreenView extends BaseFullScreen {

    private static final String TAG = "FullScreen.Default";

    private ImageView closeView;
    private TextView countdownView;
    private AdMediaView mediaView;

    private void onCloseClick(View view) {
        if (closeCallback != null) {
            closeCallback.onClose();
        }
    }

    @Override
    protected Point computeSize(int designType) {
        return new Point(720, 1067);
    }

    @Override
    public void show() {
        if (mediaView != null) {
            mediaView.releaseViews();
            mediaView = null;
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
        View content = View.inflate(context, R.layout.san_full_screen_layout, null);
        FrameLayout foreground = content.findViewById(R.id.fl_foreground);
        closeView = content.findViewById(R.id.iv_close);
        countdownView = content.findViewById(R.id.tv_count);
        applyTopMargin(content);

        CreativeData creative = getAdData().getCreative();
        View media;
        if (ErrorCodes.isCacheFailure(creative)) {
            mediaView = new AdMediaView(context);
            mediaView.setAdData(getAdData());
            mediaView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            media = mediaView;
        } else {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.getInstance().loadWithoutPlaceholder(context, creative.getImageUrl(), imageView);
            media = imageView;
        }
        foreground.addView(media, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        foreground.setOnClickListener(view -> triggerActionClick(view.getContext()));
        return content;
    }

    @Override
    public void showCloseButton() {
        countdownView.setVisibility(View.GONE);
        if (closeView != null) {
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(this::onCloseClick);
        }
    }

    @Override
    public void updateCountdown(String sec) {
        Context context = countdownView.getContext();
        String text = viewConfig == AdFormat.REWARDED_AD
                ? context.getString(R.string.san_countdown_rewarded, sec)
                : context.getString(R.string.san_countdown_skip, sec);
        countdownView.setText(text);
    }

    @Override
    public void loadUrl(String countDown) {
        if (closeView != null) {
            closeView.setVisibility(View.GONE);
        }
        countdownView.setVisibility(View.VISIBLE);
        countdownView.setText(countDown);
    }
}
