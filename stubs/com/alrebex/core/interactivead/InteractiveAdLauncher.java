// Stand-in for the RX ad SDK's interactive ad page (ad-network code, not rebuilt): it opens the page's URL in the app that handles it and reports the page loaded or failed.
package com.alrebex.core.interactivead;

import android.content.Context;

import com.alrebex.core.interactivead.listener.InteractiveAdListener2;
import com.alrebex.tools.AppUtils;

public final class InteractiveAdLauncher {

    private InteractiveAdLauncher() {
    }

    public static void launch(Context context, String unitId, String url, InteractiveAdListener2 listener) {
        listener.onWebViewStart();
        listener.onH5PageLoadStart();
        if (context != null && AppUtils.openUrl(context, url)) {
            listener.onInteractiveShowSuccess();
            listener.onH5PageLoadSuccess();
        } else {
            listener.onInteractiveShowFailed("cannot open " + url);
            listener.onH5PageLoadFailed("cannot open " + url);
        }
    }
}
