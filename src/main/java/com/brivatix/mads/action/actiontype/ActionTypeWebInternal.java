/*
 * Opens an ad's URL in an in-app web view for action type 3, with separate online and offline
 * paths that also send reservation ads to the bridge.
 */
package com.brivatix.mads.action.actiontype;

import android.content.Context;

import com.brivatix.bridge.BridgeManager;
import com.brivatix.common.offline.OfflineNetGuideLauncher;

import logging.Logger;

import ad.action.Action;
import ad.action.ActionCallback;
import ad.action.ActionUtils;
import ad.action.PlaybackOptions;

import ad.redirect.AdData;

import app.loader.CloudConfig;

public class ActionTypeWebInternal implements Action {

    @Override
    public int getActionType() {
        return 3;
    }

    @Override
    public PlaybackOptions performAction(Context context, AdData ad, String url, ActionCallback callback) {
        // The web view result is ignored here, so the online path always reports success.
        ActionUtils.openWebView(url, ad, ActionUtils.buildBasicJson(ad));
        if (ad.getReservation() != null) {
            BridgeManager.showAd(context, ad, true, "cardnonbutton");
        }
        return new PlaybackOptions.OptionsBuilder(true).build();
    }

    @Override
    public PlaybackOptions performActionWhenOffline(Context context, AdData ad, String url, ActionCallback callback) {
        boolean result;
        // Offline, a reservation ad goes only to the bridge, and the bridge's result decides the
        // options; no web view opens.
        if (ad.getReservation() != null) {
            result = BridgeManager.showAd(context, ad, true, "cardnonbutton");
            return new PlaybackOptions.OptionsBuilder(result).build();
        }

        // The cloud flag is read per cache tag; when it is set, the offline guide replaces the web
        // view.
        if (CloudConfig.isInnerBrowserEnabled(ad.getCacheTag())) {
            result = OfflineNetGuideLauncher.start(context, ad);
        } else {
            result = ActionUtils.openWebView(url, ad, ActionUtils.buildBasicJson(ad));
            Logger.trackEvent("ActionTypeWebInternal", "Offline jump internal webView: no chrome open...");
        }
        return new PlaybackOptions.OptionsBuilder(result).setEnabled(true).build();
    }

    @Override
    public void resolveUrl(String mediaUrl, String originRedirectUrl, ResolveCallback callback) {
        // No resolving is done: the original redirect URL is returned as success and mediaUrl is
        // ignored.
        callback.onResult(true, originRedirectUrl);
    }

    @Override
    public boolean shouldTryHandlingAction(AdData ad, int traceType) {
        // Only trace type 3 is handled.
        return getActionType() == traceType;
    }
}
