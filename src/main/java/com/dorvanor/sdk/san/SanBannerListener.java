/*
 * Callback handed to the host after a banner loads. show binds the host ad to the adapter and
 * places the banner in the given container.
 */
package com.dorvanor.sdk.san;

import android.view.ViewGroup;

import com.dorvanor.sdk.BDAdvanceBannerAd;
import com.dorvanor.sdk.adapter.BannerAdBase;
import com.dorvanor.sdk.callback.BannerAdCallback;
import com.dorvanor.sdk.log.SdkLogger;

public class SanBannerListener implements BannerAdCallback {

    public final BannerAdBase adCallback;

    public SanBannerListener(BannerAdBase adCallback) {
        this.adCallback = adCallback;
    }


    @Override
    public void show(BDAdvanceBannerAd bannerAd, ViewGroup container) {
        // Both the adapter and the container must be non-null; otherwise only an error is logged
        // and nothing is shown.
        if (adCallback != null && container != null) {
            adCallback.setAd(bannerAd);
            adCallback.showIn(container);
        } else {
            SdkLogger.error("bannerAD is null！");
        }

    }

    @Override
    public void destroy() {


    }

    @Override
    public String getSdkTag() {
        return "qz_hw_channel";
    }
}
