/*
 * Keeps one shared list of ad items built from a JSON array of configs, requests them when the
 * config switch is on, and shows the first item that can show. An internal listener sits on every
 * item created here; it passes show, click and close events to the caller's listener and, on
 * close, reloads all items if the last show call flagged a reload. init or loadFromJson fills the
 * list; when the list is empty, show and isAnyAdReady hand off to SpinAdManager instead.
 */
package app.ads4;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.SpinAdManager;
import config.AdConfig2;
import util.StringDecoder;
import app.ad.AdEventListener;
import app.ad.AdItem2;
import items.BannerAdItem;
import items.InterstitialAdItem;
import items.RewardedAdItem;

/**
 * 广告加载管理类：
 * 1、按配置创建广告组件，开关打开时开始加载
 * 2、插屏展示时使用第一个可展示的广告组件
 * 3、广告结束后按需重新加载
 */
public class AdManager2 {
	private final String TAG = StringDecoder.decode(new byte[]{}, "");
	/**
	 * Created lazily by getInstance on first call and reused after that.
	 */
	private static AdManager2 instance;
	private AdEventListener listener = null;
	private AdEventListener internalListener = null;
	/**
	 * Set by show and read by reloadAds when an ad closes; each show on a non-empty list clears it
	 * first.
	 */
	private boolean needsReload = false;
	private List<AdItem2> ads = null;

	public static AdManager2 getInstance() {
		if (instance == null) {
			instance = new AdManager2();
		}
		return instance;
	}

	private AdManager2() {
		ads = new ArrayList<AdItem2>();
		
		// onAdClosed forwards the event first and then calls reloadAds, so a reload flagged by
		// show takes effect after the ad closes.
		internalListener = new AdEventListener(){
			@Override
			public void onAdShow(AdItem2 item) {
				if (getListener() != null) {
					getListener().onAdShow(item);
				}
			}

			@Override
			public void onAdClicked(AdItem2 item) {
				if (getListener() != null) {
					getListener().onAdClicked(item);
				}
			}

			@Override
			public void onAdClosed(AdItem2 item) {
				if (getListener() != null) {
					getListener().onAdClosed(item);
				}
				reloadAds();
			}
		};
	}

	/**
	 * 初始化，默认只添加自定义插屏
	 */
	public void init() {
		// 无配置
		ads.clear();
		// Replaces the whole list with one interstitial item. It sets no priority or loop count
		// and does not request the ad.
		InterstitialAdItem adItem = new InterstitialAdItem(AdConfig2.getContext(), StringDecoder.decode(new byte[]{}, ""));
		adItem.setAdListener(internalListener);
		ads.add(adItem);
	}

	public void setListener(AdEventListener listener) {
		this.listener = listener;
	}

	public AdEventListener getListener() {
		return listener;
	}

	private boolean isConfigEnabled() {
		return AdConfig2.isEnabled();
	}

