package com.brivatix.mads.banner;

import android.view.View;

import ad.core.AdError2;

/**
 * Display callbacks: view shown, banner shown, an error, or a click.
 */
public interface BannerCallback {

    void onViewShown(View view);

    void onBannerShown();

    void onBannerError(AdError2 error);

    /**
     * The banner was clicked (its ActionTrigger began the click's action).
     */
    void setErrorMessage();
}
