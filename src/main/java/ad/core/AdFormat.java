package ad.core;

import java.util.Locale;

/**
 * Ad formats. The name keys the format's sections in the cloud config (layer_config,
 * mab_layer_config, ad_fast_return_config) and the adapter registry.
 */
public enum AdFormat {
    BANNER,
    INTERSTITIAL,
    NATIVE,
    REWARDED_AD,
    REWARDED_INTERSTITIAL;

    /**
     * Lower-case constant name, for example "rewarded_ad".
     */
    public String getName() {
        return name().toLowerCase(Locale.US);
    }

    /**
     * The format of an ad of the given size. A size does not change the format; it is carried
     * beside it (see AdInstance.getAdType).
     */
    public AdFormat forSize(AdSize size) {
        return this;
    }
}
