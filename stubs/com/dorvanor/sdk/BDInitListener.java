// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): the outcome of its init.
package com.dorvanor.sdk;

public interface BDInitListener {
    void onSuccess();

    void onError(int errorCode, String errorMsg);
}
