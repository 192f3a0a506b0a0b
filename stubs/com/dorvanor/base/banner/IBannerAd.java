// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): a network's banner, loaded by class name.
package com.dorvanor.base.banner;

import android.content.Context;
import android.view.ViewGroup;

import com.dorvanor.base.IAd;

public interface IBannerAd extends IAd {
    void loadBannerAd(Context context, BannerAdParam param, BannerAdListener listener);

    void showAd(Context context, ViewGroup container);

    void destroy();
}
