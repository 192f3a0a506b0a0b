/*
 * Renders a native-style banner: icon, title, optional description and a progress call-to-action
 * button, inflated from a layout a host-supplied id can replace. loadBanner binds the ad, rejects
 * a missing creative or a size that does not match, then fills the views, attaches them to the
 * BannerView and reports them shown. Taps on the icon, title or description go through the shared
 * listener to the inherited click path, while the button reports its own result to triggerAction
 * with the "cardbutton" tag.
 */
package ad.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatix.R;
import com.brivatix.bridge.BridgeFacade;
import com.brivatix.mads.banner.BannerCallback;
import com.brivatix.mads.banner.BannerView;
import san.mediaview.TextProgressBar;

import ad.action.ActionUtils;
import ad.core.AdError2;
import ad.core.AdSize;
import ad.core.ImageLoader;
import ad.redirect.AdData;
import ad.redirect.CreativeData;
import ad.redirect.ErrorCodes;
import app.util2.AdLogoUtils;
import app.log.Logger;

public class NativeBanner extends BaseBanner {
    /**
     * Kept as a field so setErrorMessage() can update it after loading; null until loadBanner
     * inflates the layout.
     */
    private TextProgressBar ctaButton;
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setErrorMessage(v.getContext());
        }
    };

    @SuppressLint("InflateParams")
    @Override
    public void loadBanner(final Context context, AdSize adSize, BannerView bannerView, AdData adData, BannerCallback bannerCallback) {
        Logger.d("Banner.Native", "#loadBanner");
        bindAd(adData, bannerCallback);

        // bannerCallback is dereferenced on every path, so callers must pass a non-null one.
        if (adData == null || adData.getCreative() == null) {
            bannerCallback.onBannerError(AdError2.DISPLAY_CONDITION_ERROR);
            return;
        }
        if (!isSizeSuitable(adSize, adData)) {
            Logger.w("Banner.Native", "#loadBanner: ad size is not suitable");
            bannerCallback.onBannerError(AdError2.DISPLAY_CONDITION_ERROR);
            return;
        }
        bannerView.removeAllViews();
        ViewGroup bannerLayout = null;

        int layoutId = BridgeFacade.getIntValue(context, "san_banner_native_image_ex");
        // A zero result is treated as no override, and the bundled layout is used.
        if (0 == layoutId) {
            layoutId = R.layout.san_banner_native_image;
        }

        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with no parent, so the XML root's layout params are not applied; addView below
        // gives it the BannerView's defaults.
        bannerLayout = (ViewGroup) inflater.inflate(layoutId, null);

        ImageView iconImageView = bannerLayout.findViewById(R.id.icon);
        TextView headerTextView = bannerLayout.findViewById(R.id.title);
        TextView descTextView = bannerLayout.findViewById(R.id.message);
        ImageView adIcon = bannerLayout.findViewById(R.id.iv_ad_icon);

        ctaButton = bannerLayout.findViewById(R.id.btn_stereo_progress);

        //ad logo
        AdLogoUtils.bindAdLogoVisibility(adData, adIcon);

        CreativeData creativeData = adData.getCreative();
        ImageLoader.getInstance().load(context, creativeData.getIconUrl(), iconImageView, R.drawable.san_icon_bg,
                context.getResources().getDimensionPixelSize(R.dimen.san_common_dimens_7dp));
        headerTextView.setText(creativeData.getTitle());

        // A null or empty description hides the view so it takes no space.
        if (TextUtils.isEmpty(creativeData.getDescription())) {
            descTextView.setVisibility(View.GONE);
        } else {
            descTextView.setText(creativeData.getDescription());
            descTextView.setVisibility(View.VISIBLE);
        }

        // The button label is whatever the creative's getAdSize returns.
        ctaButton.setText(creativeData.getAdSize());
        bannerView.addView(bannerLayout, 0);
        bannerCallback.onViewShown(bannerLayout);

        iconImageView.setOnClickListener(this.clickListener);
        headerTextView.setOnClickListener(this.clickListener);
        descTextView.setOnClickListener(this.clickListener);

        ctaButton.bindClickListener(adData, new TextProgressBar.OnTextActionListener() {

            @Override
            public void onResult(boolean resolved, boolean fromCache) {
                // resolveErrorCode turns the button's resolved and fromCache flags into the action
                // type passed with the "cardbutton" tag.
                triggerAction(context, "cardbutton", ActionUtils.resolveErrorCode(resolved, fromCache));
            }
        });
    }

    /**
     * Retryable ads at AdSize.BANNER must be exactly 80x80; all others must equal getBannerSize,
     * so a 320x50 creative passes and a 320x100 one fails. Dimensions are cast to int before
     * comparing.
     */
    protected boolean isSizeSuitable(AdSize adSize, AdData adData) {
        int width = (int) adData.getCreative().getWidth();
        int height = (int) adData.getCreative().getHeight();
        boolean isRetryableAd = ErrorCodes.isRetryableAd(adData);
        if (isRetryableAd && adSize == AdSize.BANNER) {
            return width == 80 && height == 80;
        }
        return width == getBannerSize(adSize).x && height == getBannerSize(adSize).y;
    }

    /**
     * Returns 320x50 whatever adSize is; subclasses can override it to vary the expected size.
     */
    protected Point getBannerSize(AdSize adSize) {
        return new Point(320, 50);
    }

    @Override
    public void setErrorMessage() {
        if (this.ctaButton != null) {
            this.ctaButton.updateState();
        }
    }
}
