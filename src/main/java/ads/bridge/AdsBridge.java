/*
 * Connects a Unity game to the Dorlebex SDK, its ad manager, LoginHelper and WebViewManager
 * through one shared instance. init4 registers the net-opt listener, starts the SDK and stores the
 * Application as context, so it must run before anything that logs or reads the context.
 * initWithViews then installs the video, interstitial, banner, billing, icon and reward listeners,
 * starts the ad manager and builds the default login callback. SDK events go back to Unity either
 * through the private UnitySendMessage, which stays silent until enableUnityCallbacks, or straight
 * through UnityPlayerActivity, which is not gated. Most public methods pass their arguments to the
 * SDK, the ad manager or WebViewManager unchanged.
 */
package ads.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.ViewGroup;

import com.dorlebex.sdk.api.structure.DorlebexSDK;
import com.dorlebex.sdk.api.structure.platforms.IOnFeedViewEventListener;
import com.dorlebex.sdk.api.structure.platforms.DorlebexPlayerListener;
import com.network.gemcb.device.AdData;
import com.network.gemcb.device.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import app.device.Logger;
import app.login.LoginCallback;
import app.login.LoginHelper;
import app.strings.StringDecryptor;
import app.webview.WebViewManager;

import org.json.JSONObject;

public class AdsBridge {

    /**
     * The one shared instance; the static block below sets TAG first and then creates it, so both
     * are ready on first use of the class.
     */
    private static final AdsBridge instance;
    /**
     * Null until init4 stores the Application; isDebug through getContext and the billing
     * listener's package-name lookup both depend on it being set.
     */
    private Context context;
    /**
     * Built by createAdCallback at the end of initWithViews; setCallback falls back to it when
     * given null.
     */
    private LoginCallback callback;
    /**
     * Reset again by init4; reportPlayTime measures elapsed milliseconds from this value.
     */
    private long startTime = System.currentTimeMillis();
    private static String TAG = "";
    /**
     * Holds the id last reported by the net-opt listener's onAdLoaded and keeps it until the next
     * load replaces it.
     */
    private final AdState adState = new AdState();
    /**
     * Gates only the private UnitySendMessage; calls made directly on UnityPlayerActivity ignore
     * it.
     */
    private boolean unityReady = false;
    static {
        TAG = StringDecryptor.decrypt(new byte[] {}, "");
        instance = new AdsBridge();
    }

    /**
     * Mutable holder for the last loaded net-opt ad id, kept as a field of the instance.
     */
    public static class AdState {
        String adId;
    }

    private AdsBridge() {
        // Private constructor
    }

    // Singleton
    public static AdsBridge getInstance() {
        return instance;
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the application flags, so it is true only for debuggable
     * builds; context must be non-null.
     */
    public static boolean isDebug(Context context) {
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            return true;
        }
        return false;
    }

    private Context getContext() {
        return context;
    }

    /**
     * Reward state for the rewarded-video flow: cleared on show and in showRewardedVideo, set by
     * onAdRewarded, read in onAdClosed.
     */
    private boolean rewarded = false;

    /**
     * Sends to a Unity object whose name comes from StringDecryptor; messages sent before
     * enableUnityCallbacks are dropped, not queued, and exceptions thrown by UnityPlayer do not
     * reach the caller. Needs init4 to have run, because isDebug reads the stored context.
     */
    private void UnitySendMessage(final String msg, final String param) {
        if (isDebug(getContext())) {
            // Verbose logging of the method name and parameter happens only in debuggable builds,
            // and it happens whether or not Unity is ready.
            Log.v(TAG,
                    StringDecryptor.decrypt(new byte[] {}, "") + msg + " " + param);
        }
        if (unityReady)
        {
            try {
                UnityPlayer.UnitySendMessage(
                        StringDecryptor.decrypt(new byte[] {}, ""), msg,
                        param);
            } catch (final Exception e) {

            }
        }
    }

