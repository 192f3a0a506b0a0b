/*
 * Groups ad network names as string constants in one interface, so code that refers to a network
 * can share a single spelling.
 */
package ad.core;

public interface AdNetworks {
    String FACEBOOK = "Facebook";
    String ADMOB = "";
    String IRONSOURCE = "IronSource";
    String MOPUB = "";
    String FYBER = "Fyber";


    String ADCOLONY = "AdColony";
    String APPLOVIN = "AppLovin";
    String MADS = "Mads";
    String MOBVISTA = "MobVista";
    String PANGLE = "Pangle";
    String PUBNATIVE = "PubNative";
    String ADTIMING = "AdTiming";
    String UNITYADS = "UnityAds";
    String VUNGLE = "Vungle";
}
