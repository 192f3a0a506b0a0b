// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt).
package com.dorvanor.base.banner;

import com.dorvanor.base.AdParam;

public class BannerAdParam extends AdParam {
}
