/*
 * Abstract loader for one ad from one network. load() marks the AdInstance with status 1, stamps
 * load_time and, when AdCache already holds an ad, finishes at once; otherwise it arms a
 * main-looper timeout and calls innerLoad(), which subclasses override to start the network
 * request. Subclasses report back through onAdLoaded or onAdLoadError, which cancel the timer, set
 * status 2 or 3, record an event and pass the result to the load listener. Display events flow
 * through notifyAdAction to the action listener, where COMPLETE sets a flag that CLOSED reports
 * before destroy() runs.
 */
package ad.types;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ad.core.AdError2;
import ad.core.AdFormat;
import ad.core.AdInstance;
import ad.types.AdCallbacks.AdActionListener;
import ad.types.AdCallbacks.AdActionListener.AdAction;
import ad.types.AdCallbacks.AdLoadListener2;
import ads.loader.AdCache;
import app.stats3.AdDisplayHelper;

import java.util.Map;

/**
 * 用于加载单个广告的加载器
 */
public abstract class AdLoader {

    /**
     * Timeout in milliseconds, 60 * 1000 = 60000, read by load() when it arms the timeout message,
     * so a subclass must change it before load() is called.
     */
    protected long TIMEOUT_DEF = 60 * 1000L;
    public String mSpotId;
    /**
     * Set on AD_ACTION_COMPLETE and passed to onAdClosed; only resetFullAdHasComplete clears it,
     * so a reused loader keeps the old value.
     */
    private boolean mRewardedAdHasComplete;
    private AdInstance mAdInfo;
    private Context mContext;
    private AdLoadListener2 mAdLoadInnerListener;
    private AdActionListener mAdActionListener;
    protected Map<String, Object> mLocalExtras;

    private static final int MSG_TIMEOUT = 7;
    /*
     * 超时计时器
     * */
    private final Handler mHandler;

