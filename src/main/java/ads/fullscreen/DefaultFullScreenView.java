package ads.fullscreen;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivatix.R;

import ad.redirect.ErrorCodes;
import app.animation.AdMediaView;

/**
 * Full-screen ad of an image or video creative (types 2, 4, 7 and 22): shown as a single image,
 * except that a video creative plays in an AdMediaView in the image's place.
 */
public class DefaultFullScreenView extends SingleImageView {

    private AdMediaView mediaView;

    @Override
    public void show() {
        super.show();
        if (mediaView != null) {
            mediaView.releaseViews();
            mediaView = null;
        }
    }

    @Override
    public View createView(Context context) {
        View content = super.createView(context);
        if (content == null || !ErrorCodes.isCacheFailure(getAdData().getCreative())) {
            return content;
        }
        FrameLayout foreground = content.findViewById(R.id.fl_foreground);
        foreground.removeViewAt(0);
        mediaView = new AdMediaView(context);
        mediaView.setAdData(getAdData());
        mediaView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        foreground.addView(mediaView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return content;
    }
}
