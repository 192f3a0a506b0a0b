/*
 * Hosts the Unity player in an Android activity and passes lifecycle, input, memory, focus and
 * configuration events on to it. It also exposes a long list of public acgemcb_ methods that the
 * game calls to reach analytics, ads, billing, offer walls, device data, encryption helpers and
 * system screens. onCreate wires everything in a fixed order: the command-line extra, launch
 * analytics, AppState registration, push extras, a connectivity receiver and result callback, the
 * player view, a splash overlay, and finally AdsBridge setup. Bridge methods either return a value
 * at once from AdData or AdsBridge, or post their work with runOnUiThread so it runs on the main
 * thread whichever thread calls them. The static directorInitSuccess flag gates the static
 * UnitySendMessage helper until onCreate has finished.
 */
package com.network.gemcb.device;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.MultiWindowSupport;
import com.unity3d.player.UnityPlayer;

import ads.bridge.AdsBridge;
import app.AppState;
import callback.ResultCallback;
import app.crypto.SecureCipher;
import app.device.AnalyticsEvents;
import app.device.AnalyticsLogger;
import app.device.DeviceUtils;
import app.device.NetworkChecker;
import app.device.VibrateUtils;
import app.model.StringListBean;
import offerwall.OfferWallManager;
import strings.StringDecryptor;
import app.webview.WebViewManager;