	/** 从json中解析出广告加载的列表配置数据
	 */
	public void loadFromJson(JSONArray jsonArray) {
		Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
		try {
			if (jsonArray != null && jsonArray.length() > 0) {
				ads.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					// optJSONObject gives null for a non-object entry; object.opt then throws, the
					// inner catch swallows it, and type keeps its default while order and loop
					// stay -1.
					JSONObject object = jsonArray.optJSONObject(i);
					String type = StringDecoder.decode(new byte[]{}, "");
					int order = -1;
					int loop = -1;
					
					try {
						Object o = object.opt(StringDecoder.decode(new byte[]{}, ""));
						if (o != null) {
							type = o.toString();
						}
						
						o = object.opt(StringDecoder.decode(new byte[]{}, ""));
						if (o != null) {
							try {
								// The value is parsed as a double and truncated, so 3, "3" and
								// "3.7" all give 3; a value that will not parse gives -1.
								order = (int) Double.parseDouble(o.toString());
							} catch (Exception e) {
								order = -1;
							}
						}
						
						o = object.opt(StringDecoder.decode(new byte[]{}, ""));
						if (o != null) {
							try {
								loop = (int) Double.parseDouble(o.toString());
							} catch (Exception e) {
								loop = -1;
							}
						}
						
						Log.v(TAG, new StringBuilder().append(StringDecoder.decode(new byte[]{}, "")).append(type)
								.append(StringDecoder.decode(new byte[]{}, "")).append(order).append(StringDecoder.decode(new byte[]{}, "")).append(loop).toString());
						
					} catch (Exception e) {
					}
					
					// The type string picks the item class. A type matching none of the three
					// branches adds nothing, so a non-empty array can still leave the list empty.
					if (TextUtils.equals(type, StringDecoder.decode(new byte[]{}, ""))) {
						AdItem2 adItem = new InterstitialAdItem(AdConfig2.getContext(), type);
						adItem.setPriority(order);
						adItem.setLoopCount(loop);
						adItem.setAdListener(internalListener);
						ads.add(adItem);
					} else if (TextUtils.equals(type, StringDecoder.decode(new byte[]{}, ""))) {
						AdItem2 adItem = new RewardedAdItem(AdConfig2.getContext(), type);
						adItem.setPriority(order);
						adItem.setLoopCount(loop);
						adItem.setAdListener(internalListener);
						ads.add(adItem);
					} else if (TextUtils.equals(type, StringDecoder.decode(new byte[]{}, ""))) {
						AdItem2 adItem = new BannerAdItem(AdConfig2.getContext(), type);
						adItem.setPriority(order);
						adItem.setLoopCount(loop);
						adItem.setAdListener(internalListener);
						ads.add(adItem);
					}
				}
			} else {
				// 无配置
				ads.clear();
				InterstitialAdItem adItem = new InterstitialAdItem(AdConfig2.getContext(), StringDecoder.decode(new byte[]{}, ""));
				adItem.setAdListener(internalListener);
				ads.add(adItem);
			}
		} catch (Exception e) {
			
			// An exception outside the inner try throws away any items already added and falls
			// back to one interstitial item.
			ads.clear();// 解析异常，需要加载自定义广告回滚
			InterstitialAdItem adItem = new InterstitialAdItem(AdConfig2.getContext(), StringDecoder.decode(new byte[]{}, ""));
			adItem.setAdListener(internalListener);
			ads.add(adItem);
		}

		// Items are built regardless of the switch, but they are requested only when it is on.
		if (isConfigEnabled() && ads != null && ads.size() > 0) {
			for (int i = 0; i < ads.size(); i++) {
				ads.get(i).requestAd();
			}
		}
	}

	/**
	 * 插屏展示接口调用
	 */
	public void show(Activity activity, String from) {
		if(ads!=null&&ads.size()>0){
			boolean showed = false;
			boolean needReload = false;
			for (int i = 0; i < ads.size(); i++) {
				AdItem2 adItem2 = ads.get(i);
				// Example: the first item cannot show and is not limited, and the second can show.
				// The second is shown, but needReload is still true because of the first.
				if (!adItem2.canShow()) {
					if (!adItem2.isLimited() || i == ads.size() - 1) {
						needReload = true;
					}
					continue;
				}

				// 最后一个广告展示后需要重新加载
				if (adItem2.isLoopEnd() && i == ads.size() - 1) {
					needReload = true;
				}
				
				adItem2.showInterstitial(activity, from);
				showed = true;
				break;
			}
			
			if(!showed){
				Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
			}
			
			// When a reload is flagged, needsReload stays set, so the next close runs reloadAds
			// again.
			needsReload = false;
			if (needReload) {
				needsReload = true;
				for (int i = 0; i < ads.size(); i++) {
					ads.get(i).reloadAd();
					ads.get(i).setReloadRequested(true);
				}
			}
		}else{
			SpinAdManager.getInstance().openInteractive();
		}
	}

	// 广告结束后，如需重新加载则重置所有广告组件
	private void reloadAds() {
		if (needsReload) {
			if (ads != null && ads.size() > 0) {
				for (int i = 0; i < ads.size(); i++) {
					ads.get(i).reloadAd();
				}
			}
		}
	}
	
	public boolean isAnyAdReady(String from){
		boolean isReady = false;
		if(ads != null&&ads.size() >0){
			for (int i = 0; i < ads.size(); i++) {
				isReady = ads.get(i).isAdReady();
				if(isReady){
					break;
				}
			}
		}else{
			// The fallback runs only when the list is empty; if the list has items and none is
			// ready, the result is false.
			isReady = SpinAdManager.getInstance().isInteractiveReadyForPlacement();
		}
		return isReady;
	}
}
