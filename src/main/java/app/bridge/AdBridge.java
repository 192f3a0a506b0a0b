/*
 * A public facade that forwards every call to the AdManager singleton, so all bridge users share
 * one set of ad entries and one listener.
 */
package app.bridge;

import app.ads.AdManager;

import android.app.Activity;
import android.os.Build;

public class AdBridge {
    private static final AdBridge INSTANCE = new AdBridge();

    public static AdBridge getInstance() {
        return INSTANCE;
    }

    private AdBridge() {}

    public void loadConfig(String ads) {
        // Below API level 21 the config is dropped, so no entries are ever created and every later
        // show, close, pause or openInteractive finds nothing.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        AdManager.getInstance().parseConfig(ads);
    }

    public void close(String id) {
        AdManager.getInstance().close(id);
    }

    public void show(Activity mActivity, String adId, int x, int y, int width, int height) {
        AdManager.getInstance().show(mActivity, adId, x, y, width, height);
    }

    public void openInteractive(String id) {
        AdManager.getInstance().openInteractive(id);
    }

    public void pause(String id) {
        AdManager.getInstance().pause(id);
    }


    public void setListener(AdListener listener) {
        AdManager.getInstance().setListener(listener);
    }
}
