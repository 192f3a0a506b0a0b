/*
 * Wraps the RXSDK reward video API in one shared manager that loads a single ad at a time and
 * relays its events to one RewardVideoListener. init must come first: it records the context and
 * unit id and starts the SDK, and a successful SDK start posts the first loadAd to the main
 * thread. loadAd runs only when the SDK is up, a unit id is set, no load is pending, a network is
 * connected and no ad is on screen. Closing an ad starts the next load, and tryShowAd starts one
 * when nothing is ready. The loading and adShowing flags are shared between these entry points and
 * the SDK callbacks.
 */
package reward;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.reward.RXRewardVideoAd;
import com.alrebex.out.reward.RXRewardVideoEventListener;

import adsdk.Analytics;

/**
 * Description:激励视频广告
 */

public class RewardVideoManager {

    /**
     * Log tag used by the init failure message and the load-request debug line.
     */
    private static String TAG = decoder.StringDecoder.decode(new byte[]{}, "");
    /**
     * Created lazily on the first getInstance call and then reused.
     */
    private static RewardVideoManager instance = null;

    /**
     * Set only by the SDK init callbacks; loadAd returns at once while it is false, so loads
     * before init finishes do nothing.
     */
    private boolean sdkInitialized = false;
    /**
     * Application passed to init; loadAd reads it only after sdkInitialized is true.
     */
    private Context mContext;
    private boolean mIsDebug = false;
    /**
     * Unit id stored by init before the SDK starts, so the post-init load can use it.
     */
    private String adUnitId = null;
    /**
     * True from onAdShow until onAdClose or onAdShowFail; while true, loadAd does not request a
     * new ad.
     */
    private boolean adShowing = false;
    /**
     * Guards against overlapping requests; cleared by a load result, the timeout, onAdShow or
     * onAdClose.
     */
    private boolean loading=false;


