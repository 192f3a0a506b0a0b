// Stand-in for the Maticoo ad SDK's init callback (com.maticoo.sdk; ad network, not rebuilt).
package com.maticoo.sdk.core;

import com.maticoo.sdk.utils.error.InternalError;

public interface InitCallback {
    void onSuccess();

    void onError(InternalError error);
}
