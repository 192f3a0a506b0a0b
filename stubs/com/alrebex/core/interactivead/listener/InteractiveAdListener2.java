// Stand-in for the RX ad SDK's interactive page events (ad-network code, not rebuilt).
package com.alrebex.core.interactivead.listener;

import com.alrebex.click2.listener.JsInterfaceListener;

public interface InteractiveAdListener2 extends JsInterfaceListener {
    void onWebViewLoadedFailure(String url, int errorCode, String errorMsg);

    void onWebViewLoadedSuccess(String url);

    void onWebViewStart();
}