    /**
     * Of this listener's callbacks only onAdLoaded acts; show, reward, failure, close and click
     * events from the net-opt source are dropped.
     */
    public void registerNetOptListener() {
        // netopt init
        DorlebexPlayerListener netOptListener = new DorlebexPlayerListener() {

            @Override
            public void onAdShow(String arg0) {

            }

            @Override
            public void onAdRewarded(String arg0) {

            }

            @Override
            public void onAdLoaded( String arg0 ) {
                // The id is stored before it is forwarded, so adState holds it even when the Unity
                // message goes nowhere.
                adState.adId = arg0;
                UnityPlayerActivity.UnitySendMessage(StringDecryptor.decrypt(new byte[] {}, ""), arg0);
            }

            @Override
            public void onAdLoadFailed( String arg0 ) {

            }

            @Override
            public void onAdClosed( String arg0 ) {

            }

            @Override
            public void onAdClicked( String arg0 ) {

            }
        };

        DorlebexSDK.getInstance().setNetOptListener(netOptListener);
    }


    /**
     * Registers the net-opt listener before SDK init so the listener is in place when init runs,
     * then logs an init event.
     */
    public void init4( final Application app) {
        // netopt init
        registerNetOptListener();
        // init start time
        startTime = System.currentTimeMillis();
        // Uses app rather than getContext because context is not assigned until after init.
        DorlebexSDK.getInstance().setVerboseLogging( isDebug(app));
        DorlebexSDK.getInstance().init(app);
        // From here on getContext, isDebug inside UnitySendMessage and the billing listener's
        // package-name lookup can use the stored context.
        this.context = app;
        // A play time of -1 fails the greater-than-zero test in logInit, so the init event carries
        // no play-time field.
        logInit(StringDecryptor.decrypt(new byte[] {}, ""),
                -1, AdData.isFlagged().booleanValue());
    }

