package app.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Pair;

import app.util2.AppStore;

/**
 * The device's last known position, for requests to the test servers.
 */
public class LocationProvider {

    /**
     * Latitude and longitude as text, or null when no position is known or allowed.
     */
    public static Pair<String, String> getLatLng() {
        try {
            LocationManager lm = (LocationManager) AppStore.getAppContext().getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) return null;
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    return new Pair<>(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
                }
            }
        } catch (SecurityException ignored) {
        }
        return null;
    }
}
