package app.util2;

import java.util.Comparator;

import ad.redirect.AdData;
import engine.NativeAdItem;

/**
 * The order in which stored ads of a placement are offered: the server's position first, then the
 * ad shown fewer times, then the one shown longest ago. Items without an ad come last.
 */
public class AdOrderComparator implements Comparator<NativeAdItem> {
    public static final AdOrderComparator INSTANCE = new AdOrderComparator();

    @Override
    public int compare(NativeAdItem left, NativeAdItem right) {
        AdData a = left.getAdData();
        AdData b = right.getAdData();
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        // MadsAdsTable reads the show count into width and the last show time into request time.
        int order = Integer.compare(a.getPosition(), b.getPosition());
        if (order == 0) {
            order = Integer.compare(a.getWidth(), b.getWidth());
        }
        if (order == 0) {
            order = Long.compare(a.getRequestTime(), b.getRequestTime());
        }
        return order;
    }
}
