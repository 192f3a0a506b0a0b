// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt).
package com.dorvanor.base.rewardvideo;

import com.dorvanor.base.AdParam;

public class RewardAdParam extends AdParam {
}
