/*
 * Contract for a click action: it performs the action for an ad and URL online or offline, reports
 * its type, decides whether it should handle a given ad, and resolves URLs asynchronously through
 * ResolveCallback.
 */
package ad.action;

import android.content.Context;

import ad.redirect.AdData;

/**
 * 点击动作接口
 * 负责具体的点击事件
 */
public interface Action {

    PlaybackOptions performAction(Context context, AdData adData, String url, ActionCallback actionCallback);

    PlaybackOptions performActionWhenOffline(Context context, AdData adData, String url, ActionCallback actionCallback);

    int getActionType();

    boolean shouldTryHandlingAction(AdData adData, int actionType);

    void resolveUrl(String placementId, String url, ResolveCallback cb);

    interface ResolveCallback {
        void onResult(boolean success, String url);
    }
}
