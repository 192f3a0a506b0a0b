/*
 * Declares a callback that receives one ad event with its activity, flags and pixel values.
 */
package evdador;

import android.app.Activity;

public interface AdEventListener {
    void onAdEvent(Activity activity, String ad, boolean isInterstitial, int orientation, int XPx, int YPx, int expandDuration);
}