import java.util.Locale;
import java.util.Map;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {
    /**
     * Log tag shared by the bridge methods' debug lines; it is computed once per instance from the
     * decryptor.
     */
    private String TAG = StringDecryptor.decrypt(new byte[]{}, "");
    protected UnityPlayer mUnityPlayer;
    /**
     * Static, so it is shared by every instance for the whole process. It is set true at the end
     * of onCreate and again by acgemcb_initSecene, and nothing in this class sets it back to
     * false, so it stays true after onDestroy.
     */
    public static boolean directorInitSuccess = false;
    /**
     * Created lazily by acgemcb_giveUID on the UI thread and null until then; the three offer-wall
     * show methods do nothing while it is null.
     */
    private OfferWallManager mOfferWall;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this runs ahead of
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);

        // The extra is read, passed through updateUnityCommandLineArguments and written back
        // before the UnityPlayer is built below, so the player sees whatever the hook returns. The
        // base hook returns its input unchanged, null included.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra(StringDecryptor.decrypt(new byte[]{}, "")));
        getIntent().putExtra(StringDecryptor.decrypt(new byte[]{}, ""), cmdLine);
        // Launch analytics are logged before the player exists, so they are recorded even if
        // player creation fails later.
        calculateLauncherPage();
        AppState.setCurrentActivity(this);
        // Push extras are handled here for a cold start; onNewIntent covers intents that arrive
        // while the activity already runs.
        receiverPushMessage(getIntent());
        // Registers the connectivity receiver and the AppState result callback; both are needed
        // before the game starts sending or expecting results.
        initNetWork();
        mUnityPlayer = new UnityPlayer(this, this);
        // When Config.enabled is set, the player is placed inside a FrameLayout that
        // WebViewManager also attaches to, so a web layer can sit over the game. Otherwise the
        // player is the whole content view.
        if (Config.enabled) {
            FrameLayout fl = new FrameLayout(this);
            WebViewManager.getInstance().attach(fl, mUnityPlayer);
            setContentView(fl);
        } else {
            setContentView(mUnityPlayer);
        }
        mUnityPlayer.requestFocus();
        // Restores the last user id stored by acgemcb_giveUID style writes, defaulting to an empty
        // string so App.UID is never null after this point.
        App.UID = DeviceUtils.readString(this, StringDecryptor.decrypt(new byte[]{}, ""), "");

		// The splash is hidden either by the game calling acgemcb_splashPageToHide or by the
		// delayed runnable below, whichever comes first.
		SplashOverlay.getInstance().show(this, mUnityPlayer);

		// 10秒后自动隐藏
		mUnityPlayer.postDelayed(new Runnable() {
			@Override
			public void run() {
				SplashOverlay.getInstance().hide();
			}
		}, 10000);
        statisticsOsArch();
        directorInitSuccess = true;
        // Stores 0 under a decrypted key on every creation, so that stored value starts fresh with
        // each launch of the activity.
        DeviceUtils.saveInt(App.instance, StringDecryptor.decrypt(new byte[]{}, ""), 0);
        // AdsBridge gets both the activity and the player view, and its callbacks into the game
        // are enabled only after the views are in place.
        AdsBridge.getInstance().initWithViews(this,mUnityPlayer);
        AdsBridge.getInstance().enableUnityCallbacks();
    }

    @Override
    public void onUnityPlayerUnloaded() {
        // The task is sent to the background instead of finishing the activity, so the process and
        // activity stay alive after the player unloads.
        moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent comes first so later getIntent calls see the new intent. Because all three
        // steps share one try with an empty catch, a failure in newIntent silently skips the push
        // handling.
        try {
            setIntent(intent);
            mUnityPlayer.newIntent(intent);
            receiverPushMessage(intent);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        // Order matters here: the game is told first while the player still exists, then the
        // player is destroyed, then the receiver and ad SDK are released. All steps share one try,
        // so an exception in an earlier step skips every later one.
        try {
            unityOnLifecycle(StringDecryptor.decrypt(new byte[]{}, ""));
            mUnityPlayer.destroy();
            super.onDestroy();
            if (networkChangedReceiver != null) {
                unregisterReceiver(networkChangedReceiver);
            }
            AdsBridge.getInstance().onDestroy(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop/onStart and onPause/onResume test the same flag in opposite ways. With resizable
        // windows the player pauses and resumes on stop and start; otherwise it does so on pause
        // and resume. Each mode therefore gets exactly one pause and one resume per cycle.
        if (!MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }
        mUnityPlayer.pause();
        unityOnLifecycle(StringDecryptor.decrypt(new byte[]{}, ""));

    }

    @Override
    protected void onStart() {
        super.onStart();
        // AdsBridge receives onStart before the early return, so the ad SDK sees it in both window
        // modes.
        AdsBridge.getInstance().onStart(this);
        if (!MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }
        mUnityPlayer.resume();
        unityOnLifecycle(StringDecryptor.decrypt(new byte[]{}, ""));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This lifecycle message is sent in both modes, while onStop sends its own only when
        // resizable windows are allowed.
        unityOnLifecycle(StringDecryptor.decrypt(new byte[]{}, ""));
        AdsBridge.getInstance().onPause(this);
        if (MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //shareHelper 获取分享结果
        if (ShareHelper.isShareReady()) {
            UnityPlayer.UnitySendMessage(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""), String.valueOf(ShareHelper.isShareReady()));
            ShareHelper.recycle();
        }
        // AdsBridge.onResume runs before the early return, so the ad SDK is resumed in both window
        // modes.
        AdsBridge.getInstance().onResume(this);
        if (MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }
        mUnityPlayer.resume();
        unityOnLifecycle(StringDecryptor.decrypt(new byte[]{}, ""));
        // Counted only in the non-resizable branch, so each return to the foreground is logged
        // once through this path.
        calculateOnResume();
    }

    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only level 15, ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL, triggers the player's
        // low-memory handling; other trim levels only reach the superclass.
        if (level == 15) {
            mUnityPlayer.lowMemory();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Action 2 is KeyEvent.ACTION_MULTIPLE. Such events go straight to the player, while other
        // keys take normal dispatch and reach onKeyDown or onKeyUp, which also inject them.
        if (event.getAction() == 2) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The result comes only from the player and super is never called, so the activity's
        // default key handling, back included, never runs.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /*API12*/
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // AdsBridge sees the result before the superclass, so ad or billing flows started from
        // this activity get their results first.
        AdsBridge.getInstance().onActivityResult(this,requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void statisticsOsArch() {
        // Builds an architecture label and logs it once per creation. A default label is replaced
        // by another when the device reports any 64-bit ABI, and by a third if that check throws.
        String value = StringDecryptor.decrypt(new byte[]{}, "");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_64_BIT_ABIS.length > 0) {
                value = StringDecryptor.decrypt(new byte[]{}, "");
            }
        } catch (Exception e) {
            value = StringDecryptor.decrypt(new byte[]{}, "");
        }
        if (!TextUtils.isEmpty(Build.MODEL)) {
            // The model is appended directly with no separator. For example, a 64-bit device whose
            // model is "Pixel 7" logs the 64-bit label immediately followed by "Pixel 7"; an empty
            // model adds nothing.
            value += "" + Build.MODEL;
        }
        AnalyticsLogger.logEventParam(this, StringDecryptor.decrypt(new byte[]{}, ""), value);
    }

    private void receiverPushMessage(Intent intent) {
        // Push extras are only logged here; when the extra is absent, nothing happens.
        String msg = intent.getStringExtra(StringDecryptor.decrypt(new byte[]{}, ""));
        if (msg != null) {
            Log.d(TAG, StringDecryptor.decrypt(new byte[]{}, "") + msg);
        }
    }

    /**
     * Public so other code can reach it. It is created in initNetWork and unregistered in
     * onDestroy only when it is non-null.
     */
    public DorlebexNetworkReceiver networkChangedReceiver;

    private void initNetWork() {
        networkChangedReceiver = new DorlebexNetworkReceiver(this);
        registerReceiver(networkChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Every result string from AppState is forwarded to a fixed game object and method. Unlike
        // the static UnitySendMessage helper, this path is not gated by directorInitSuccess.
        AppState.setCallback(new ResultCallback() {
            @Override
            public void onResult(String result) {
                UnityPlayer.UnitySendMessage(
                        StringDecryptor.decrypt(new byte[]{}, ""),
                        StringDecryptor.decrypt(new byte[]{}, ""),
                        result);
            }
        });
    }

    public void calculateLauncherPage() {
        // One event and one page event are always logged on launch, and a second pair is added
        // when AdData reports a launcher page.
        AnalyticsLogger.logEvent(this, StringDecryptor.decrypt(new byte[]{}, ""));
        AnalyticsLogger.logPageEvent(this, StringDecryptor.decrypt(new byte[]{}, ""));
        if (AdData.hasLauncherPage()) {
            AnalyticsLogger.logEvent(this, StringDecryptor.decrypt(new byte[]{}, ""));
            AnalyticsLogger.logPageEvent(this, StringDecryptor.decrypt(new byte[]{}, ""));
        }
    }

    /**
     * 切换前台上报次数
     */
    public void calculateOnResume() {
        // Runs from onResume only in non-resizable mode; the new-user event uses the same
        // hasLauncherPage condition as calculateLauncherPage.
        AnalyticsLogger.logEvent(this, AnalyticsEvents.RESUME_PAGE);
        if (AdData.hasLauncherPage()) {
            AnalyticsLogger.logEvent(this, AnalyticsEvents.NEW_USER_ON_RESUME);
        }
    }

    public void unityOnLifecycle(String methodName) {
        // The lifecycle name travels as the message parameter to one fixed object and method, not
        // as the method to call, so the game side must dispatch on that string.
        UnityPlayer.UnitySendMessage(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""), methodName);
    }

    public boolean acgemcb_isNetSuccess() {
        // From here on, the public acgemcb_ methods are what the game calls by name. Methods that
        // return values answer synchronously on the calling thread.
        return NetworkChecker.hasActiveNetwork(this);
    }

    public int acgemcb_ver_value() {
        return AdData.getVersionCode();
    }

    public String acgemcb_product() {
        // Starts from a fixed product string and appends a suffix only when AdsBridge reports this
        // package as a billing test package.
        StringBuilder productBuilder = new StringBuilder(StringDecryptor.decrypt(new byte[]{}, ""));
        if (AdsBridge.getInstance().isBillingTestPackName(this)) {
            productBuilder.append(StringDecryptor.decrypt(new byte[]{}, ""));
        }
        return productBuilder.toString();
    }

    public void acgemcb_initSecene() {
        // Sets the same flag that onCreate already sets, so calling it after creation changes
        // nothing.
        directorInitSuccess = true;
    }

    public boolean acgemcb_debug() {
        return AdData.isDebug();
    }

    /**
     * This and the three overloads below have empty bodies, so every call returns without effect.
     */
    public void acgemcb_onFBEvent(String eventName) {

    }

    public void acgemcb_onFBEvent(String eventName, double price) {

    }

    public void acgemcb_onFBEvent(String eventName, double price, String type) {

    }

    public void acgemcb_onFBEvent(String eventName, String type) {

    }

    public String acgemcb_version() {
        // Logs the version name at error level and then fetches it a second time for the return
        // value.
        android.util.Log.e(TAG, AdData.getVersionName());
        return AdData.getVersionName();
    }

    public String acgemcb_dev_fac() {
        return AdData.getDeviceFactory();
    }

    public String acgemcb_channel() {
        return AdData.getChannel();
    }

    public int acgemcb_sdk_int() {
        return AdData.getSdkInt();
    }

    public String acgemcb_lang() {
        return AdData.getLanguage();
    }

    public String acgemcb_dev_model() {
        return AdData.getDeviceModel();
    }

    public String acgemcb_network() {
        return AdData.getNetworkType();
    }

    public boolean acgemcb_isRoot() {
        return AdData.isRoot();
    }

    public String acgemcb_os_ver() {
        return AdData.getOsVersion();
    }

    public boolean acgemcb_isProxy() {
        return AdData.isProxy();
    }

    public boolean acgemcb_isVPN() {
        return AdData.isVpn();
    }

    public String acgemcb_umid() {
        return AdData.getUmid();
    }

    public String acgemcb_aid() {
        return AdData.getAid();
    }

    public String acgemcb_imsi() {
        // Always returns an empty string, whatever the device.
        return "";
    }

    public String acgemcb_hash() {
        // The hash is exposed only in test builds; every other build gets an empty string.
        return AdData.isTestBuild() ? AdData.getHash() : "";
    }

    public String acgemcb_getCountry() {
        // Taken from the default locale, so it may be empty when the locale has no region.
        return Locale.getDefault().getCountry();
    }

    public boolean acgemcb_isFrbLogin() {
        return AdsBridge.getInstance().isAuthorized();
    }

    public void acgemcb_gleLogin() {

    }

    public void acgemcb_fbLogin() {
        // Only clears the AdsBridge callback by passing null; it starts no other action here.
        AdsBridge.getInstance().setCallback(null);
    }

    public void acgemcb_frbLogout() {

    }

    public String acgemcb_wonFbToken() {
        // Reading the token also resets AdsBridge authorization. Test builds return a stored
        // value, and all other builds return a fixed decrypted constant.
        AdsBridge.getInstance().resetAuth();
        if (AdData.isTestBuild()) {
            return DeviceUtils.readString(this, StringDecryptor.decrypt(new byte[]{}, ""), "");
        }
        return StringDecryptor.decrypt(new byte[]{}, "");
    }

    public String acgemcb_getAdWords() {
        return DeviceUtils.readString(this, StringDecryptor.decrypt(new byte[]{}, ""), "");
    }

    public void acgemcb_clearAdWords() {
        // Clearing writes an empty string under the key rather than removing it, so later reads
        // return "" either way.
        DeviceUtils.saveString(this, StringDecryptor.decrypt(new byte[]{}, ""), "");
    }

    public void acgemcb_sendfeed(String code) {
        // The feedback mail draws its content from Config.fifthKey, string resources and
        // App.INVITE_CODE, which acgemcb_onProfileSignIn sets.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdData.sendFeedback(UnityPlayerActivity.this, Config.fifthKey, R.string.feedback_subject, getString(R.string.feedback_text), App.INVITE_CODE, "");
            }
        });
    }

    public void acgemcb_ctrlC(String charSequence, String id) {
        AdData.copyToClipboard(charSequence, id);
    }

    public void acgemcb_fengxiang(String string) {
        AdData.shareText(string);
    }

    public void acgemcb_infoFrame(String string) {
        AdData.showInfoFrame(string);
    }

    public void acgemcb_onProfileSignIn(String id) {
        // Stores the id in a static field that acgemcb_sendfeed reads later, so it must be set
        // before feedback is sent to be included.
        App.INVITE_CODE = id;
    }

    public void acgemcb_onEvent(String eventName) {
        AnalyticsLogger.logEvent(this, eventName);
    }

    public void acgemcb_onEventParam(String eventName, String params) {
        AnalyticsLogger.logEventParam(this, eventName, params);
    }

    public void acgemcb_onEvent(String eventName, Map<String, String> params) {
        AnalyticsLogger.logEventMap(this, eventName, params);
    }

    public void acgemcb_onEventValue(String eventName, int value) {
        // The value is logged without a parameter name, which is why null is passed as the third
        // argument.
        AnalyticsLogger.logEventValue(this, eventName, null, value);
    }

    public void acgemcb_logAd(String channel, String code, String adx, String format, String task, double revenue) {
    }

    public void acgemcb_gotoAppGP() {
        // Both this method and acgemcb_rateStar open the store page for this app's own package.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdData.openGooglePlay(getPackageName());
            }
        });
    }

    public void acgemcb_gotoUpdateApp(String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdData.openUpdateUrl(url);
            }
        });
    }

    public void acgemcb_rateStar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdData.openGooglePlay(getPackageName());
            }
        });

    }

    public void acgemcb_setAdConfig(String event) {
        // These three config setters only log the value they receive; nothing is stored or
        // applied.
        Log.d(TAG, StringDecryptor.decrypt(new byte[]{}, "") + event);
    }

    public void acgemcb_setAdLimitConfig(String event) {
        Log.d(TAG, StringDecryptor.decrypt(new byte[]{}, "") + event);
    }

    public void acgemcb_setIntstitlAdInterval(int event) {
        android.util.Log.d(TAG, StringDecryptor.decrypt(new byte[]{}, "") + event);
    }

    public boolean acgemcb_existInterstitialAd(String placement) {
        // Answers synchronously on the caller's thread, while the matching play call below is
        // posted to the UI thread.
        android.util.Log.d(TAG, StringDecryptor.decrypt(new byte[]{}, "") + placement);
        return AdsBridge.getInstance().checkRewardedVideo(placement);
    }


    public void acgemcb_playInterstitialAd(String placement) {
        android.util.Log.d(TAG, StringDecryptor.decrypt(new byte[]{}, "") + placement);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().showInterstitialAd(placement);
            }
        });
    }

    public void acgemcb_preVideoAd(String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().hasRewardedVideo(str);
            }
        });
    }

    public boolean acgemcb_loadVideoFinish(String str) {
        // Synchronous readiness check for the placement, returned directly from AdsBridge.
        return AdsBridge.getInstance().hasRewardedVideo(str);
    }

    public void acgemcb_setNetOptionConf(String str) {

    }

    public void acgemcb_logVideoRewardAd(String placement) {
        Log.d(TAG, StringDecryptor.decrypt(new byte[]{}, "") + placement);
        // Logs the placement, then forwards it to AdsBridge on the caller's thread.
        AdsBridge.getInstance().logRewardAd(placement);
    }

    public boolean acgemcb_touchVideoRewardAd(String placement) {
        android.util.Log.d(TAG, StringDecryptor.decrypt(new byte[]{}, "") + placement);
        // Returns AdsBridge's answer for the placement directly, without moving to the UI thread.
        return AdsBridge.getInstance().touchRewardAd(placement);
    }

    public void acgemcb_openVideoAd(String placement) {
        android.util.Log.d(TAG, StringDecryptor.decrypt(new byte[]{}, "") + placement);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().showRewardedVideo(placement);
            }
        });
    }

    public void acgemcb_setPlayerLevel(int level) {
    }

    public void acgemcb_giveUID(String uid) {
        // Everything runs on the UI thread, so the null check and creation of mOfferWall cannot
        // race with each other or with the show methods. App.UID is set, AdsBridge is told, and
        // the id is persisted. The offer wall is built only on the first call; later calls with
        // another uid update App.UID and AdsBridge but keep the existing manager.
        android.util.Log.d(TAG, StringDecryptor.decrypt(new byte[]{}, "") + uid);
        runOnUiThread(()->{
            App.UID = uid;
            AdsBridge.getInstance().loginSuccess(uid);
            DeviceUtils.saveString(this, StringDecryptor.decrypt(new byte[]{}, ""), uid);
            if (mOfferWall == null){
                mOfferWall = new OfferWallManager(this);
                mOfferWall.initialize();
            }
        });
    }

    public void acgemcb_showFyber() {
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                // Does nothing until acgemcb_giveUID has created the manager; the same guard
                // applies to the IronSource and Tayjor walls below.
                if(mOfferWall != null) {
                    android.util.Log.d(TAG, StringDecryptor.decrypt(new byte[]{}, ""));
                    mOfferWall.showFyberWall();
                }
            }
        });
    }

    public void acgemcb_showIronsource() {
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                if(mOfferWall != null) {
                    android.util.Log.d(TAG, StringDecryptor.decrypt(new byte[]{}, ""));
                    mOfferWall.showIronSourceWall();
                }
            }
        });
    }

    public void acgemcb_showTayjor() {
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                if(mOfferWall != null) {
                    android.util.Log.d(TAG, StringDecryptor.decrypt(new byte[]{}, ""));
                    mOfferWall.showTayjorWall();
                }
            }
        });
    }

    public void acgemcb_failLevel(String level) {
    }

    public void acgemcb_finishLevel(String level) {
    }

    public void acgemcb_firetLevel(String level) {
    }

    public void acgemcb_clickInAppBtn(String btn) {
    }

    public void acgemcb_checkPhone(String phone) {
    }

    public void acgemcb_openBannerAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().enableBanner();
            }
        });
    }

    public void acgemcb_closeBannerAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().releaseAds();
            }
        });
    }

    public void acgemcb_splashPageToHide() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Logs the hide before hiding. The ten-second timer from onCreate may also call
                // hide, before or after this call.
                AnalyticsLogger.logSplashHide(UnityPlayerActivity.this, StringDecryptor.decrypt(new byte[]{}, ""));
                SplashOverlay.getInstance().hide();
            }
        });

    }

    public void acgemcb_clickSubscribeBtn(String btn) {
    }

    public void acgemcb_queryPurchaseHistory() {
        runOnUiThread(() -> AdsBridge.getInstance().requestPurchaseHistory());
    }

    public void acgemcb_enterGPbyPg(String pg) {
        runOnUiThread(() -> AdData.openGooglePlay(pg));
    }

    public void acgemcb_gotoWeb(String url) {
        runOnUiThread(() -> AdData.openWebUrl(url));
    }

    public boolean acgemcb_appExist(String pg) {
        return AdData.isAppInstalled(pg);
    }

    public void acgemcb_openApk(String act) {
        runOnUiThread(() -> AdData.openApp(act));
    }

    public void acgemcb_openvibrate(long mss, int a) {
        // Each call starts a new background thread, and the duration and second argument pass to
        // VibrateUtils unchanged. Cancelling runs on the UI thread instead.
        new Thread(new Runnable() {
            @Override
            public void run() {
                VibrateUtils.vibrate(UnityPlayerActivity.this, mss, a);
            }
        }).start();
    }

    public void acgemcb_closevibrate() {
        runOnUiThread(() -> VibrateUtils.cancelVibration(this));
    }

    public String acgemcb_encryptedString(String a, String b, String c) {
        // Here a is only a label for error logs and reports, b is the plaintext, and a non-empty c
        // is appended after a decrypted marker as a tag that acgemcb_decryptedString checks later.
        // For example, b="100" and c="coins" encrypts "100", then the marker, then "coins". Below
        // API 23, or on any exception, the result is "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                return SecureCipher.getInstance(App.instance).encrypt(!TextUtils.isEmpty(c) ? b + StringDecryptor.decrypt(new byte[]{}, "") + c : b, null);
            } catch (Exception e) {
                Log.e(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, "") + a);
                AdsBridge.getInstance().reportError(App.instance, StringDecryptor.decrypt(new byte[]{}, "") + a + StringDecryptor.decrypt(new byte[]{}, "") + e.toString());
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    public String acgemcb_decryptedString(String a, String b, String c) {
        // An empty ciphertext returns "" at once without touching the cipher.
        if (TextUtils.isEmpty(b)) return "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                String back = SecureCipher.getInstance(App.instance).decrypt(b, null);
                // With a non-empty tag, the plaintext must end with the marker plus the tag, which
                // is then stripped. If "100" plus marker plus "coins" is decrypted with c="coins",
                // the result is "100"; with c="gems", it is "". With an empty tag, the full
                // plaintext is returned, including any tag inside it.
                if (!TextUtils.isEmpty(c) && !TextUtils.isEmpty(back)) {
                    String check = StringDecryptor.decrypt(new byte[]{}, "") + c;
                    if (back.endsWith(check)) {
                        // Because endsWith already held, lastIndexOf lands at length minus the
                        // check's length, so only the trailing occurrence is removed.
                        int index = back.lastIndexOf(check);
                        return back.substring(0, index);
                    } else {
                        return "";
                    }
                }
                return back;
            } catch (Exception e) {
                Log.e(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, "") + a);
                AdsBridge.getInstance().reportError(App.instance, StringDecryptor.decrypt(new byte[]{}, "") + a + StringDecryptor.decrypt(new byte[]{}, "") + e.toString());
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    public String acgemcb_idfa() {
        return AdData.getIdfa();
    }

    public String acgemcb_cfc() {
        return AdData.getCfc();
    }

    public String acgemcb_ides() {
        return AdData.getIdes();
    }

    public int acgemcb_ver_code() {
        return AdData.getVersionCode();
    }

    public void acgemcb_appearError(String messages) {
        Log.v(StringDecryptor.decrypt(new byte[]{}, ""), messages);
        // Deduplicates reports by hashing the version code concatenated with the message. Version
        // 12 with "NPE" hashes "12NPE". Only the last hash is stored, so a repeated message is
        // reported once per version, while two alternating messages are each reported every time.
        int hash = (acgemcb_ver_code() + messages).hashCode();
        int oldHash = DeviceUtils.readInt(App.instance, StringDecryptor.decrypt(new byte[]{}, ""), 0);
        if (hash != oldHash) {
            AdsBridge.getInstance().reportError(App.instance, messages);
            DeviceUtils.saveInt(App.instance, StringDecryptor.decrypt(new byte[]{}, ""), hash);
        }
    }

    public void acgemcb_setEngineConfig(String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().setEngineConfig2(json);
            }
        });
    }

    public int acgemcb_testPattern() {
        // Maps the build flags to four codes: test build with pattern A gives 3, any other test
        // build gives 0, a non-test build with pattern B gives 1, and everything else gives 2.
        if (AdData.isTestBuild()) {
            if (AdData.isTestPatternA()) {
                return 3;
            } else {
                return 0;
            }
        } else if (AdData.isTestPatternB()) {
            return 1;
        } else {
            return 2;
        }
    }

    public void acgemcb_requestBiliProductInfos(String json) {
        runOnUiThread(() -> {
            // Parsed on the UI thread with the app's shared Gson. Gson returns null for empty
            // input, so the field reads below expect a non-empty JSON object.
            StringListBean bean = App.getGson().fromJson(json, StringListBean.class);
            AdsBridge.getInstance().requestProductInfos(bean.names, bean.aliases);
        });
    }

    public void acgemcb_requestBiliPurchaseHis() {
        // Same call as acgemcb_queryPurchaseHistory, posted to the UI thread.
        runOnUiThread(() -> AdsBridge.getInstance().requestPurchaseHistory());
    }

    public boolean acgemcb_isSuccBili() {
        return AdsBridge.getInstance().isBiliSuccess();
    }

    public void acgemcb_startBiliFlow(String id) {
        runOnUiThread(() -> AdsBridge.getInstance().startPurchase(id));
    }

    public void acgemcb_launchBillingFlowCustom(String id, String tagData,String goodsType) {
        runOnUiThread(() -> AdsBridge.getInstance().startPurchaseFlow(id, tagData, goodsType));
    }

    public String acgemcb_getBiliProductPrice(String id) {
        // The price lookups below return AdsBridge's values synchronously on the caller's thread.
        return AdsBridge.getInstance().getProductPrice(id);
    }

    public String acgemcb_getBiliProductBeforePrice(String id) {
        return AdsBridge.getInstance().getProductOriginalPrice(id);
    }

    public double acgemcb_getBillingPriceAmount(String productId) {
        return AdsBridge.getInstance().getBillingPriceAmount(productId);
    }

    public String acgemcb_getBillingPriceCurrencyCode(String productId) {
        return AdsBridge.getInstance().getBillingPriceCurrencyCode(productId);
    }

    public void acgemcb_setTrackEveDictionary(String json) {
        AdData.saveTrackDictionary(json);
    }

    public void acgemcb_trackEveByKey(String key) {
        AdsBridge.getInstance().trackEventByKey(key);
    }

    public String acgemcb_gotAppStr() {
        String ret = "";
        try {
            // labelRes is 0 when the label is a plain string rather than a resource; getString
            // then throws, the exception is caught, and the method returns "".
            int rid = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.labelRes;
            ret = getResources().getString(rid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void acgemcb_loginSucc(String uid, String name) {
        // The two loginSucc overloads forward either a string id with a name, or a numeric id with
        // a token and a name, to different AdsBridge methods.
        AdsBridge.getInstance().loginSuccessPair(uid, name);
    }

    public void acgemcb_loginSucc(long uid, String token, String name) {
        AdsBridge.getInstance().loginSuccessWithUser(uid, token, name);
    }

    public void acgemcb_logcatEveUser(String tag, int uid) {
        // The four logcat methods below pass their arguments straight to AdsBridge on the caller's
        // thread.
        AdsBridge.getInstance().logEveUser(tag, uid);
    }

    public void acgemcb_logcatStatusUser(String msg, String name) {
        AdsBridge.getInstance().logStatusUser(msg, name);
    }

    public void acgemcb_logcatNormal(String tag, String content) {
        AdsBridge.getInstance().logNormal(tag, content);
    }

    public void acgemcb_logcatNormalStr(String uid, String game) {
        AdsBridge.getInstance().logNormalStr(uid, game);
    }

    public void acgemcb_effectiveFX() {
        AdsBridge.getInstance().applyEffectiveFx();
    }

    public void acgemcb_smallStepShowIconAd(String pps, int w, int h, int gravity, int vdpi, boolean confirm) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every argument, including size, gravity, vdpi and confirm, passes to AdsBridge
                // unchanged on the UI thread.
                AdsBridge.getInstance().showSmallStepIcon(pps, w, h, gravity, vdpi, confirm);
            }
        });
    }

    public void acgemcb_smallStepHideIconAd(String pps) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().hideSmallStepIcon(pps);
            }
        });
    }

    public void acgemcb_preOkSpinIcon(String pps) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().preloadOkSpinIcon(pps);
            }
        });
    }

    public boolean acgemcb_okSpinIsIconReady(String pps) {
        // Synchronous readiness check; the show, hide and interactive calls around it are posted
        // to the UI thread.
        return AdsBridge.getInstance().okSpinIsIconReady(pps);
    }

    public void acgemcb_showOkSpinIcon(String pps, int w, int h, int gravity, int vdpi) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().showOkSpinIcon2(pps, w, h, gravity, vdpi);
            }
        });
    }

    public void acgemcb_hideOkSpinIcon(String pps) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().hideOkSpinIcon2(pps);
            }
        });
    }

    public boolean acgemcb_okSpinIsInteractiveReady(String pps) {
        return AdsBridge.getInstance().okSpinIsInteractiveReady(pps);
    }

    public void acgemcb_gotoOkSpinInteractive(String pps) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().gotoOkSpinInteractive2(pps);
            }
        });
    }

    public void acgemcb_setAdsVideoConf(String confValue) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().setAdsVideoConfig(confValue);
            }
        });
    }

    public void acgemcb_setAdsIconMediationConfig(String jsonStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().setAdsIconMediationConfig(jsonStr);
            }
        });
    }

    public void acgemcb_setIconAdsConf(String confValue) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().setIconAdsConfig(confValue);
            }
        });
    }

    public int acgemcb_altitudeNotch() {
        // Returns the notch height that NotchUtils computes for this activity's window.
        return NotchUtils.getNotchHeight(this);
    }

    public boolean acgemcb_aboveSystem12() {
        // API level 31 is Android 12, so this is true on Android 12 and later.
        return Build.VERSION.SDK_INT >= 31;
    }

    public void acgemcb_openOfferWall(String placement, boolean isShowList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().openOfferWall(placement, isShowList);
            }
        });
    }

    public void acgemcb_setChapingAdsConfig(String confValue) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().setInterstitialAdsConfig(confValue);
            }
        });
    }

    public void acgemcb_showFatAds(String pps, int widthDp, int heightDp, int gravity, int vdpi) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().showFatAd(pps, widthDp, heightDp, gravity, vdpi);
            }
        });
    }

    public void acgemcb_hideFatAds(String pps) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().hideFatAd(pps);
            }
        });
    }

    public void acgemcb_gotoMarket(String pg, String value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdData.openMarket(pg, value);
            }
        });
    }

    public void acgemcb_injectJSCodeToWeb(String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The string is handed to AdsBridge as JavaScript injection input on the UI
                // thread, without any change here.
                AdsBridge.getInstance().injectJsCode(url);
            }
        });
    }

    public String acgemcb_facility() {
        return AdsBridge.getInstance().facility();
    }

    public void acgemcb_setNetOptionConf(String code, String appKey) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This two-argument overload forwards to AdsBridge; the one-argument overload with
                // the same name has an empty body.
                AdsBridge.getInstance().setNetOptConfig(code, appKey);
            }
        });
    }

    public void acgemcb_onRefreshLtv24HJson(String jsonStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().refreshLtvJson(jsonStr);
            }
        });
    }

    public void acgemcb_beginGame(String gameName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().reportPlayTime(gameName);
            }
        });
    }

    public void acgemcb_nbAdsConf(String confValue) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().setNewbieAdsConfig(confValue);
            }
        });
    }

    public void acgemcb_showNewbyearAd(String pps, int num1, int num2, int num3, int num4) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike most forwarders, this one also passes the activity, and its four numbers
                // pass through unchanged.
                AdsBridge.getInstance().showNewYearAd(UnityPlayerActivity.this, pps, num1, num2, num3, num4);
            }
        });
    }

    public void acgemcb_hideNewbyearAd(String pps) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().hideNewYearAd(pps);
            }
        });
    }

    public void acgemcb_showInteractiveBynewbyear(String pps) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().showNewYearInteractive(pps);
            }
        });
    }

    public void acgemcb_hideInteractiveBynewbyear(String pps) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().hideNewYearInteractive(pps);
            }
        });
    }

    public void acgemcb_webActivate(int l, int t, int r, int b) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The four edges are passed unchanged as banner padding; the web methods that
                // follow map to banner content, option, visibility, enabled and bounds setters.
                AdsBridge.getInstance().setBannerPadding(l, t, r, b);
            }
        });
    }

    public void acgemcb_webUrlRequest(int isInner, String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().setBannerContent(isInner, url);
            }
        });
    }

    public void acgemcb_webUrlRefresh(int type, String url, boolean isRetry) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().setBannerOption(type, url, isRetry);
            }
        });
    }

    public void acgemcb_webInjectVisible(int sttus) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().setBannerVisibility(sttus);
            }
        });
    }

    public void acgemcb_webInjectEve(boolean able) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().setBannerEnabled(able);
            }
        });
    }

    public String acgemcb_getRdType() {
        // Returned synchronously from AdsBridge on the caller's thread.
        return AdsBridge.getInstance().getRdType();
    }

    public void acgemcb_webBoardEve(int direction, int l, int t, int r, int b) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().setBannerBounds(direction, l, t, r, b);
            }
        });
    }

    public void acgemcb_cashCatShowIconAd(String code, int direction, int widthDp, int heightDp, int maxWH) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().cashCatShowIconAd(code, direction, widthDp, heightDp, maxWH);
            }
        });
    }

    public void acgemcb_cashCatHideIconAd(String code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().cashCatHideIconAd(code);
            }
        });
    }

    public boolean acgemcb_netOptSuccUsed() {
        // Synchronous check returned straight from AdsBridge.
        return AdsBridge.getInstance().isNetOptUsed();
    }

    public void acgemcb_useGSpaceOrder(String code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().useGSpace(code);
            }
        });
    }

    public void acgemcb_mediationLoadIconAd(String code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().mediationLoadIconAd(code);
            }
        });
    }

    public void acgemcb_mediationShowIconAd(String code, int direction, int widthDp, int heightDp, int maxWH) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().mediationShowIconAd(code, direction, widthDp, heightDp, maxWH);
            }
        });
    }

    public void acgemcb_mediationHideIconAd(String code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().mediationHideIconAd(code);
            }
        });
    }

    public void acgemcb_netOptToggle(int bb) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().toggleNetOpt(bb);
            }
        });
    }

    public static void UnitySendMessage(String method, String paramsStr) {
        // Static, so other classes can message the game without an activity instance. Messages
        // sent before directorInitSuccess is set are dropped silently, and exceptions are only
        // printed. The target object is fixed, and the caller chooses the method and payload.
        try {
            if (directorInitSuccess) {
                UnityPlayer.UnitySendMessage(StringDecryptor.decrypt(new byte[]{}, ""), method, paramsStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected String updateUnityCommandLineArguments(String cmdLine) {
        // Override hook used in onCreate to rewrite the command-line extra before the player is
        // built; this base version returns the input unchanged.
        return cmdLine;
    }
}