    /**
     * Bound to the main looper, so the post-init load and the timeout both run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Timeout task: it only clears loading, so a request that never answers stops blocking later
     * loadAd calls.
     */
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            loading=false;
        }
    };


    private RewardVideoManager() {

    }

    /**
     * Checks for null, and the first call creates the instance.
     */
    public static RewardVideoManager getInstance(){

        if (instance == null) {
            instance = new RewardVideoManager();
        }

        return instance;
    }


    /**
     * Verbose logging that is printed only when the app was built debuggable.
     */
    private void logDebug(String tag,String msg){
        if(mIsDebug){
            android.util.Log.v(tag, msg);
        }
    }

    /**
     * 判断Apk包是否是Debug模式
     *
     * @param context 上下文对象
     * @return true表示Debug apk否则为release
     */
    private boolean isDebug(Context context) {
        // Tests the FLAG_DEBUGGABLE bit of the application flags.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Suppresses the API-level lint warning for the API 21+ calls guarded below.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isNetworkAvailable(Context context) {
        try {
            // Any exception inside this block is caught below and the method returns false.
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(decoder.StringDecoder.decode(new byte[]{}, ""));
            if (cm == null) {
                return false;
            }

            // 判断当前是否有可用连接
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // With no active network there is nothing to check further.
            if (activeNetwork == null) {
                return false;
            }

            if (!activeNetwork.isAvailable()) {
                return false;
            }
            // On API 21+ it returns true for the first non-VPN network in CONNECTED state, so a
            // VPN alone does not count as connected.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Network[] networks = cm.getAllNetworks();
                for (Network network : networks) {
                    NetworkInfo ni = cm.getNetworkInfo(network);
                    if (ni != null) {
                        if (ni.getType() != ConnectivityManager.TYPE_VPN) {
                            if (ni.getState().equals(NetworkInfo.State.CONNECTED)) {
                                return true;
                            }
                        }
                    }
                }
            } else {
                // Before API 21 it returns true if any network is connected.
                NetworkInfo[] netInfos = cm.getAllNetworkInfo();
                if (netInfos == null) {
                    return false;
                }
                for (NetworkInfo net : netInfos) {
                    if (net.isConnected()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Errors are printed and then treated as no network.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Expects an Application, so the stored context is the app-wide one.
     */
    public void init(Application context, String appID, String unitID) {

        mContext = context;
        // Reading the debug flag first lets logDebug work during init.
        mIsDebug = isDebug(context);

        // A missing or rejected app id logs a message and returns, so the SDK is never started and
        // no ad is loaded.
        if (TextUtils.isEmpty(appID) || TextUtils.equals(appID, decoder.StringDecoder.decode(new byte[]{}, ""))) {
            android.util.Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // The unit id is stored before the SDK init so the load posted on success can read it.
        setAdUnitId(unitID);

        RXSDK.INSTANCE.init(appID, new RXSDK.RXSDKInitListener() {
            @Override
            public void onSDKInitSuccess() {
                android.util.Log.v(decoder.StringDecoder.decode(new byte[]{}, ""), decoder.StringDecoder.decode(new byte[]{}, ""));
                sdkInitialized = true;

                // The first load goes through the main-thread handler, so it does not run inside
                // the SDK callback.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadAd();
                    }
                });

            }

            @Override
            public void onSDKInitFailure(@NonNull RXError rxError) {
                android.util.Log.v(decoder.StringDecoder.decode(new byte[]{}, ""), decoder.StringDecoder.decode(new byte[]{}, "")+rxError.getMsg());
                // After a failed init, later loadAd and tryShowAd calls do nothing.
                sdkInitialized = false;

            }
        });

    }


    private void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Called on every load result so the pending timeout does not fire later.
     */
    private void cancelTimeout(){
        try {
            loading=false;
            mHandler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each guard returns quietly with no listener callback, so a caller cannot tell which check
     * stopped the load.
     */
    private void loadAd() {
        if(!sdkInitialized){
            return;
        }

        // Same empty-or-rejected test that init applies to the app id.
        if (TextUtils.isEmpty(adUnitId) || TextUtils.equals(adUnitId, decoder.StringDecoder.decode(new byte[]{}, ""))) {
            return;
        }

        if(loading){
            return;
        }

        if(!isNetworkAvailable(mContext)){
            return;
        }

        if (adShowing) {
            return;
        }

        // Set before the request is issued; the timeout posted at the end of the method clears it
        // after 8 * 1000 = 8000 ms if no result has come back.
        loading=true;

        RXSDK.INSTANCE.createRXSdkAd().loadRewardVideo(adUnitId, new RXSdkAd.RXRewardVideoAdListener() {
            @Override
            public void success(@NonNull RXAdInfo rxAdInfo, @NonNull RXRewardVideoAd rewardVideoAd) {

                android.util.Log.v(decoder.StringDecoder.decode(new byte[]{}, ""), decoder.StringDecoder.decode(new byte[]{}, ""));

                // Stops the timeout and allows the next load.
                cancelTimeout();

                // Replaces any earlier ad; showAd and isAdReady use this reference.
                RewardVideoManager.this.rewardVideoAd = rewardVideoAd;

                rewardVideoAd.setRewardVideoEventListener(new RXRewardVideoEventListener() {
                    @Override
                    public void onAdShow(@NonNull RXAdInfo rxAdInfo) {
                        logDebug(decoder.StringDecoder.decode(new byte[]{}, ""), decoder.StringDecoder.decode(new byte[]{}, ""));
                        // Marks the ad on screen so no load starts while it plays.
                        adShowing = true;
                        loading=false;
                        // Reports the show to Analytics, passing the unit id as both session id
                        // and impression id, with an ecpm of 0.0.
                        logAd(decoder.StringDecoder.decode(new byte[]{}, ""), decoder.StringDecoder.decode(new byte[]{}, ""), rxAdInfo.getUnitId(), decoder.StringDecoder.decode(new byte[]{}, ""), decoder.StringDecoder.decode(new byte[]{}, ""), 0.0, "", "", decoder.StringDecoder.decode(new byte[]{}, ""), rxAdInfo.getUnitId());
                        if (listener != null) {
                            listener.onAdShow(rxAdInfo);
                        }

                    }

                    @Override
                    public void onAdClick(@NonNull RXAdInfo rxAdInfo) {
                        logDebug(decoder.StringDecoder.decode(new byte[]{}, ""), decoder.StringDecoder.decode(new byte[]{}, ""));
                        logAd(decoder.StringDecoder.decode(new byte[]{}, ""), decoder.StringDecoder.decode(new byte[]{}, ""), rxAdInfo.getUnitId(), decoder.StringDecoder.decode(new byte[]{}, ""), decoder.StringDecoder.decode(new byte[]{}, ""), 0.0, "", "", decoder.StringDecoder.decode(new byte[]{}, ""), rxAdInfo.getUnitId());
                        if (listener != null) {
                            listener.onAdClick(rxAdInfo);
                        }
                    }

                    @Override
                    public void onAdClose(@NonNull RXAdInfo rxAdInfo) {
                        logDebug(decoder.StringDecoder.decode(new byte[]{}, ""), decoder.StringDecoder.decode(new byte[]{}, ""));
                        // Clears the showing flag before the reload below, because loadAd returns
                        // while an ad is showing.
                        adShowing = false;

                        logAd(decoder.StringDecoder.decode(new byte[]{}, ""), decoder.StringDecoder.decode(new byte[]{}, ""), rxAdInfo.getUnitId(), decoder.StringDecoder.decode(new byte[]{}, ""), decoder.StringDecoder.decode(new byte[]{}, ""), 0.0, "", "", decoder.StringDecoder.decode(new byte[]{}, ""), rxAdInfo.getUnitId());
                        if (listener != null) {
                            listener.onAdClose(rxAdInfo);
                        }
                        // Clears loading so the reload below is not blocked.
                        loading=false;

                        // Preloads the next ad as soon as the current one closes.
                        loadAd();

                    }

                    @Override
                    public void onRewarded(@NonNull RXAdInfo rxAdInfo) {
                        logDebug(decoder.StringDecoder.decode(new byte[]{}, ""), decoder.StringDecoder.decode(new byte[]{}, ""));
                        logAd(decoder.StringDecoder.decode(new byte[]{}, ""), decoder.StringDecoder.decode(new byte[]{}, ""), rxAdInfo.getUnitId(), decoder.StringDecoder.decode(new byte[]{}, ""), decoder.StringDecoder.decode(new byte[]{}, ""), 0.0, "", "", decoder.StringDecoder.decode(new byte[]{}, ""), rxAdInfo.getUnitId());
                        if (listener != null) {
                            listener.onRewarded(rxAdInfo);
                        }
                    }

                    @Override
                    public void onAdShowFail(@NonNull RXAdInfo rxAdInfo, @NonNull RXError rxError) {
                        logDebug(decoder.StringDecoder.decode(new byte[]{}, ""), decoder.StringDecoder.decode(new byte[]{}, "")+rxError.getMsg());

                        // Clears the loading state and the showing flag, but starts no reload; the
                        // next tryShowAd call will start one.
                        cancelTimeout();
                        adShowing = false;
                        if (listener != null) {
                            listener.onAdShowFail(rxAdInfo, rxError);
                        }
                    }
                });

                // The listener gets the loaded ad only after the event listener above is attached.
                if (listener != null) {
                    listener.success(rxAdInfo, rewardVideoAd);
                }

            }

            @Override
            public void failure(@NonNull RXAdInfo rxAdInfo, @NonNull RXError rxError) {
                android.util.Log.v(decoder.StringDecoder.decode(new byte[]{}, ""), decoder.StringDecoder.decode(new byte[]{}, "")+rxError.getMsg());

                // A load failure clears loading so tryShowAd can try again.
                cancelTimeout();

                if (listener != null) {
                    listener.failure(rxAdInfo, rxError);
                }

            }
        });

        //超时
        mHandler.postDelayed(runnable,8*1000);

        logDebug(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Only one listener is kept; setting a new one replaces the old, and a null listener means
     * events are not forwarded.
     */
    private RewardVideoListener listener;

    public void setListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * The most recently loaded ad, or null before the first successful load.
     */
    private RXRewardVideoAd rewardVideoAd;


    /**
     * Needs both a loaded ad and the SDK reporting it ready.
     */
    private boolean isAdReady() {
        return rewardVideoAd != null && rewardVideoAd.isReady();
    }


    /**
     * Does nothing when no ready ad exists; it neither loads nor reports anything.
     */
    public void showAd() {

        if(isAdReady()){
            rewardVideoAd.show();
        }

    }


    /**
     * Only reports readiness and never shows the ad; when nothing is ready it starts a load and
     * returns false, so callers call showAd after a true result.
     */
    public boolean tryShowAd() {
        if (isAdReady()) {
            return true;
        } else {
            loadAd();
            return false;
        }
    }

    /**
     * Forwards all ten fields unchanged to Analytics.logAd.
     */
    private void logAd(String logName,String uuid,String sessionId,String adType,String adFormat,double ecpm,String country,String adPlacement,String category,String impressionId){
        Analytics.logAd(logName,uuid,sessionId,adType,adFormat,ecpm,country,adPlacement,category,impressionId);
    }


}
