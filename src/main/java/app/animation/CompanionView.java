package app.animation;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ad.core.ImageLoader;
import ad.redirect.AdData;
import app.impression.NativeAdData;
import app.util2.AdDataUtils;

/**
 * The VAST companion of a full-screen video: the companion image of the ad's native data for the
 * screen's orientation. It stays hidden until its owner shows it.
 */
public class CompanionView extends FrameLayout {

    public interface CompanionViewListener {
        void onCompanionError();

        void onCompanionClick();
    }

    private CompanionViewListener listener;

    public CompanionView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setCompanionViewListener(CompanionViewListener listener) {
        this.listener = listener;
    }

    /**
     * When a companion is wanted but the ad has none for the orientation, or its image fails to
     * load, the listener hears an error; a tap on the image is a click.
     */
    public void bind(boolean hasCompanion, AdData adData, int orientation) {
        removeAllViews();
        if (!hasCompanion) {
            return;
        }
        NativeAdData nativeAdData = AdDataUtils.getNativeData(adData);
        NativeAdData.Creative creative = nativeAdData == null ? null : nativeAdData.getCreativeByOrientation(orientation);
        if (creative == null || TextUtils.isEmpty(creative.getResourceUrl())) {
            notifyError();
            return;
        }
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCompanionClick();
            }
        });
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageLoader.getInstance().load(getContext(), creative.getResourceUrl(), image, success -> {
            if (!success) {
                notifyError();
            }
        });
    }

    private void notifyError() {
        if (listener != null) {
            listener.onCompanionError();
        }
    }
}
