/*
 * A FrameLayout that acts as the banner ad container; its nested listener carries load, failure,
 * click and impression events, each tagged with the banner view involved.
 */
package com.brivatix.mads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import ad.core.AdError2;

/**
 * 广告 View 的定义类
 */
public class BannerView extends FrameLayout {

    public BannerView(@NonNull Context context) {
        super(context);
    }

    public interface BannerLoadListener {
        void onBannerLoaded(BannerView bannerView);

        void onBannerFailed(BannerView bannerView, AdError2 error);

        void onBannerClicked(BannerView view);

        void onImpression(BannerView view);
    }
}
