/*
 * Singleton that drives the ad SDK for the host app: it initializes the SDK, places interactive ad
 * views over an activity's content, and keeps one rewarded video ad loaded. init must run first,
 * because its completion callback sets the flag that gates interactive show and hide calls and
 * rewarded loading, and it then posts the first rewarded load to the main thread. Interactive
 * views sit in one transparent full-screen container, either as a single shared view or, in
 * per-placement mode, as one view per placement id kept in a map. The container moves to whichever
 * activity is passed in. Rewarded loading runs on two flags, loading and showing, which SDK
 * callbacks or an 8-second main-thread timeout clear, and a new load starts after each close.
 */
package app.ads.bridge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adfly.sdk.core.AdError;
import com.adfly.sdk.core.AdFlySdk;
import com.adfly.sdk.core.AdflyAd;
import com.adfly.sdk.core.SdkConfiguration;
import com.adfly.sdk.core.SdkInitializationListener;
import com.adfly.sdk.interactive.InteractiveAdListener;
import com.adfly.sdk.interactive.InteractiveAdView;
import com.adfly.sdk.rewardedvideo.RewardedVideoAd;
import com.adfly.sdk.rewardedvideo.RewardedVideoListener;

import java.util.HashMap;
import java.util.Map;

import adsdk.Analytics;

import evdador.AdEventListener;
import evdador.AdListener;

import strings.StringDecoder;

public class AdManager {
	
    /**
     * Log tag used by every Log.v and logDebug call in this class.
     */
    private static String TAG = StringDecoder.decode(new byte[] {}, "");
	
	/**
	 * Created lazily by getInstance; no lock guards its creation.
	 */
	private static AdManager instance = null;
	private Context mContext = null;
	private boolean initialized = false;
	private boolean mIsDebug = false;
	/**
	 * The single shared view used when per-placement mode is off, created on the first
	 * showInteractive call.
	 */
	private InteractiveAdView interactiveAdView = null;
	/**
	 * Placement id to view, used only in per-placement mode and created on first use.
	 */
	private Map<String,InteractiveAdView> interactiveAdViews = null;
	/**
	 * Chooses which of the two show paths showInteractiveAd takes and how visibility and hiding
	 * are judged; init sets it to false.
	 */
	private boolean perPlacementMode = false;
	/**
	 * Starts at 15 and is replaced by a 10dp pixel value in setPerPlacementMode.
	 */
	private int offsetPx = 15;
	/**
	 * Transparent full-screen layer shared by both modes; it holds the ad view or views and is
	 * reattached when the activity changes.
	 */
	private FrameLayout container = null;
	private Activity mActivity = null;
	private AdEventListener interactiveListener = null;
	/**
	 * The activity the container was last attached to, compared with the incoming activity to
	 * decide whether to move the container.
	 */
	private Activity currentActivity = null;
	private AdListener adEventListener = null;
	
	//rewarded
	private String rewardedUnitId = null;
	/**
	 * Receives every rewarded callback after this class has updated its own flags.
	 */
	private AdData rewardedListener;
	private RewardedVideoAd rewardedAd;
	/**
	 * True from onRewardedAdShowed until close or show error; while true, loadRewardedAd does
	 * nothing.
	 */
	private boolean rewardedShowing = false;
	/**
	 * Blocks repeat loads until a load result, a show, a close or the timeout runnable clears it.
	 */
	private boolean rewardedLoading = false;
	
