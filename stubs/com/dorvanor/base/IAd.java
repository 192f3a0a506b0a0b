// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): what every network ad tells the aggregator.
package com.dorvanor.base;

import com.wgs.sdk.advance.BxmExtData;

public interface IAd {
    BxmExtData getExtData();
}
