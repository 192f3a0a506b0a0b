package com.brivatix.mads.interstitial;

import android.content.Context;
import android.text.TextUtils;

import com.brivatix.mads.base.BaseMadsAd;

import org.json.JSONArray;
import org.json.JSONObject;

import ad.action.ImpressionUtils;
import ad.core.AdError2;
import ad.core.AdFormat;
import ad.redirect.AdData;
import ad.redirect.AdEventListener;
import ad.redirect.AdRequest;
import ad.types.AdCallbacks.AdActionListener.AdAction;
import ad.types.BaseAd;
import ad.types.InterstitialAd2;
import ad.types.Showable;
import ads.fullscreen.FullScreenActivity;
import logging.Logger;

/**
 * Mads full-screen ad: its spot id is the ad server's position id. A load asks the ad server for
 * one ad of that position; the ad is ready once the server answered with a valid ad.
 */
public class MadsInterstitialAd extends BaseMadsAd implements Showable {
    private static final String TAG = "Mads.FullScreenAd";
    private volatile AdData adData;

    public MadsInterstitialAd(Context context, String spotId) {
        super(context, spotId, null);
    }

    @Override
    protected AdData getAdData() {
        return adData;
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.INTERSTITIAL;
    }

    @Override
    public boolean isAdReady() {
        return adData != null && adData.isValid();
    }

    /**
     * The loaded-ad object handed to the loader's listener.
     */
    protected BaseAd wrap() {
        return new InterstitialAd2(getAdInfo(), this);
    }

    @Override
    public void innerLoad() {
        AdRequest request = new AdRequest.Builder(mContext, getSpotId())
                .setExtraData(getAdInfo().getRid())
                .setBidder(getAdInfo().getLoadTag())
                .build();
        request.load(new AdEventListener() {
            @Override
            public void onError(String type, String message) {
                Logger.info(TAG, "#onError " + type + ": " + message + ", spot = " + getSpotId());
                onAdLoadError(new AdError2(TextUtils.equals(type, "Network") ? AdError2.ErrorCodes.NETWORK_ERROR
                        : AdError2.ErrorCodes.SERVER_ERROR, type + ": " + message));
            }

            @Override
            public void onSuccess(String response) {
                AdData ad = findAd(response, getSpotId());
                if (ad == null || !ad.isValid()) {
                    onAdLoadError(AdError2.NO_FILL);
                    return;
                }
                adData = ad;
                onAdLoaded(wrap());
            }
        });
    }

    /**
     * The first ad of the answer's placement with this position id.
     */
    public static AdData findAd(String response, String posId) {
        try {
            JSONArray placements = new JSONObject(response).optJSONArray("placements");
            for (int i = 0; placements != null && i < placements.length(); i++) {
                JSONObject placement = placements.getJSONObject(i);
                JSONArray ads = placement.optJSONArray("ads");
                if (TextUtils.equals(placement.optString("pos_id"), posId) && ads != null && ads.length() > 0) {
                    return new AdData(ads.getJSONObject(0));
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return null;
    }

    /**
     * The ad goes on screen in the full-screen host; its impression is counted (tracking pings, the
     * day count, the Mads show event) and reported to the placement's listener.
     */
    @Override
    public void show() {
        ImpressionUtils.reportDefaultShow(adData);
        notifyAdAction(AdAction.AD_ACTION_IMPRESSION);
        FullScreenActivity.show(mContext, this, adData);
    }
}
