/*
 * Reads battery level and plug source from the sticky battery broadcast, packs them into a
 * BatteryInfo and keeps that in a static expiring cache, so repeated calls within the lifetime
 * reuse one reading.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import app.timed.ExpiringValue;

public class BatteryHelper {

    /**
     * Created with a one-minute lifetime on the first successful read, and refilled with a
     * two-minute lifetime on each later refresh.
     */
    private static ExpiringValue batteryCache;

    /**
     * Returns null when the context is null or no battery broadcast is available, and neither case
     * is cached, so the next call tries again.
     */
    @Nullable
    public static BatteryInfo getBatteryInfo(Context appContext) {
        if (batteryCache != null && !batteryCache.isExpired()) {
            return (BatteryInfo) batteryCache.getValue();
        }
        if (appContext == null)
            return null;

        BatteryInfo info = new BatteryInfo();
        // Passing a null receiver registers nothing and just returns the last sticky battery
        // broadcast.
        Intent batteryIntent = appContext.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent == null) {
            return null;
        }

        int rawLevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Gives an integer percentage, for example raw level 45 on scale 50 gives 90, and a
        // missing level reads as 0.
        int level = rawLevel * 100 / scale;

        // The default -1 matches neither constant, so both charge flags stay false, as they do for
        // any other plug type.
        int batteryState = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean usb = batteryState == BatteryManager.BATTERY_PLUGGED_USB;
        boolean ac = batteryState == BatteryManager.BATTERY_PLUGGED_AC;
        info.setBatteryPercent(level);
        info.setAcCharge(ac);
        info.setUsbCharge(usb);

        if (batteryCache == null) {
            batteryCache = new ExpiringValue(info, false, TimeUnit.MINUTES.toMillis(1));
        } else {
            batteryCache.replaceValue(info, TimeUnit.MINUTES.toMillis(2));
        }
        return info;
    }


    public static class BatteryInfo {
        private int batteryPercent;
        private boolean isUsbCharge;
        private boolean isAcCharge;


        public void setBatteryPercent(int batteryPercent) {
            this.batteryPercent = batteryPercent;
        }

        public void setAcCharge(boolean acCharge) {
            isAcCharge = acCharge;
        }

        public void setUsbCharge(boolean usbCharge) {
            isUsbCharge = usbCharge;
        }

        @Override
        public String toString() {
            return "BatteryInfo{" +
                    "batteryPercent=" + batteryPercent +
                    ", isUsbCharge=" + isUsbCharge +
                    ", isAcCharge=" + isAcCharge +
                    '}';
        }
    }
}
