/*
 * Renders a banner made of one image creative with a small ad logo in the top-right corner.
 * loadBanner binds the ad and fails with DISPLAY_CONDITION_ERROR when the creative is missing or
 * its size differs from the requested AdSize. Otherwise it sizes both the image and the BannerView
 * to the creative's dimensions converted by DensityUtils.dpToPx, then stacks the logo above the
 * image. A tap on the image goes to the inherited click path, and the callback is told the image
 * view is shown.
 */
package ad.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivatix.R;
import com.brivatix.mads.banner.BannerCallback;
import com.brivatix.mads.banner.BannerView;

import ad.core.AdError2;
import ad.core.AdSize;
import ad.core.ImageLoader;
import ad.redirect.AdData;
import ad.redirect.CreativeData;
import app.util2.AdLogoUtils;
import app.util2.DensityUtils;
import app.log.Logger;

public class SingleImageBanner extends BaseBanner {

    @Override
    public void loadBanner(Context context, AdSize adSize, BannerView bannerView, AdData adData, BannerCallback bannerCallback) {
        Logger.d("Banner.SingleImage", "#loadBanner");
        bindAd(adData, bannerCallback);

        if (adData == null || adData.getCreative() == null) {
            Logger.d("Banner.SingleImage", "#loadBanner : no CreativeData");
            bannerCallback.onBannerError(AdError2.DISPLAY_CONDITION_ERROR);
            return;
        }

        if (!isSizeSuitable(adSize, adData)) {
            Logger.w("Banner.SingleImage", "#loadBanner : ad size is not Suitable");
            bannerCallback.onBannerError(AdError2.DISPLAY_CONDITION_ERROR);
            return;
        }

        // Clears earlier content so a reload does not stack a second image and logo.
        bannerView.removeAllViews();
        ImageView imageView = new ImageView(context);

        CreativeData creativeData = adData.getCreative();
        // Creative width and height are treated as dp values and passed through
        // DensityUtils.dpToPx.
        FrameLayout.LayoutParams imageViewFl = new FrameLayout.LayoutParams(
                DensityUtils.dpToPx((int) creativeData.getWidth()),
                DensityUtils.dpToPx((int) creativeData.getHeight()));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(imageViewFl);
        // The same params object is set on the BannerView, so the container takes exactly the
        // image's size; it is a FrameLayout.LayoutParams whatever the BannerView's parent is.
        bannerView.setLayoutParams(imageViewFl);

        // No placeholder is shown while the image loads.
        ImageLoader.getInstance().loadWithoutPlaceholder(context, adData.getCreative().getImageUrl(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setErrorMessage(v.getContext());
            }
        });

        // Index 0 keeps the image beneath the logo added next.
        bannerView.addView(imageView, 0);

        ImageView adIcon = new ImageView(context);
        // 18x12 dp logo pinned to the top-right corner over the image.
        FrameLayout.LayoutParams adIconFl = new FrameLayout.LayoutParams(
                DensityUtils.dpToPx(18.0F), DensityUtils.dpToPx(12.0F));
        adIconFl.gravity = Gravity.RIGHT | Gravity.TOP;
        adIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        adIcon.setLayoutParams(adIconFl);
        adIcon.setImageResource(R.drawable.san_ad_logo);
        // Visibility depends on the ad, so the logo is always added but may be hidden.
        AdLogoUtils.bindAdLogoVisibility(adData, adIcon);
        bannerView.addView(adIcon);
        // Reports the image itself, not the container or logo, as the shown view.
        bannerCallback.onViewShown(imageView);
    }

    /**
     * Exact match only: the creative's int-cast width and height must equal adSize's, so a 320x50
     * creative fits only a 320x50 AdSize; unlike NativeBanner there is no retryable-ad case.
     */
    protected boolean isSizeSuitable(AdSize adSize, AdData adData) {
        CreativeData creativeData = adData.getCreative();
        return ((int) creativeData.getWidth() == adSize.getWidth() && (int) creativeData.getHeight() == adSize.getHeight());
    }
}
