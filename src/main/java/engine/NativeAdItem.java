package engine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ad.redirect.AdData;

/**
 * A stored ad as a candidate for selection.
 */
public class NativeAdItem {
    private final AdData adData;

    NativeAdItem(AdData adData) {
        this.adData = adData;
    }

    public AdData getAdData() {
        return adData;
    }

    static List<NativeAdItem> wrapAds(List<AdData> ads) {
        List<NativeAdItem> items = new ArrayList<>();
        for (AdData ad : ads) {
            items.add(new NativeAdItem(ad));
        }
        return items;
    }

    /**
     * Drops the candidates without an ad.
     */
    static void normalizeList(List<NativeAdItem> items) {
        Iterator<NativeAdItem> it = items.iterator();
        while (it.hasNext()) {
            if (it.next().adData == null) {
                it.remove();
            }
        }
    }
}