	/**
	 * Bound to the main looper, so the first rewarded load and the load timeout both run on the UI
	 * thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Timeout body, posted after each load; it only clears the loading flag so that a stuck load
	 * no longer blocks later loads.
	 */
	private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            rewardedLoading = false;
        }
    };
	
	
	private AdManager() {
	}

	/**
	 * Returns the one shared instance, creating it on first call; state set by init and the
	 * setters persists across all callers.
	 */
	public static AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}
	
	/**
	 * Writes only when the app was built debuggable, as found by init through isDebug.
	 */
	private void logDebug(String TAG, String log){
		if (mIsDebug){
            Log.v(TAG, log);
		}
	}
	
	/**
	 * Reads the debuggable bit of the application's flags, so the result follows the build type,
	 * not a runtime setting.
	 */
	private boolean isDebug(Context mContext) {
        ApplicationInfo info = mContext.getApplicationInfo();
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
	
    /**
     * Converts dp to pixels and adds 0.5 before truncating, which rounds positive values: 10dp at
     * density 1.5 gives 15.5, stored as 15; at density 2.0 it gives 20.
     */
    private int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    
    /**
     * Returns true only when an active network exists and is available and at least one network
     * reports itself connected; any exception yields false.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectMgr = (ConnectivityManager)
                    context.getSystemService(StringDecoder.decode(new byte[] {}, ""));
            if (connectMgr == null) {
                return false;
            }
            NetworkInfo nw = connectMgr.getActiveNetworkInfo();
            if ((nw == null) || !nw.isAvailable()) {
                return false;
            }

            // From API 21 each network is checked separately, and VPN-type networks are skipped,
            // so a VPN alone does not count as connected.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final Network[] networks = connectMgr.getAllNetworks();
                for (final Network n : networks) {
                    NetworkInfo netInfo = connectMgr.getNetworkInfo(n);
                    if (netInfo != null && netInfo.getType() != ConnectivityManager.TYPE_VPN &&
                            netInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                }
            } else {
                // Older APIs use the whole NetworkInfo array, and any connected entry of any type
                // is enough.
                NetworkInfo[] allNetInfos = connectMgr.getAllNetworkInfo();
                if (allNetInfos == null) {
                    return false;
                }

                // check All network states
                for (NetworkInfo netInfo : allNetInfos) {
                    if (netInfo.isConnected()) {
                        return true;
                    }
                }
            }
            return false;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Besides the mode flag, this resolves offsetPx against the display density, so mContext must
     * already be set, as it is in init.
     */
    private void setPerPlacementMode(boolean enabled) {
    	perPlacementMode = enabled;
        offsetPx = dipToPx(mContext, 10);
    }
	
	/**
	 * Single-view path: it builds the container and shared view once, keeps the container in the
	 * given activity, moves the view to posX/posY and asks the SDK to show only when needed.
	 * isDefaultNativeAd decides whether callbacks go to the listeners or to analytics.
	 */
	private void showInteractive(Activity context,final String placementId, final int width, final int height, final int posX, final int posY, boolean isSubscribeClicked, boolean isDefaultNativeAd){
		final Activity activity = context;
		final boolean forwardEvents = isDefaultNativeAd;
		// A click on subscribe suppresses a reload of an already visible ad; the two cases below
		// force it back on.
		boolean showAd = !isSubscribeClicked;
		
		// First call only: the container is attached to the passed activity, while the views are
		// built with the context stored by setActivity.
		if (container == null){
	    	container = new FrameLayout(mActivity);
		    container.setBackgroundColor(Color.TRANSPARENT);
        	FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			activity.addContentView(container, lp);

    		FrameLayout.LayoutParams adViewLayout =
            	        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	    interactiveAdView = new InteractiveAdView(mActivity);
           	container.addView(interactiveAdView, adViewLayout);
    		
           	// The listener captures this call's activity, placement and geometry, so later calls
           	// with other values reuse the first call's values in their callbacks.
           	interactiveAdView.setAdListener(new InteractiveAdListener() {
    			@Override
    			public void onAdLoaded(AdflyAd ad) {
    				Log.v(TAG, StringDecoder.decode(new byte[] {}, ""));
    			}
    			@Override
    			public void onAdLoadFailure(AdflyAd ad, AdError error) {
    				// A load failure always logs; only forwarded views then report to the
    				// interactive listener, with false meaning no ad was shown.
    				Log.v(TAG, StringDecoder.decode(new byte[] {}, "") + error.getErrorCode() + StringDecoder.decode(new byte[] {}, "") + error.getErrorMessage());
    				
    				// Notify the listener of the failure
                    if (forwardEvents){
        		    	if (interactiveListener != null){
        					interactiveListener.onAdEvent(activity, placementId, false, width, height, posX, posY);
        		    	}               	
                    }
    				
    			}
    			@Override
    			public void onAdImpression(AdflyAd ad) {
    		    	// Forwarded impressions notify both listeners; otherwise the impression goes
    		    	// to analytics.
    		    	if (forwardEvents){
    			    	if (interactiveListener != null){
    						interactiveListener.onAdEvent(activity, placementId, true, width, height, posX, posY);
    			    	}
    			    	
    			    	if (adEventListener != null) {
    			    		adEventListener.onAdShow();
    			    	}
    		    	}
    		    	else {
						logAd(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), ad.getUnitId(), StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), 0d, "", "", StringDecoder.decode(new byte[] {}, ""), ad.getUnitId());
    		    	}    				
    			}
    			@Override
    			public void onAdClosed(AdflyAd ad) {
    		    	// Closes reach analytics only for non-forwarded views; forwarded views report
    		    	// no close.
    		    	if (!forwardEvents){
    					logAd(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), ad.getUnitId(), StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), 0d, "", "", StringDecoder.decode(new byte[] {}, ""), ad.getUnitId());
    		    	}	
    			}
    			@Override
    			public void onAdClicked(AdflyAd ad) {
    		    	if (forwardEvents){
    			    	if (adEventListener != null) {
    			    		adEventListener.onAdClicked();
    			    	}
    		    	}
    		    	else {
						logAd(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), ad.getUnitId(), StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), 0d, "", "", StringDecoder.decode(new byte[] {}, ""), ad.getUnitId());
    		    	}
    			}

    			@Override
    			public void onError(AdflyAd ad, AdError error) {
    				Log.v(TAG, StringDecoder.decode(new byte[] {}, "") + error.getErrorCode() + StringDecoder.decode(new byte[] {}, "") + error.getErrorMessage());
    			}
           	});
           	
           	// A newly created view always shows its ad
           	showAd = true;
		}

		// When the activity changes (compared by hash code), the container is detached from its
		// old parent and added to the new activity's content at full size.
		if (container.getParent() != null && currentActivity.hashCode() != activity.hashCode()){
    		((ViewGroup)container.getParent()).removeView(container);
        	FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			activity.addContentView(container, lp);
		}
    	// A container hidden by hideInteractive is shown again and must reload, since its content
    	// may be stale.
    	if (container.getVisibility() != View.VISIBLE) {
    		container.setVisibility(View.VISIBLE);
    		showAd = true;
    	}

        // Position is applied on every call, even when no new ad is requested, so a caller can
        // move an ad without reloading it.
        interactiveAdView.setX(posX);
        interactiveAdView.setY(posY);
        
    	// Example: an existing, visible view called with isSubscribeClicked true keeps its ad and
    	// only moves.
    	if (showAd) {
    		interactiveAdView.showAd(width, height, false, placementId);
    	}            	
    	// Records the activity the container now lives in, for the hash comparison on the next
    	// call.
    	currentActivity = activity;
    }
	
	/**
	 * Per-placement path: same container handling as showInteractive, but each placement id gets
	 * its own view and listener, so hiding and showing one placement leaves the others alone.
	 */
	private void showInteractivePerPlacement(Activity context, final String placementId, final int width, final int height, final int posX, final int posY, boolean isSubscribeClicked, boolean isDefaultNativeAd){
		final Activity activity = context;
		final boolean forwardEvents = isDefaultNativeAd;
		
		// The map and container are built lazily, so the first call in this mode creates both.
		if (interactiveAdViews == null){
			interactiveAdViews = new HashMap<>();
		}
		
		if (container == null){
	    	container = new FrameLayout(mActivity);
		    container.setBackgroundColor(Color.TRANSPARENT);
        	FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			activity.addContentView(container, lp);
		}
		// Moves the whole container, with every placement view in it, when the activity changes.
		if (container.getParent() != null && currentActivity.hashCode() != activity.hashCode()){
    		((ViewGroup)container.getParent()).removeView(container);
        	FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			activity.addContentView(container, lp);
		}
		
		InteractiveAdView view = null;
		// A missing key leaves view null, which leads to the creation branch below.
		if (interactiveAdViews.containsKey(placementId)){
			view = interactiveAdViews.get(placementId);
		}

		// As in the single-view path, a subscribe click skips the reload unless the view is new or
		// was hidden.
		boolean showAd = !isSubscribeClicked;

		// A new view is added to the container and stored under its placement id before its
		// listener is set; a repeat id reuses the stored view.
		if (view == null){
			view = new InteractiveAdView(mActivity);
    		FrameLayout.LayoutParams adViewLayout =
        	        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			container.addView(view, adViewLayout);
           	interactiveAdViews.put(placementId, view);
           	
           	view.setAdListener(new InteractiveAdListener() {
    			@Override
    			public void onAdLoaded(AdflyAd ad) {
    				Log.v(TAG, StringDecoder.decode(new byte[] {}, ""));
    			}
    			@Override
    			public void onAdLoadFailure(AdflyAd ad, AdError error) {
    				Log.v(TAG, StringDecoder.decode(new byte[] {}, "") + error.getErrorCode() + StringDecoder.decode(new byte[] {}, "") + error.getErrorMessage());
    				
    				// Notify the listener of the failure
                    if (forwardEvents){
        		    	if (interactiveListener != null){
        					interactiveListener.onAdEvent(activity, placementId, false, width, height, posX, posY);
        		    	}               	
                    }
    				
    			}
    			@Override
    			public void onAdImpression(AdflyAd ad) {
    		    	if (forwardEvents){
    			    	if (interactiveListener != null){
    						interactiveListener.onAdEvent(activity, placementId, true, width, height, posX, posY);
    			    	}
    			    	
    			    	if (adEventListener != null) {
    			    		adEventListener.onAdShow();
    			    	}
    		    	}
    		    	else {
						logAd(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), ad.getUnitId(), StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), 0d, "", "", StringDecoder.decode(new byte[] {}, ""), ad.getUnitId());    
    		    	}    				
    			}
    			@Override
    			public void onAdClosed(AdflyAd ad) {
    		    	if (!forwardEvents){
    					logAd(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), ad.getUnitId(), StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), 0d, "", "", StringDecoder.decode(new byte[] {}, ""), ad.getUnitId());    
    		    	}	
    			}
    			@Override
    			public void onAdClicked(AdflyAd ad) {
    		    	if (forwardEvents){
    			    	if (adEventListener != null) {
    			    		adEventListener.onAdClicked();
    			    	}
    		    	}
    		    	else {
						logAd(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), ad.getUnitId(), StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), 0d, "", "", StringDecoder.decode(new byte[] {}, ""), ad.getUnitId());    
    		    	}
    			}

    			@Override
    			public void onError(AdflyAd ad, AdError error) {
    				Log.v(TAG, StringDecoder.decode(new byte[] {}, "") + error.getErrorCode() + StringDecoder.decode(new byte[] {}, "") + error.getErrorMessage());
    			}
           	});           	
           	
           	// Must show if create for first time
           	showAd = true;
		}
		
    	// Only this placement's view is checked, because hideInteractive in this mode hides single
    	// views, not the container.
    	if (view.getVisibility() != View.VISIBLE) {
    		view.setVisibility(View.VISIBLE);
    		showAd = true;
    	}
    	
    	
        view.setY(posY);
        view.setX(posX);
        
    	if (showAd) {
    		view.showAd(width, height, false, placementId);
    	}            	
    	currentActivity = activity;
    }

	/**
	 * Stores the context and debug flag first, so they are set even when the key check below
	 * returns early. An empty appKey, or one equal to the decoded value, stops setup before the
	 * SDK starts, which leaves initialized false and every gated call a no-op.
	 */
	public void init(Application mApp,String appKey,String secretKey,String rewardedUnitId) {
		
		mContext = mApp;
		mIsDebug = isDebug(mApp);
		
		if (TextUtils.isEmpty(appKey) || TextUtils.equals(appKey, StringDecoder.decode(new byte[] {}, ""))) {
			Log.v(TAG, StringDecoder.decode(new byte[] {}, ""));
			return; 
		}
		
		// The unit id and mode must be set before the SDK callback, which starts the first
		// rewarded load with them.
		setRewardedUnitId(rewardedUnitId);
	    setPerPlacementMode(false);
		
	    AdFlySdk.initialize(mApp, new SdkConfiguration.Builder().appKey(appKey).appSecret(secretKey).build(), new SdkInitializationListener() {
		      @Override
		      public void onInitializationFinished() {
		  		  Log.v(TAG, StringDecoder.decode(new byte[] {}, ""));
		  		  initialized = true;
		  		  // The SDK callback's thread is not assumed; the load is posted to the main
		  		  // handler so it runs on the UI thread with the timeout.
		  		  mHandler.post(new Runnable() {
			    		@Override
			    		public void run() {
							loadRewardedAd();
			    		}
			    	});
		      }
	    });
	}
	
	/**
	 * Both fields take the same activity, so the first show call sees no activity change.
	 */
	public void setActivity(Activity context){
		mActivity = context;
		currentActivity = context;
	}
	
	private Activity getActivity(){
		return mActivity;
	}

	/**
	 * Returns at once when no activity has been set or the SDK is not initialized, and prints any
	 * exception from the show paths instead of passing it on.
	 */
	public void showInteractiveAd(Activity context, String placementId, int width, int height, int posX, int posY, boolean isSubscribeClicked, boolean isDefaultNativeAd) {
		
		Activity activity = getActivity();
    	if (activity == null) {
    		return;
    	}
		
		Log.v(TAG, StringDecoder.decode(new byte[] {}, "") + placementId + " " + width + " " + height + " " + posX + " " + posY);
	    try {
	    	if (!initialized) return;
	    	
	    	if (perPlacementMode){
	    		showInteractivePerPlacement(context, placementId, width, height, posX, posY, isSubscribeClicked, isDefaultNativeAd);
	    	}
	    	else {
	    		showInteractive(context, placementId, width, height, posX, posY, isSubscribeClicked, isDefaultNativeAd);
	    	}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Per-placement mode answers for that placement's view; otherwise the placementId is ignored
	 * and the shared container's visibility is the answer. Returns false if nothing exists yet or
	 * an exception occurs.
	 */
	public boolean isInteractiveVisible(String placementId){
		
		boolean ret = false;
		try {
			if (perPlacementMode){
				if (interactiveAdViews != null && interactiveAdViews.containsKey(placementId)){
					InteractiveAdView view = interactiveAdViews.get(placementId);
					if (view.getVisibility() == View.VISIBLE){
						ret = true;
					}
				}
			}
			else {
				if (container != null && container.getVisibility() == View.VISIBLE){
					ret = true;
				}
			}
	    	
		} catch(Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Hides without removing views, so a later show call finds the view or container hidden and
	 * reloads it; does nothing before initialization.
	 */
	public void hideInteractive(String placementId) {
		Log.v(TAG, StringDecoder.decode(new byte[] {}, "") + placementId);
		
	    try {
	    	if (!initialized) return;
	    	
    		// In per-placement mode only the named view is hidden; otherwise the whole container,
    		// with its single view, goes.
    		if (perPlacementMode){
    			if (interactiveAdViews != null && interactiveAdViews.containsKey(placementId)){
    				interactiveAdViews.get(placementId).setVisibility(View.GONE);
    			}
    		}
    		else {
    	    	if (container != null){
    	    		container.setVisibility(View.GONE);
    	    	}
    		}
	    	
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	
	private void setRewardedUnitId(String rewardedUnitId) {
		this.rewardedUnitId = rewardedUnitId;
	}
	
	/**
	 * removeCallbacks drops every pending post of the timeout runnable, so repeated loads do not
	 * leave stale timeouts running.
	 */
	private void cancelRewardTimeout() {
		try {
			// for timeout
			rewardedLoading = false;
			mHandler.removeCallbacks(runnable);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Guards run in order: initialized, usable unit id, not already loading, network up, not
	 * showing. Any failure returns without loading, which is why checkRewardedReady may return
	 * false with no load started.
	 */
	private void loadRewardedAd() {
    	if (!initialized) return;

    	if (TextUtils.isEmpty(rewardedUnitId) || TextUtils.equals(rewardedUnitId, StringDecoder.decode(new byte[] {}, ""))) { 
    		return; 
    	}
    	
		if (rewardedLoading) return;
		
    	if (!isNetworkAvailable(mContext)){
    		return;
    	}
    	
    	if (rewardedShowing) return;

    	// The ad object and its listener are made once and reused for every later load with this
    	// unit id.
    	if (rewardedAd == null){
    		rewardedAd = RewardedVideoAd.getInstance(rewardedUnitId);
			rewardedAd.setRewardedVideoListener(new RewardedVideoListener() {
				@Override
				public void onRewardedAdLoadSuccess(AdflyAd ad) {
					Log.v(TAG, StringDecoder.decode(new byte[] {}, ""));
					// A result arrived, so the loading flag and the pending timeout are both
					// cleared.
					cancelRewardTimeout();
					if (rewardedListener != null) {
						rewardedListener.onRewardedAdLoadSuccess(ad);
					}				
				}

				@Override
				public void onRewardedAdLoadFailure(AdflyAd ad, AdError error) {
					Log.v(TAG, StringDecoder.decode(new byte[] {}, "") + error.toString());
					cancelRewardTimeout();
					if (rewardedListener != null) {
						rewardedListener.onRewardedAdLoadFailure(ad, error);
					}
				}

				@Override
				public void onRewardedAdCompleted(AdflyAd ad) {
					logDebug(TAG, StringDecoder.decode(new byte[] {}, ""));
					logAd(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), ad.getUnitId(), StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), 0d, "", "", StringDecoder.decode(new byte[] {}, ""), ad.getUnitId());	
					if (rewardedListener != null) {
						rewardedListener.onRewardedAdCompleted(ad);
					}
				}

				@Override
				public void onRewardedAdClosed(AdflyAd ad) {
					logDebug(TAG, StringDecoder.decode(new byte[] {}, ""));
					// Clearing both flags before the reload is needed, since either one would make
					// loadRewardedAd return early.
					rewardedShowing = false;
					logAd(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), ad.getUnitId(), StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), 0d, "", "", StringDecoder.decode(new byte[] {}, ""), ad.getUnitId());	
					if (rewardedListener != null) {
						rewardedListener.onRewardedAdClosed(ad);
					}							
					
					rewardedLoading = false;
					// after close to reload immediately
					loadRewardedAd();
				}

				@Override
				public void onRewardedAdShowed(AdflyAd ad) {
					logDebug(TAG, StringDecoder.decode(new byte[] {}, ""));
					// Showing blocks new loads until close or show error; the loading flag is
					// cleared because the loaded ad is now in use.
					rewardedShowing = true;
					rewardedLoading = false;
					logAd(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), ad.getUnitId(), StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), 0d, "", "", StringDecoder.decode(new byte[] {}, ""),  ad.getUnitId());	
					if (rewardedListener != null) {
						rewardedListener.onRewardedAdShowed(ad);
					}				
				}


				@Override
				public void onRewardedAdShowError(AdflyAd ad, AdError error) {
					logDebug(TAG, StringDecoder.decode(new byte[] {}, "") + error);
					cancelRewardTimeout();
					rewardedShowing = false;
					if (rewardedListener != null) {
						rewardedListener.onRewardedAdShowError(ad, error);
					}
				}

				@Override
				public void onRewardedAdClick(AdflyAd ad) {
					logDebug(TAG, StringDecoder.decode(new byte[] {}, ""));
					logAd(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), ad.getUnitId(), StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), 0d, "", "", StringDecoder.decode(new byte[] {}, ""), ad.getUnitId());	
					if (rewardedListener != null) {
						rewardedListener.onRewardedAdClick(ad);
					}	
				}			
			});
    	}
    	
		// Flags are set before the load call, so a repeat call made during the load is turned
		// away.
		rewardedShowing = false;
		rewardedLoading = true;
		rewardedAd.loadAd();

    	// Clear the loading flag if no result arrives within 8 seconds
		mHandler.postDelayed(runnable, 8000);
		
		logDebug(TAG, StringDecoder.decode(new byte[] {}, "")); 
		
	}
	
	
    /**
     * Ready means an ad object exists and the SDK reports a loaded ad.
     */
    private boolean isRewardedReady() {
    	return rewardedAd != null && rewardedAd.isReady(); 
    }
    
    /**
     * Returns whether an ad can show now; when it cannot, it also tries a load, subject to the
     * guards in loadRewardedAd.
     */
    public boolean checkRewardedReady() {
    	if (isRewardedReady()) {
    		return true;
    	} else {
        	loadRewardedAd();
        	return false;    		
    	}
    }
    
    public void setRewardedListener(AdData listener) {
    	rewardedListener = listener;
    }
    
    /**
     * Does nothing if no ad is ready; the caller learns the outcome only through the rewarded
     * listener callbacks.
     */
    public void showRewarded(){
    	if (isRewardedReady()){
			rewardedAd.show();
    	}
    }
    
    public boolean isInitialized(){
    	return initialized;
    }
    
    public void setAdEventListener(AdListener listener){
    	adEventListener = listener;
    }
    
    public void setInteractiveListener(AdEventListener listener){
    	interactiveListener = listener;
    }
    
    public Activity getCurrentActivity(){
    	return currentActivity;
    }
    
	/**
	 * Passes all ten fields to Analytics unchanged; every call here gives revenue 0 and empty
	 * strings for affiliate and status.
	 */
	private void logAd( String adFormat, String adEntry, String adId,String adNetwork,String placement,double revenue,String affiliate,String status,String eventTag,String error) {
		Analytics.logAd(adFormat, adEntry, adId, adNetwork, placement, revenue, affiliate, status, eventTag, error);
	}
}
