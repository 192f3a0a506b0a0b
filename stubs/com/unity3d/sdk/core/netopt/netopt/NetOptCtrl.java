// Stand-in for the network-optimisation module's controller (com.unity3d.sdk.core.netopt.netopt.NetOptCtrl): no network is changed.
package com.unity3d.sdk.core.netopt.netopt;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import netopt.NetOptManager;

/** Keeps the game's config and on/off switch and reports each switch to NetOptManager's listener. */
public class NetOptCtrl {
    private static final NetOptCtrl INSTANCE = new NetOptCtrl();
    private String appKey;
    private boolean open;

    public static NetOptCtrl getInstance() {
        return INSTANCE;
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void setNetOptConfig(String code, String appKey) {
        this.appKey = appKey;
    }

    /** 1 switches optimisation on, any other value off. */
    public void netOptCtrl(int op) {
        open = op == 1;
        NetOptManager.getInstance().notifyChanged(open);
    }

    /** On, with an app key configured. */
    public boolean isSuccessUsed() {
        return open && !TextUtils.isEmpty(appKey);
    }
}
