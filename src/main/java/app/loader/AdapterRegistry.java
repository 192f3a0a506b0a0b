package app.loader;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.brivatix.mads.interstitial.MadsInterstitialAd;
import com.brivatix.mads.nativead.MadsNativeAd;
import com.brivatix.mads.rewarded.MadsRewardedAd;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import ad.core.AdFormat;

/**
 * Maps network name plus format name to an adapter class name.
 */
public class AdapterRegistry {
  private static final Map<String, String> adapterMap;
  static {
    // Keys are lowercased with Locale.US on put and on lookup, so network names match in any case.
    // The locale keeps case rules fixed regardless of device locale. Only put is overridden, so
    // keys must go in through put.
    adapterMap = new HashMap<String, String>() {
      @Nullable
      @Override
      public String put(String key, String value) {
        return super.put(key.toLowerCase(Locale.US), value);
      }
    };
    // These names come from class literals, so these classes must be present at compile time
    // (the banner's by name: it renders with the native banner, whose CTA button is the media
    // views' TextProgressBar).
    adapterMap.put("Mads" + AdFormat.BANNER.getName(), "com.brivatix.mads.banner.MadsBannerAd");
    adapterMap.put("Mads" + AdFormat.INTERSTITIAL.getName(), MadsInterstitialAd.class.getName());
    adapterMap.put("Mads" + AdFormat.REWARDED_AD.getName(), MadsRewardedAd.class.getName());
    adapterMap.put("Mads" + AdFormat.NATIVE.getName(), MadsNativeAd.class.getName());
    // From here on, adapters are stored as plain strings, so these classes need not be on the
    // compile classpath. Network and format names are joined with no separator. A later
    // registration for the same key replaces the earlier one.
    registerAdapter("AdMob" + AdFormat.BANNER.getName(), "com.brivatix.mediation.loader.AdMobBannerAd");
    registerAdapter("AdMob" + AdFormat.NATIVE.getName(), "com.brivatix.mediation.loader.AdMobNativeAd");
    registerAdapter("AdMob" + AdFormat.INTERSTITIAL.getName(), "com.brivatix.mediation.loader.AdMobInterstitialAd");
    registerAdapter("AdMob" + AdFormat.REWARDED_AD.getName(), "com.brivatix.mediation.loader.AdMobRewardedAd");
    registerAdapter("AdMob" + AdFormat.REWARDED_INTERSTITIAL.getName(), "com.brivatix.mediation.loader.AdMobRewardedInterstitialAd");
    registerAdapter("MobVista" + AdFormat.BANNER.getName(), "com.brivatix.mediation.loader.MintegralBannerAd");
    registerAdapter("MobVista" + AdFormat.NATIVE.getName(), "com.brivatix.mediation.loader.MintegralNativeAd");
    registerAdapter("MobVista" + AdFormat.INTERSTITIAL.getName(), "com.brivatix.mediation.loader.MintegralInterstitialVideoAd");
    registerAdapter("MobVista" + AdFormat.REWARDED_AD.getName(), "com.brivatix.mediation.loader.MintegralRewardedAd");
    registerAdapter("MoPub" + AdFormat.BANNER.getName(), "com.brivatix.mediation.loader.MoPubBannerAd");
    registerAdapter("MoPub" + AdFormat.NATIVE.getName(), "com.brivatix.mediation.loader.MoPubNativeAd");
    registerAdapter("MoPub" + AdFormat.INTERSTITIAL.getName(), "com.brivatix.mediation.loader.MoPubInterstitialAd");
    registerAdapter("MoPub" + AdFormat.REWARDED_AD.getName(), "com.brivatix.mediation.loader.MoPubRewardedAd");
    registerAdapter("Facebook" + AdFormat.BANNER.getName(), "com.brivatix.mediation.loader.FacebookBannerAd");
    registerAdapter("Facebook" + AdFormat.NATIVE.getName(), "com.brivatix.mediation.loader.FacebookNativeAd");
    registerAdapter("Facebook" + AdFormat.INTERSTITIAL.getName(), "com.brivatix.mediation.loader.FacebookInterstitialAd");
    registerAdapter("Facebook" + AdFormat.REWARDED_AD.getName(), "com.brivatix.mediation.loader.FacebookRewardedAd");
    registerAdapter("AdColony" + AdFormat.BANNER.getName(), "com.brivatix.mediation.loader.AdColonyBannerAd");
    registerAdapter("AdColony" + AdFormat.INTERSTITIAL.getName(), "com.brivatix.mediation.loader.AdColonyInterstitialAd");
    registerAdapter("AdColony" + AdFormat.REWARDED_AD.getName(), "com.brivatix.mediation.loader.AdColonyRewardedAd");
    registerAdapter("AppLovin" + AdFormat.BANNER.getName(), "com.brivatix.mediation.loader.AppLovinBannerAd");
    registerAdapter("AppLovin" + AdFormat.INTERSTITIAL.getName(), "com.brivatix.mediation.loader.AppLovinInterstitialAd");
    registerAdapter("AppLovin" + AdFormat.REWARDED_AD.getName(), "com.brivatix.mediation.loader.AppLovinRewardedAd");
    registerAdapter("Fyber" + AdFormat.BANNER.getName(), "com.brivatix.mediation.loader.FyberBannerAd");
    registerAdapter("Fyber" + AdFormat.INTERSTITIAL.getName(), "com.brivatix.mediation.loader.FyberInterstitialAd");
    registerAdapter("Fyber" + AdFormat.REWARDED_AD.getName(), "com.brivatix.mediation.loader.FyberRewardedAd");
    registerAdapter("IronSource" + AdFormat.BANNER.getName(), "com.brivatix.mediation.loader.IronSourceBannerAd");
    registerAdapter("IronSource" + AdFormat.INTERSTITIAL.getName(), "com.brivatix.mediation.loader.IronSourceInterstitialAd");
    registerAdapter("IronSource" + AdFormat.REWARDED_AD.getName(), "com.brivatix.mediation.loader.IronSourceRewardedAd");
    registerAdapter("Pangle" + AdFormat.BANNER.getName(), "com.brivatix.mediation.loader.PangleBannerAd");
    registerAdapter("Pangle" + AdFormat.NATIVE.getName(), "com.brivatix.mediation.loader.PangleNativeAd");
    registerAdapter("Pangle" + AdFormat.INTERSTITIAL.getName(), "com.brivatix.mediation.loader.PangleInterstitialAd");
    registerAdapter("Pangle" + AdFormat.REWARDED_AD.getName(), "com.brivatix.mediation.loader.PangleRewardedAd");
    registerAdapter("PubNative" + AdFormat.BANNER.getName(), "com.brivatix.mediation.loader.PubNativeBannerAd");
    registerAdapter("PubNative" + AdFormat.NATIVE.getName(), "com.brivatix.mediation.loader.PubNativeNativeAd");
    registerAdapter("PubNative" + AdFormat.INTERSTITIAL.getName(), "com.brivatix.mediation.loader.PubNativeInterstitialAd");
    registerAdapter("PubNative" + AdFormat.REWARDED_AD.getName(), "com.brivatix.mediation.loader.PubNativeRewardedAd");
    registerAdapter("UnityAds" + AdFormat.BANNER.getName(), "com.brivatix.mediation.loader.UnityAdsBannerAd");
    registerAdapter("UnityAds" + AdFormat.INTERSTITIAL.getName(), "com.brivatix.mediation.loader.UnityAdsInterstitialAd");
    registerAdapter("UnityAds" + AdFormat.REWARDED_AD.getName(), "com.brivatix.mediation.loader.UnityAdsRewardAd");
    registerAdapter("Vungle" + AdFormat.BANNER.getName(), "com.brivatix.mediation.loader.VungleBannerAd");
    registerAdapter("Vungle" + AdFormat.INTERSTITIAL.getName(), "com.brivatix.mediation.loader.VungleInterstitialAd");
    registerAdapter("Vungle" + AdFormat.REWARDED_AD.getName(), "com.brivatix.mediation.loader.VungleRewardAd");

  }

  /**
   * Empty network or class name is ignored. Callers may override built-in entries.
   */
  public static void registerAdapter(String network, String adapterClassName) {
    if (!TextUtils.isEmpty(network) && !TextUtils.isEmpty(adapterClassName)) {
      adapterMap.put(network, adapterClassName);
    }
  }
  /**
   * Returns null when nothing is registered for the pair.
   */
  public static String getAdapterClass(String network, AdFormat type) {
    return adapterMap.get((network + type.getName()).toLowerCase(Locale.US));
  }
}
