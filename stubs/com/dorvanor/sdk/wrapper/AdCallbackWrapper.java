// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): holds a loaded ad's callback until it is shown.
package com.dorvanor.sdk.wrapper;

import com.dorvanor.sdk.callback.AdCallback;

public class AdCallbackWrapper {
    private final AdCallback callback;

    public AdCallbackWrapper(AdCallback callback) {
        this.callback = callback;
    }

    public AdCallback getCallback() {
        return callback;
    }
}
