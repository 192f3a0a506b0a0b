package com.alrebex.cache.database.entity;

import com.alrebex.rcommonlib.freeza.annotation.Entity;

import org.json.JSONObject;

/**
 * Rewarded video ads data class.
 * @see OfferBase
 */
@Entity(tableName = "rx_offer_reward_video")
public final class OfferRewardVideo extends OfferBase {

    @Override
    public void parseJson(JSONObject json) {
    }
}
