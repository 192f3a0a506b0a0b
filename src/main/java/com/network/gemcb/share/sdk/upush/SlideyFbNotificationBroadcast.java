/*
 * Receives notification broadcasts and acts on a click or a dismiss action. The message and action
 * are read from intent extras whose keys are assigned from StringDecryptor in a static block. A
 * click logs an analytics event when AppState has a current activity, then opens
 * AppState.activityClass with the message. A dismiss only writes a log line, and any other action
 * value does nothing.
 */
package com.network.gemcb.share.sdk.upush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.AppState;
import crypto.StringDecryptor;
import app.device.AnalyticsLogger;
import app.device.Logger;

public class SlideyFbNotificationBroadcast extends BroadcastReceiver {
    public static final int ACTION_UNKNOWN = -1;
    public static final int ACTION_CLICK = 10;
    public static final int ACTION_DISMISS = 11;

    /**
     * Public and mutable; the static block assigns the final keys before any instance receives a
     * broadcast.
     */
    public static String EXTRA_ACTION = "";
    public static String EXTRA_MESSAGE = "";

    static {
        EXTRA_ACTION = StringDecryptor.decrypt(new byte[]{}, "");
        EXTRA_MESSAGE = StringDecryptor.decrypt(new byte[]{}, "");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This default from StringDecryptor is kept when the intent has no message extra.
        String message = StringDecryptor.decrypt(new byte[]{}, "");
        if (intent.hasExtra(EXTRA_MESSAGE)) {
            message = intent.getStringExtra(EXTRA_MESSAGE);
        }

        int action = ACTION_UNKNOWN;

        if (intent.hasExtra(EXTRA_ACTION)) {
            // getIntExtra falls back to ACTION_UNKNOWN when the value is missing or not an int,
            // and the switch has no case for that value.
            action = intent.getIntExtra(EXTRA_ACTION, ACTION_UNKNOWN);
        }

        switch (action) {
            case ACTION_CLICK:
                if (AppState.currentActivity != null) {
                    AnalyticsLogger.logEvent(AppState.currentActivity, StringDecryptor.decrypt(new byte[]{}, ""), message);
                }
                Logger.d(StringDecryptor.decrypt(new byte[]{}, ""));
                openTargetActivity(context, message);
                break;
            case ACTION_DISMISS:
                Logger.d(StringDecryptor.decrypt(new byte[]{}, ""));
                /**用戶關閉通知列表*/

                break;
        }
    }

    /**
     * Does nothing when activityClass is null. NEW_TASK is needed because the receiver's context
     * is not an activity, and CLEAR_TOP brings an existing instance forward by closing the
     * activities above it.
     */
    private void openTargetActivity(Context context, String message) {
        if (AppState.activityClass != null) {
            final Intent bi = new Intent(context, AppState.activityClass);
            if (!TextUtils.isEmpty(message)) {
                bi.putExtra(StringDecryptor.decrypt(new byte[]{}, ""), message);
            }
            bi.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(bi);
        }
    }
}
