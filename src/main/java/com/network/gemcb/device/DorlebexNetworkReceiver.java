package com.network.gemcb.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.AppState;

/** On each connectivity change, tells the game through AppState.callback whether a network is connected ("true"/"false"). */
public class DorlebexNetworkReceiver extends BroadcastReceiver {
    private final Context context;

    public DorlebexNetworkReceiver(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        if (AppState.callback == null) return;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        AppState.callback.onResult(String.valueOf(info != null && info.isConnected()));
    }
}
