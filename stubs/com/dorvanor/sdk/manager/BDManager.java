// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): init succeeds on the main thread and keeps the app id and the bound user.
package com.dorvanor.sdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorvanor.sdk.BDInitListener;

public final class BDManager {
    private static final BDManager INSTANCE = new BDManager();
    private boolean init;
    private String appId = "";
    private String userId = "";

    public static BDManager getStance() {
        return INSTANCE;
    }

    public boolean issInit() {
        return init;
    }

    public void init(Context context, String appId, BDInitListener listener) {
        this.appId = appId;
        init = true;
        new Handler(Looper.getMainLooper()).post(listener::onSuccess);
    }

    public void bindUserData(Context context, String appId, String userId) {
        this.userId = userId;
    }

    public String getAppId() {
        return appId;
    }
}