    /**
     * Installs all listeners before starting the ad manager with the activity and view group, then
     * builds the default login callback; call it after init4.
     */
    public void initWithViews(final Activity activity, final ViewGroup viewGroup) {

        DorlebexAdManager.getInstance().setVideoAdListener2(new DorlebexPlayerListener() {
            @Override
            public void onAdShow(String advId) {
                // A new show starts with no reward, so a reward from an earlier ad cannot carry
                // over to this one.
                rewarded = false;
                UnitySendMessage(StringDecryptor.decrypt(new byte[] {}, ""),
                        advId);
            }

            @Override
            public void onAdClicked(String advId) {
                UnitySendMessage(StringDecryptor.decrypt(new byte[] {}, ""),
                        advId);
            }

            @Override
            public void onAdRewarded( String advId) {
                rewarded = true;
            }

            @Override
            public void onAdClosed(String advId) {
                // The reward message goes out before the close message and only if onAdRewarded
                // fired since the show. Example: show, rewarded, closed sends two messages; show
                // then closed sends only the close message.
                if (rewarded)
                {
                    UnitySendMessage(StringDecryptor.decrypt(new byte[] {}, ""),
                            advId);
                }
                UnitySendMessage(StringDecryptor.decrypt(new byte[] {}, ""),
                        advId);
            }

            @Override
            public void onAdLoadFailed(final String advId) {

            }

            @Override
            public void onAdLoaded( String advId) {

            }

        });
        // Only onAdClosed acts here, sending a fixed payload straight through UnityPlayerActivity,
        // so it is not held back by unityReady.
        DorlebexAdManager.getInstance().setInterstitialAdListener2(new DorlebexPlayerListener()
                {
                    @Override
                    public void onAdShow(String arg0) {

                    }

                    @Override
                    public void onAdRewarded(String arg0) {

                    }

                    @Override
                    public void onAdLoaded(String arg0) {

                    }

                    @Override
                    public void onAdLoadFailed(String arg0) {

                    }

                    @Override
                    public void onAdClosed(String arg0) {
                        UnityPlayerActivity.UnitySendMessage(StringDecryptor.decrypt(new byte[] {}, ""),  StringDecryptor.decrypt(new byte[] {}, ""));
                    }

                    @Override
                    public void onAdClicked(String arg0) {

                    }
                }
        );

        // Every banner callback is empty, so banner events never reach Unity.
        DorlebexAdManager.getInstance().setBannerAdListener2(new DorlebexPlayerListener() {
            @Override
            public void onAdShow(String arg0) {

            }

            @Override
            public void onAdRewarded(String arg0) {

            }

            @Override
            public void onAdLoaded(String arg0) {

            }

            @Override
            public void onAdLoadFailed(String arg0) {

            }

            @Override
            public void onAdClosed(String arg0) {

            }

            @Override
            public void onAdClicked(String arg0) {

            }
        });
        // Purchase callbacks go to Unity directly; requestBiliBuyInfoFinish has an empty body.
        DorlebexSDK.getInstance().setBillingListener( new IOnFeedViewEventListener() {

            @Override
            public void iapBiliBuy(String order, String sku) {
                // Packs order id, sku and the app package name into one JSON string; any failure
                // is printed and nothing is sent.
                JSONObject json = new JSONObject();
                try
                {
                    json.put( StringDecryptor.decrypt(new byte[] {}, ""), order);
                    json.put(StringDecryptor.decrypt(new byte[] {}, ""), sku);
                    // Reads the context set by init4; if init4 has not run, this throws and the
                    // catch prints the stack trace.
                    json.put(StringDecryptor.decrypt(new byte[] {}, ""), context.getPackageName());
                    UnityPlayerActivity.UnitySendMessage(StringDecryptor.decrypt(new byte[] {}, ""), json.toString());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

            @Override
            public void requestBiliBuyInfoFinish() {


            }

            @Override
            public void biliBuyResult(int result) {
                // The integer result is sent as its decimal text, for example 3 becomes "3".
                UnityPlayerActivity.UnitySendMessage(StringDecryptor.decrypt(new byte[] {}, ""), "" + result);

            }

            @Override
            public void subsBiliBuy(String sku) {
                UnityPlayerActivity.UnitySendMessage(StringDecryptor.decrypt(new byte[] {}, ""), sku);

            }
        });
        // Loaded, shown, clicked and rewarded icon events all go through sendIconEvent to the same
        // Unity method; close and load failure are dropped.
        DorlebexSDK.getInstance().setIconAdListener(new DorlebexPlayerListener() {
            private void sendIconEvent(final String arg0) {
                UnityPlayerActivity.UnitySendMessage(StringDecryptor.decrypt(new byte[] {}, ""), arg0);
            }

            @Override
            public void onAdLoaded(String arg0) {
                sendIconEvent(arg0);
            }

            @Override
            public void onAdShow(String arg0) {
                sendIconEvent(arg0);
            }

            @Override
            public void onAdClicked(String arg0) {
                sendIconEvent(arg0);
            }

            @Override
            public void onAdRewarded(String arg0) {
                sendIconEvent(arg0);
            }

            @Override
            public void onAdClosed(String arg0) {

            }

            @Override
            public void onAdLoadFailed(String arg0) {

            }
        });


        // G-Space and offer-wall rewards reach the game the same way.
        DorlebexPlayerListener rewardListener = new DorlebexPlayerListener() {
            // Only the reward callback forwards its parameter; the others in this listener have
            // empty bodies.
            @Override
            public void onAdRewarded(String param) {
                UnityPlayerActivity.UnitySendMessage(StringDecryptor.decrypt(new byte[] {}, ""), param);
            }

            @Override
            public void onAdShow(String s) {}
            @Override
            public void onAdLoaded(String s) {}
            @Override
            public void onAdClicked(String s) {}
            @Override
            public void onAdClosed(String s) {}

            @Override
            public void onAdLoadFailed(String s) {}
        };
        // The same listener object is registered for both sources, so a reward from either
        // produces the same Unity message.
        DorlebexSDK.getInstance().setGSpaceListener(rewardListener);
        DorlebexSDK.getInstance().setOfferWallListener(rewardListener);


        // The ad manager starts only after every listener above is registered; createAdCallback
        // runs last, so callback stays null until this method returns.
        DorlebexAdManager.getInstance().init3(activity, viewGroup );
        createAdCallback();
    }

    /**
     * A one-way switch; nothing in this class sets unityReady back to false.
     */
    public void enableUnityCallbacks(){
        unityReady = true;
    }

    public boolean hasRewardedVideo( final String event) {
        return DorlebexAdManager.getInstance().hasRewardedVideo(event);
    }

    public void logRewardAd(final String reward){
        DorlebexSDK.getInstance().logVideoRewardAd(reward);
    }

    /**
     * Returns the SDK's answer for the given reward string unchanged.
     */
    public boolean touchRewardAd( final String reward){
        return  DorlebexSDK.getInstance().touchVideoRewardAd(reward);
    }


    /**
     * Clears the reward flag before showing, so a true value left by a previous ad cannot trigger
     * the reward message on this ad's close.
     */
    public void showRewardedVideo(final String event) {
        rewarded = false;
        DorlebexAdManager.getInstance().showRewardedVideo(event);
    }

    /**
     * Returns the ad manager's interstitial availability for the event.
     */
    public boolean checkRewardedVideo(  final String event) {
        return DorlebexAdManager.getInstance().hasInterstitialAd(event);
    }

    public void showInterstitialAd(  final String event) {
        DorlebexAdManager.getInstance().showInterstitialAd(event);
    }

    /**
     * Passes the fixed argument 1 to the ad manager's banner show call.
     */
    public void enableBanner() {
        DorlebexAdManager.getInstance().showBannerAd(1);
    }

    public void releaseAds() {
        DorlebexAdManager.getInstance().hideBannerAd();
    }

    /**
     * The lifecycle methods below each forward to the SDK; the host activity must call them from
     * its matching lifecycle callbacks.
     */
    public void onStart(final Activity activity) {
        DorlebexSDK.getInstance().onStart(activity);
    }

    public void onResume(final Activity activity) {
        DorlebexSDK.getInstance().onResume(activity);
    }

    public void onPause(final Activity activity) {
        DorlebexSDK.getInstance().onPause(activity);
    }

    public void onDestroy(final Activity activity) {
        DorlebexSDK.getInstance().onDestroy(activity);
    }

    /**
     * The result goes to both the SDK and LoginHelper, so a login flow started through setCallback
     * receives its activity result here.
     */
    public void onActivityResult(final Activity activity,
                                 int requestCode, int resultCode, final Intent data) {
        DorlebexSDK.getInstance().onActivityResult(activity,
                requestCode, resultCode, data);

        LoginHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public boolean isBillingTestPackName( final Context context){
        return DorlebexSDK.getInstance().isBillingTestPackName(context);
    }

    public void trackEventByKey( final String jsonStr){
        DorlebexSDK.getInstance().trackEveByKey(jsonStr);
    }

    public void setTrackEventTokenMap(final Map<String, String> tokenMap ){
        DorlebexSDK.getInstance().adjustSetTrackEventTokenMap(tokenMap);
    }

    public void logEveUser(final String eventName, int statePointN) {
        DorlebexSDK.getInstance().logcatEveUser(eventName,
                statePointN);
    }

    public void logStatusUser(final String userLevel,
                               final String state) {
        DorlebexSDK.getInstance().logcatStatusUser(userLevel,
                state);
    }

    public void logNormal(final String eventName,
                               final String eventJsonStr) {
        DorlebexSDK.getInstance().logcatNormal(eventName,
                eventJsonStr);
    }

    public void logNormalStr(final String eventName,
                               final String eventJsonStr) {
        DorlebexSDK.getInstance().logcatNormalStr(eventName,
                eventJsonStr);
    }

    /**
     * Converts the map to a JSONObject and logs it through logEvent under a name from
     * StringDecryptor.
     */
    public void setUserProperties(final Map<String, String> properties) {
        logEvent(StringDecryptor.decrypt(new byte[] {}, ""), new JSONObject(properties));
    }

    public void logUserInvite(final String event, final String params) {
        DorlebexSDK.getInstance().logUserInvite(event, params);
    }

    /**
     * Builds the init or play-time event. The play time is added only when it is strictly between
     * 0 and 120000 ms (1000 * 60 * 2); for example 90000 is kept, while 150000 and -1 are left
     * out. The flagged field is added only when true. Exceptions are printed and the event is not
     * sent.
     */
    private void logInit(final String event, final long playTime,
                         final boolean flagged) {
        try {
            final JSONObject json = new JSONObject();
            json.put(StringDecryptor.decrypt(new byte[] {}, ""), event);
            if (playTime > 0 && playTime < 1000 * 60 * 2) {
                json.put(StringDecryptor.decrypt(new byte[] {}, ""),
                        playTime);
            }
            if (flagged) {
                json.put(StringDecryptor.decrypt(new byte[] {}, ""),
                        true);
            }
            logEvent(StringDecryptor.decrypt(new byte[] {}, ""), json);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the event name and, when params is non-null, the params object in an outer JSON
     * object, then sends it through the SDK's three-argument logcatNormal with false; a null
     * params just omits that key.
     */
    public static void logEvent( String event, JSONObject params) {
        try {
            final JSONObject json = new JSONObject();
            json.put(StringDecryptor.decrypt(new byte[] {}, ""),
                    event);
            if (params != null) {
                json.put(
                        StringDecryptor.decrypt(new byte[] {}, ""),
                        params);
            }
            DorlebexSDK.getInstance().logcatNormal(StringDecryptor.decrypt(new byte[] {}, ""), json, false);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public void applyEffectiveFx() {
        DorlebexSDK.getInstance().effectiveFX();
    }

    /**
     * Turns login results into Unity messages sent through the gated UnitySendMessage: success
     * sends true with access and id, error sends false with the type, and profile sends the
     * profile's JSON text.
     */
    private void createAdCallback() {
        callback = new LoginCallback() {

            @Override
            public void onLoggedIn(final String access, final String id) {
                try {
                    final JSONObject json = new JSONObject();
                    json.put(StringDecryptor.decrypt(new byte[] {}, ""), true);
                    json.put(StringDecryptor.decrypt(new byte[] {}, ""), access);
                    json.put(StringDecryptor.decrypt(new byte[] {}, ""), id);
                    final String param = json.toString();
                    Logger.v(StringDecryptor.decrypt(new byte[] {}, ""),
                            StringDecryptor.decrypt(new byte[] {}, "")
                                    + param);
                    UnitySendMessage(
                            StringDecryptor.decrypt(new byte[] {}, ""), param);
                } catch (final Exception e) {

                }
            }

            @Override
            public void onError(final String type, final String error) {
                try {
                    final JSONObject json = new JSONObject();
                    json.put(StringDecryptor.decrypt(new byte[] {}, ""), false);
                    json.put(StringDecryptor.decrypt(new byte[] {}, ""), type);
                    // The empty string gives the error payload the same three keys as a successful
                    // login.
                    json.put(StringDecryptor.decrypt(new byte[] {}, ""), "");
                    final String param = json.toString();
                    Logger.v(StringDecryptor.decrypt(new byte[] {}, ""),
                            StringDecryptor.decrypt(new byte[] {}, "")
                                    + param);
                    UnitySendMessage(StringDecryptor.decrypt(new byte[] {}, ""), param);
                } catch (final Exception e) {

                }
            }

            @Override
            public void onProfile(final JSONObject profile) {
                // Both the log line and the message call profile.toString(), so a null profile
                // would throw here before anything is sent.
                Logger.v(StringDecryptor.decrypt(new byte[] {}, ""),
                        StringDecryptor.decrypt(new byte[] {}, "")
                                + profile.toString());
                UnitySendMessage(StringDecryptor.decrypt(new byte[] {}, ""), profile.toString());
            }
        };
    }

    /**
     * Starts a login through LoginHelper with cb, or with the callback from createAdCallback when
     * cb is null; before initWithViews has run, that fallback is itself null.
     */
    public void setCallback(LoginCallback cb) {
        LoginCallback cb2 = callback;
        if (cb != null) {
            cb2 = cb;
        }
        LoginHelper.getInstance().login(cb2);
    }

    /**
     * Reports LoginHelper's current login state.
     */
    public boolean isAuthorized() {
        return LoginHelper.getInstance().isLoggedIn();
    }

    public void resetAuth() {
        LoginHelper.getInstance().fetchUserProfile();
    }

    public void loginSuccess(final String accessKey) {
        DorlebexSDK.getInstance().loginSucc(accessKey);
    }

    /**
     * The three loginSucc wrappers differ only in which SDK overload they call and the arguments
     * they pass.
     */
    public void loginSuccessPair(final String token, final String userId) {
        DorlebexSDK.getInstance().loginSucc(token, userId);
    }

    public void loginSuccessWithUser(final long userId, final String token, final String accountId) {
        DorlebexSDK.getInstance().loginSucc(userId, token, accountId);
    }

    public void requestPurchaseHistory() {
        DorlebexSDK.getInstance().requestBiliPurchaseHis();
    }

    public void requestProductInfos(final String[] skus, final String[] oldSkus) {
        DorlebexSDK.getInstance().requestBiliProductInfos(skus, oldSkus);
    }

    public boolean isBiliSuccess() {
        return DorlebexSDK.getInstance().isSuccBili();
    }

    public void startPurchase(final String sku) {
        DorlebexSDK.getInstance().startBiliFlow(sku);
    }

    public void startPurchaseFlow(final String prodId, final String appsIds, final String paramsJson) {
        DorlebexSDK.getInstance().startBiliFlow(prodId, appsIds, paramsJson);
    }

    /**
     * Returns the SDK's price text, while getBillingPriceAmount and getBillingPriceCurrencyCode
     * return the numeric amount and currency code separately.
     */
    public String getProductPrice(final String productId) {
        return DorlebexSDK.getInstance().getBiliProductPrice(productId);
    }

    public String getProductOriginalPrice(final String productId) {
        return DorlebexSDK.getInstance().getBiliProductBeforePrice(productId);
    }

    public double getBillingPriceAmount(final String productId) {
        return DorlebexSDK.getInstance().getBillingPriceAmount(productId);
    }

    public String getBillingPriceCurrencyCode(final String productId) {
        return DorlebexSDK.getInstance().getBillingPriceCurrencyCode(productId);
    }

    /**
     * Position, width, icon type and back-rendering flag go to the SDK unchanged; this class
     * applies no bounds checks.
     */
    public void showSmallStepIcon(final String prodId, int iconType, int x, int y, int width, boolean renderAtBack) {
        DorlebexSDK.getInstance().smallStepShowIconAd(prodId, iconType, x, y, width, renderAtBack);
    }

    public void hideSmallStepIcon(final String hideIdsStr) {
        DorlebexSDK.getInstance().smallStepHideIconAd(hideIdsStr);
    }

    public void preloadOkSpinIcon(final String advIds) {
        DorlebexSDK.getInstance().preOkSpinIcon(advIds);
    }

    public boolean okSpinIsIconReady(final String advIds) {
        return DorlebexSDK.getInstance().okSpinIsIconReady(advIds);
    }

    public void showOkSpinIcon2(final String advIds, int iconType, int x, int y, int width) {
        DorlebexSDK.getInstance().showOkSpinIcon(advIds, iconType, x, y, width);
    }

    public void hideOkSpinIcon2(final String hideIdsStr) {
        DorlebexSDK.getInstance().hideOkSpinIcon(hideIdsStr);
    }

    public boolean okSpinIsInteractiveReady(final String advIds) {
        return DorlebexSDK.getInstance().okSpinIsInteractiveReady(advIds);
    }

    public void gotoOkSpinInteractive2(final String advIds) {
        DorlebexSDK.getInstance().gotoOkSpinInteractive(advIds);
    }

    /**
     * The three config setters pass their strings to the SDK unchanged; this class does not parse
     * or check them.
     */
    public void setAdsVideoConfig(final String config) {
        DorlebexSDK.getInstance().setAdsVideoConf(config);
    }

    public void setIconAdsConfig(final String config) {
        DorlebexSDK.getInstance().setIconAdsConf(config);
    }

    public void setInterstitialAdsConfig(final String config) {
        DorlebexSDK.getInstance().setChapingAdsConfig(config);
    }

    public void showFatAd(final String advIds, int iconType, int x, int y, int width) {
        DorlebexSDK.getInstance().showFatAds(advIds, iconType, x, y, width);
    }

    public void hideFatAd(final String hideIdsStr) {
        DorlebexSDK.getInstance().hideFatAds(hideIdsStr);
    }

    public void setNetOptConfig(final String config, final String prefs) {
        DorlebexSDK.getInstance().setNetOptConfig(config, prefs);
    }

    public void refreshLtvJson(final String jsonStr) {
        DorlebexSDK.getInstance().onRefreshLtv24HJson(jsonStr);
    }

    public void reportError( final Context context, final String error) {
        DorlebexSDK.getInstance().reportError(context, error);
    }

    public void reportPlayTime(final String event) {
        // Elapsed time since the last init4. For example, a call 60000 ms after init4 logs 60000;
        // a call after three minutes falls outside logInit's range and omits the play time.
        final long playTime = System.currentTimeMillis() - startTime;
        logInit(StringDecryptor.decrypt(new byte[] {}, ""),
                playTime, AdData.isFlagged().booleanValue());
    }

    public void setEngineConfig2(final String config) {
        DorlebexSDK.getInstance().setEngineConfig(config);
    }

    public void setNewbieAdsConfig(final String config) {
        DorlebexSDK.getInstance().nbAdsConf(config);
    }

    /**
     * Needs an Activity, unlike the other show calls here, and passes both width and height to the
     * SDK.
     */
    public void showNewYearAd(final Activity activity, final String advId, int x, int y, int width, int height) {
        DorlebexSDK.getInstance().showNewbyearAd(activity, advId, x, y, width, height);
    }

    public void hideNewYearAd(final String hideIdsStr) {
        DorlebexSDK.getInstance().hideNewbyearAd(hideIdsStr);
    }

    public void showNewYearInteractive( final String advId) {
        DorlebexSDK.getInstance().showInteractiveBynewbyear(advId);
    }

    public void hideNewYearInteractive(final String advId) {
        DorlebexSDK.getInstance().hideInteractiveBynewbyear(advId);
    }

    public String getRdType() {
        return DorlebexSDK.getInstance().getRdType();
    }

    /**
     * Banner bounds, padding, content, visibility and touch handling are handled by
     * WebViewManager, not by the ad SDK.
     */
    public void setBannerBounds(int direction, int left, int top, int right, int bottom) {
        WebViewManager.getInstance().setHitRect(direction, left, top, right, bottom);
    }

    public void cashCatShowIconAd(final String advIds, int iconType, int x, int y, int width) {
        DorlebexSDK.getInstance().cashCatShowIconAd(advIds, iconType, x, y, width);
    }

    public void cashCatHideIconAd(final String hideIdsStr) {
        DorlebexSDK.getInstance().cashCatHideIconAd(hideIdsStr);
    }

    public boolean isNetOptUsed() {
        return DorlebexSDK.getInstance().netOptSuccUsed();
    }

    public void mediationLoadIconAd(final String config) {
        DorlebexSDK.getInstance().mediationLoadIconAd(config);
    }

    public void mediationShowIconAd(final String config, int width, int x, int y, int type) {
        DorlebexSDK.getInstance().mediationShowIconAd(config, width, x, y, type);
    }

    public void mediationHideIconAd(final String config) {
        DorlebexSDK.getInstance().mediationHideIconAd(config);
    }

    public void useGSpace(final String advIds) {
        DorlebexSDK.getInstance().useGSpaceOrder(advIds);
    }

    public void setBannerPadding(int left, int top, int right, int bottom) {
        WebViewManager.getInstance().setPadding(left, top, right, bottom);
    }

    /**
     * Opens a web view for the given id and url; setBannerOption then loads a url into that id,
     * with the flag passed through.
     */
    public void setBannerContent(final int id, final String url) {
        WebViewManager.getInstance().openWebView(id, url);
    }

    public void setBannerOption(final int id, final String url, boolean load) {
        WebViewManager.getInstance().loadUrl(id, url, load);
    }

    public void setBannerVisibility( int isVisible) {
        WebViewManager.getInstance().setVisibility(isVisible);
    }

    /**
     * The script string goes to WebViewManager's evaluateJavascript unchanged; this class does not
     * check or escape it.
     */
    public void injectJsCode(final String javascriptCode) {
        WebViewManager.getInstance().evaluateJavascript(javascriptCode);
    }

    public void setBannerEnabled(boolean enabled) {
        WebViewManager.getInstance().setTouchEnabled(enabled);
    }

    /**
     * The operation code is passed to the SDK unchanged; this class gives it no meaning.
     */
    public void toggleNetOpt( int op) {
        DorlebexSDK.getInstance().netOptToggle(op);
    }

    private void sendStoredAdId() {
        if (adState.adId != null) {
            UnityPlayerActivity.UnitySendMessage(StringDecryptor.decrypt(new byte[] {}, ""), adState.adId);
        }
    }

    public void setAdsIconMediationConfig(final String config) {
        DorlebexSDK.getInstance().setAdsIconMediationConfig(config);
    }

    /**
     * Passes the user id and the window-share flag to the SDK; rewards from the offer wall come
     * back through the shared reward listener set in initWithViews.
     */
    public void openOfferWall(final String userId, boolean windowShare) {
        DorlebexSDK.getInstance().openOfferWall(userId, windowShare);
    }

    /**
     * Returns the SDK's string unchanged.
     */
    public String facility() {
        return DorlebexSDK.getInstance().facility();
    }
}
