package app.loader;

/**
 * Mediation networks whose adapters may be in the app. A network is started only when both its
 * helper class (in the adapters' package) and its SDK class can be loaded.
 */
public enum MediationPlatform {
    ADMOB("AdMob", "com.google.android.gms.ads.MobileAds", false),
    MINTEGRAL("Mintegral", "com.mbridge.msdk.MBridgeSDK", false),
    MOPUB("MoPub", "com.mopub.common.MoPub", false),
    FACEBOOK("Facebook", "com.facebook.ads.AudienceNetworkAds", false),
    ADCOLONY("AdColony", "com.adcolony.sdk.AdColony", false),
    APPLOVIN("AppLovin", "com.applovin.sdk.AppLovinSdk", false),
    FYBER("Fyber", "com.fyber.inneractive.sdk.external.InneractiveAdManager", false),
    IRONSOURCE("IronSource", "com.ironsource.mediationsdk.IronSource", true),
    PANGLE("Pangle", "com.bytedance.sdk.openadsdk.TTAdSdk", false),
    PUBNATIVE("PubNative", "net.pubnative.lite.sdk.HyBid", false),
    UNITYADS("UnityAds", "com.unity3d.ads.UnityAds", false),
    VUNGLE("Vungle", "com.vungle.warren.Vungle", false);

    public final String displayName;
    public final String helperClass;
    public final String sdkClass;
    /**
     * Started from an activity (InitHelper.initializeInActivity) rather than from the application.
     */
    public final boolean requiresConsent;
    public boolean initialized;
    public String sdkVersion = "";

    MediationPlatform(String displayName, String sdkClass, boolean requiresConsent) {
        this.displayName = displayName;
        this.helperClass = "com.brivatix.mediation.loader." + displayName + "Helper";
        this.sdkClass = sdkClass;
        this.requiresConsent = requiresConsent;
    }
}
