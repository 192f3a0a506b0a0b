// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): a loaded network rewarded video.
package com.dorvanor.base.rewardvideo;

import android.app.Activity;

public interface BaseAdvanceRewardItem {
    void showAd(Activity activity);
}
