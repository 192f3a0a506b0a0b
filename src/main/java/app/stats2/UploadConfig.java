package app.stats2;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import app.keys.Identified;
import app.log.Logger;
import app.settings.AppSettings;
import san.stats2.SanStatsConfig;

/**
 * When SanStatsManager may upload. The intervals (seconds) and counts come from SanStatsConfig and
 * are measured from the last successful upload ("al_upload_time").
 */
public class UploadConfig {
    public enum UploadTrigger {
        DEFAULT, CONNECTED, CONTINUE_UPLOAD, QUIT_APP, UNHANDLE_EXCEPTION_EVENT, IN_HOMEPAGE, PAGE_IN_EVENT,
        PAGE_OUT_EVENT, CUSTOM_EVENT
    }

    private final Context context;
    private volatile UploadTrigger trigger = UploadTrigger.DEFAULT;
    private volatile boolean lastSucceeded;
    private int continued;

    public UploadConfig(Context context) {
        this.context = context;
    }

    public void setCallback(UploadTrigger trigger) {
        this.trigger = trigger;
    }

    /**
     * A special portal uploads even while another upload runs, once enough records wait.
     */
    public boolean isSpecialPortal(String portal) {
        return !TextUtils.isEmpty(portal)
                && Identified.getInstance().countRecords() >= SanStatsConfig.getSpecialMinUploadCount(1);
    }

    public boolean isEnabled() {
        long waited = System.currentTimeMillis() - AppSettings.getUploadTime();
        switch (trigger) {
            case CONTINUE_UPLOAD:
                // A chain of uploads goes on while the last one went through and records wait, at
                // most max_upload_times uploads in a row.
                if (lastSucceeded && continued < SanStatsConfig.getMaxUploadTimes(5)
                        && Identified.getInstance().countRecords() > 0) {
                    continued++;
                    return true;
                }
                continued = 0;
                return false;
            case UNHANDLE_EXCEPTION_EVENT:
            case QUIT_APP:
                return waited >= SanStatsConfig.getMinUploadInterval(60) * 1000L;
            case CONNECTED:
            case IN_HOMEPAGE:
            case PAGE_OUT_EVENT:
                return waited >= SanStatsConfig.getMedUploadInterval(300) * 1000L;
            default:
                return waited >= SanStatsConfig.getDefUploadInterval(900) * 1000L
                        || Identified.getInstance().countRecords() >= SanStatsConfig.getMaxUploadEvents(1024);
        }
    }

    /**
     * A new connection gets a few seconds to settle.
     */
    public long getUploadDelay() {
        return trigger == UploadTrigger.CONNECTED ? 3000L : 0L;
    }

    public String getPortal() {
        return trigger.name().toLowerCase(Locale.US);
    }

    /**
     * A batch the server refused as corrupt was dropped, so the chain may go on with the rest.
     */
    public void onUploadFinished(boolean ok, boolean invalidChecksum, Exception cause) {
        lastSucceeded = ok || invalidChecksum;
        Logger.debug("AD.SanStats.Config", "upload finished ok=" + ok + " invalidChecksum=" + invalidChecksum
                + (cause == null ? "" : " cause=" + cause));
    }
}
