package app.message;

import android.content.Context;
import android.text.TextUtils;

import ad.data.ConfigBundle;
import ad.data.RecordStore;
import logging.Logger;

/**
 * Hands on the message of a promoted app the user is sent to get: it is kept as the package's CPI
 * record, so that the app's install is credited to the ad (its deep link opened, its install
 * reported).
 */
public class MessageSender {
    private static final String TAG = "Mads.MessageSender";

    public static boolean send(Context context, MessageInfo info) {
        if (info == null || TextUtils.isEmpty(info.packageName)) {
            return false;
        }
        ConfigBundle record = new ConfigBundle();
        record.packageName = info.packageName;
        record.adId = info.adId;
        record.versionName = info.versionName;
        record.versionCode = info.versionCode;
        record.requestTime = System.currentTimeMillis();
        record.updateTime = record.requestTime;
        record.extraTag = info.portal;
        record.putExtra("deepLinkUrl", info.label);
        record.putExtra("placement_id", info.placementId);
        record.putExtra("pid", info.pid);
        record.putExtra("creativeid", info.creativeId);
        record.putExtra("cpiparam", info.cpiParam);
        boolean saved = RecordStore.getInstance(context).save(record);
        Logger.debug(TAG, "#send " + info.packageName + " kept=" + saved);
        return saved;
    }
}
