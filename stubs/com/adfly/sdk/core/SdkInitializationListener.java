// Stand-in for the AdFly ad SDK's init callback (com.adfly.sdk; ad network, not rebuilt).
package com.adfly.sdk.core;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