    public AdLoader(Context context, final String adPlacementId, final Map<String, Object> serverExtras) {
        mContext = context;

        mSpotId = adPlacementId;
        mLocalExtras = serverExtras;

        // Bound to the main looper, so the timeout's onAdLoadError runs on the main thread
        // whatever thread called load().
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) return;
                switch (msg.what) {
                    case MSG_TIMEOUT:
                        onAdLoadError(AdError2.TIMEOUT);
                }
            }
        };
    }

    /**
     * @return 广告格式。
     */
    public abstract AdFormat getAdFormat();

    /**
     * @return mSpotId
     */
    public String getSpotId() {
        return mSpotId;
    }

    /**
     * @return 所使用的广告平台
     */
    public abstract String getNetworkId();

    /**
     * @return The context.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Checks to see if the ad has loaded.
     *
     * @return Returns true if the ad has loaded, otherwise returns false.
     */
    public abstract boolean isAdReady();

    /**
     * @return 广告平台的广告位ID。
     */
    public abstract String getTrackKey();

    /**
     * @return 广告详情，默认为空字符串。
     */
    public String getAdDetail() {
        return "";
    }

    /**
     * @return 广告被加载的广告位 ID。
     */
    public String getPlacementId() {
        // Empty string until load() has stored an AdInstance.
        return mAdInfo == null ? "" : mAdInfo.getPlacementId();
    }

    /**
     * @return 广告出价，若没有广告信息，则返回 -1。
     */
    public long getBid() {
        return mAdInfo == null ? -1 : mAdInfo.getBid();
    }

    /**
     * @return 加载此广告的全部信息类，仅用于返回加载状态与错误等情况。
     */
    public AdInstance getAdInfo() {
        return mAdInfo;
    }

    /**
     * 加载广告
     *
     * @param adInfo 加载此广告的全部信息类。
     */
    public void load(AdInstance adInfo) {
        // Status 1 here is later replaced by 2 in onAdLoaded or by 3 in onAdLoadError.
        adInfo.setStatus(1);
        mAdInfo = adInfo;
        // Start stamp that getLoadDuration subtracts from the current time.
        mAdInfo.putLong("load_time", System.currentTimeMillis());
        // A cache hit completes synchronously with fromCache true and returns before the timer is
        // armed, so no timeout applies to it.
        BaseAd ad = AdCache.getInstance().getAd(adInfo);
        if (ad != null) {
            onAdLoaded(ad, true);
            return;
        }
        // Armed before innerLoad so a request that never calls back still ends in
        // AdError2.TIMEOUT; a synchronous throw is caught below, and onAdLoadError then removes
        // the timer.
        mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_DEF);
        try {
            innerLoad();
        } catch (Throwable e) {
            onAdLoadError(new AdError2(AdError2.UNKNOWN.getErrorCode(), e.getMessage()));
            AdDisplayHelper.recordException(mContext, mAdInfo, e);
        }
    }

    /**
     * Does nothing by default; without an override the load ends only when the TIMEOUT_DEF message
     * fires.
     */
    public void innerLoad() {

    }

    /**
     * 无附加参数，调用 {@link #notifyAdAction(AdAction, Map)}
     *
     * @param action AD_ACTION_IMPRESSION_ERROR, AD_ACTION_IMPRESSION, AD_ACTION_CLICKED, AD_ACTION_COMPLETE, AD_ACTION_CLOSED
     */
    public void notifyAdAction(AdAction action) {
        notifyAdAction(action, null);
    }

    /**
     * 广播广告播放事件
     *
     * @param action AD_ACTION_IMPRESSION_ERROR, AD_ACTION_IMPRESSION, AD_ACTION_CLICKED, AD_ACTION_COMPLETE, AD_ACTION_CLOSED
     * @param extra  只有在播放错误时才能传递一个 Map<String,Object> 类型的参数，请使用 key=adError, value=AdError2 类型
     */
    protected void notifyAdAction(AdAction action, Map<String, Object> extra) {
        // With no action listener every action is dropped, including the completion flag and the
        // destroy() on close.
        if (null == mAdActionListener) return;
        switch (action) {
            case AD_ACTION_IMPRESSION_ERROR:
                AdError2 error = AdError2.UNKNOWN;
                // Falls back to UNKNOWN when extra is null or its adError entry is missing or not
                // an AdError2.
                if (extra != null && extra.get("adError") instanceof AdError2) {
                    error = (AdError2) extra.get("adError");
                }
                mAdActionListener.onAdError(error);
                break;
            case AD_ACTION_IMPRESSION:
                mAdActionListener.onAdImpression();
                break;
            case AD_ACTION_CLICKED:
                mAdActionListener.onAdClicked();
                break;
            case AD_ACTION_COMPLETE:
                mAdActionListener.onAdCompleted();
                mRewardedAdHasComplete = true;
                break;
            case AD_ACTION_CLOSED:
                mAdActionListener.onAdClosed(mRewardedAdHasComplete);
                // Teardown follows the close callback, so the listener still sees the loader
                // intact.
                destroy();
                break;
        }
    }

    public void resetFullAdHasComplete() {
        mRewardedAdHasComplete = false;
    }

    /**
     * 释放当前占用的对象
     * <p> 若各平台有必须主动释放的成员对象，请重载此方法。
     * <p> 为了加套防止泄漏，请在不用的时候主动调用 destroy().
     */
    protected void destroy() {

    }

    /**
     * 广告平台渠道广告被加载
     *
     * @param ad 加载完成的广告
     */
    public void onAdLoaded(BaseAd ad) {
        onAdLoaded(ad, false);
    }

    protected void onAdLoaded(BaseAd ad, boolean fromCache) {
        // A null ad is reported as NO_FILL instead of a success.
        if (ad == null) {
            onAdLoadError(AdError2.NO_FILL);
            return;
        }
        // Clears every pending message, so the timeout cannot later report an error for a load
        // that succeeded.
        mHandler.removeCallbacksAndMessages(null);
        mAdInfo.updateBid(ad.getBid());
        mAdInfo.setStatusFromCache(2, fromCache);
        AdDisplayHelper.recordEvent(mContext, mAdInfo, "loaded_success", null);
        // Read once into a local so the null check and the call use the same listener.
        AdLoadListener2 innerListener = mAdLoadInnerListener;
        if (null != innerListener) {
            innerListener.onInstanceLoaded(mAdInfo, ad);
        }
    }

    /**
     * 广告平台渠道广告加载超时，或异常失败等各种加载失败时，调用此方法
     *
     * @param error 对应的错误信息
     */
    public void onAdLoadError(AdError2 error) {
        // Cancels the timer so an error reported here is not followed by a second TIMEOUT error.
        mHandler.removeCallbacksAndMessages(null);
        mAdInfo.setStatusWithError(3, error);
        AdDisplayHelper.recordEvent(mContext, mAdInfo, "loaded_error", error);
        AdLoadListener2 innerListener = mAdLoadInnerListener;
        if (null != innerListener) {
            innerListener.onInstanceLoadError(mAdInfo, error);
        }
    }

    protected long getLoadDuration() {
        // Uses the load_time stamp from load(), with 0 as the default when it is absent.
        return System.currentTimeMillis() - mAdInfo.getLongExtra("load_time", 0);
    }

    public void setAdActionListener(AdActionListener adActionListener) {
        mAdActionListener = adActionListener;
    }

    public void setAdLoadListener(AdLoadListener2 listener) {
        mAdLoadInnerListener = listener;
    }
}
