package com.brivatix.mads.banner;

import android.view.View;

import core.AdError;

/**
 * Display callbacks: view shown, banner shown, or an error.
 */
public interface BannerCallback {

    void onViewShown(View view);

    void onBannerShown();

    void onBannerError(AdError error);
}
