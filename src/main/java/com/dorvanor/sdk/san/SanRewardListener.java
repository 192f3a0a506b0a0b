/*
 * Callback handed to the host when a reward ad loads. show binds the host ad to the concrete
 * SanRewardAdapter and shows it in the given activity, and does nothing if the adapter is null.
 */
package com.dorvanor.sdk.san;

import android.app.Activity;

import com.dorvanor.sdk.BDAdvanceRewardAd;
import com.dorvanor.sdk.callback.RewardAdCallback;

public class SanRewardListener implements RewardAdCallback {

    public final SanRewardAdapter adapter;

    public SanRewardListener(SanRewardAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void show(BDAdvanceRewardAd rewardAd, Activity activity) {
        if (adapter != null) {
            adapter.setAd(rewardAd);
            adapter.show(activity);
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
