package com.brivatix.mads.action.actiontype;

import android.content.Context;

import ad.action.Action;
import ad.action.ActionCallback;
import ad.action.PlaybackOptions;
import ad.redirect.AdData;
import adutil.ActivityLauncher;
import app.util2.AdSupport;
import app.util2.AppStore;

/**
 * Opens the promoted app when it is already installed; handled only when it started.
 */
public class ActionTypeInstalledApp implements Action {

    private static String packageOf(AdData adData) {
        return adData == null || adData.getProductInfo() == null ? null : adData.getProductInfo().getProductName();
    }

    @Override
    public PlaybackOptions performAction(Context context, AdData adData, String url, ActionCallback actionCallback) {
        return new PlaybackOptions.OptionsBuilder(ActivityLauncher.launchApp(context, packageOf(adData))).build();
    }

    @Override
    public PlaybackOptions performActionWhenOffline(Context context, AdData adData, String url, ActionCallback actionCallback) {
        return performAction(context, adData, url, actionCallback);
    }

    @Override
    public int getActionType() {
        return -3;
    }

    @Override
    public boolean shouldTryHandlingAction(AdData adData, int actionType) {
        return AdSupport.isInstalled(AppStore.getAppContext(), packageOf(adData));
    }

    @Override
    public void resolveUrl(String deeplinkUrl, String landingUrl, ResolveCallback cb) {
        cb.onResult(true, landingUrl);
    }
}
