// Stand-in for the Pangle SDK (a mediated ad network, not rebuilt): only the version app.core.AdManager reports.
package com.bytedance.sdk.openadsdk;

public interface TTAdManager {
    String getSDKVersion();
}
