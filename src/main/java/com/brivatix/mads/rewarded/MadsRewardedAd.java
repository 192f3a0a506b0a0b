package com.brivatix.mads.rewarded;

import android.content.Context;

import com.brivatix.mads.interstitial.MadsInterstitialAd;

import ad.core.AdFormat;

/**
 * Mads rewarded ad: a Mads full-screen ad of the rewarded format.
 */
public class MadsRewardedAd extends MadsInterstitialAd {

    public MadsRewardedAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_AD;
    }
}
