package com.brivatix.mads.action.actiontype;

import android.content.Context;

import ad.action.Action;
import ad.action.ActionCallback;
import ad.action.PlaybackOptions;
import ad.redirect.AdData;

/**
 * The action of a dispatcher given none: it takes no action type and handles nothing.
 */
public class ActionTypeNone implements Action {

    @Override
    public PlaybackOptions performAction(Context context, AdData adData, String url, ActionCallback actionCallback) {
        return new PlaybackOptions.OptionsBuilder(false).build();
    }

    @Override
    public PlaybackOptions performActionWhenOffline(Context context, AdData adData, String url, ActionCallback actionCallback) {
        return new PlaybackOptions.OptionsBuilder(false).build();
    }

    @Override
    public int getActionType() {
        return 0;
    }

    @Override
    public boolean shouldTryHandlingAction(AdData adData, int actionType) {
        return false;
    }

    @Override
    public void resolveUrl(String placementId, String url, ResolveCallback cb) {
        cb.onResult(false, url);
    }
}
