// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): what a network SDK tells the aggregator about itself.
package com.dorvanor.base;

import android.content.Context;

public interface IAdExternalManager {
    String getSDKVersion();

    void requestPermissionIfNecessary(Context appContext);
}
