// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt).
package com.dorvanor.sdk.callback;

import android.view.ViewGroup;

import com.dorvanor.sdk.BDAdvanceBannerAd;

public interface BannerAdCallback extends AdCallback {
    void show(BDAdvanceBannerAd bannerAd, ViewGroup container);
}
