// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): what a loaded network ad hands the aggregator.
package com.dorvanor.sdk.callback;

public interface AdCallback {
    void destroy();

    String getSdkTag();
}
