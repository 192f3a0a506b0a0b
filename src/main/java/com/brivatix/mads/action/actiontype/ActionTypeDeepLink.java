package com.brivatix.mads.action.actiontype;

import android.content.Context;
import android.text.TextUtils;

import ad.action.Action;
import ad.action.ActionCallback;
import ad.action.ActionUtils;
import ad.action.PlaybackOptions;
import ad.redirect.AdData;

/**
 * Opens the ad's deep link; handled only when an app took it.
 */
public class ActionTypeDeepLink implements Action {

    @Override
    public PlaybackOptions performAction(Context context, AdData adData, String url, ActionCallback actionCallback) {
        return new PlaybackOptions.OptionsBuilder(ActionUtils.openDeepLinkIntent(url)).build();
    }

    @Override
    public PlaybackOptions performActionWhenOffline(Context context, AdData adData, String url, ActionCallback actionCallback) {
        return performAction(context, adData, actionCallback.deeplinkUrl, actionCallback);
    }

    @Override
    public int getActionType() {
        return -1;
    }

    @Override
    public boolean shouldTryHandlingAction(AdData adData, int actionType) {
        return adData != null && !TextUtils.isEmpty(adData.getDeeplinkUrl());
    }

    /** The url to open is the deep link, not the landing page. */
    @Override
    public void resolveUrl(String deeplinkUrl, String landingUrl, ResolveCallback cb) {
        cb.onResult(!TextUtils.isEmpty(deeplinkUrl), deeplinkUrl);
    }
}
