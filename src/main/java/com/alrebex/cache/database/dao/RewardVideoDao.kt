/*
 * Caches reward-video offers keyed by unit id and offer id. cacheRewardVideo works as an upsert:
 * it calls getByOffer first, then updates or inserts depending on whether a row came back. Each
 * query passes its key values to the BaseDao helpers through a lambda that returns them in the
 * same order as the annotated parameters.
 */
package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferBase
import com.alrebex.cache.database.entity.OfferRewardVideo
import com.alrebex.rcommonlib.freeza.BaseDao
import com.alrebex.rcommonlib.freeza.FreezaDatabase
import com.alrebex.rcommonlib.freeza.annotation.Parameter

class RewardVideoDao(db: FreezaDatabase) : BaseDao(db) {

    fun cacheRewardVideo(
        video: OfferBase,
        @Parameter(columnName = "unit_id") unitId: String = video.unitId,
        @Parameter(columnName = "offer_id") offerId: String = video.offerId,
    ) {
        val exists = getByOffer(video)
        if (exists != null) {
            // The key values default to the offer's own unit id and offer id, so the update
            // targets the row that getByOffer just found.
            update(video, { arrayOf(unitId, offerId) }, null)
        } else {
            insert(video)
        }
    }

    fun getByOffer(
        offer: OfferBase,
        @Parameter(columnName = "unit_id") unitId: String = offer.unitId,
        @Parameter(columnName = "offer_id") offerId: String = offer.offerId,
    ): OfferRewardVideo? {
        val videos = select(
            OfferRewardVideo::class.java,
            { arrayOf(unitId, offerId) },
            null,
            null,
            1
        )
        // The limit of 1 means at most one row comes back, so this yields that row or null when
        // none matches.
        return if (videos.isNotEmpty()) videos[0] else null
    }

    fun getRewardVideoByUnitId(
        @Parameter(columnName = "unit_id") unitId: String?
    ): OfferRewardVideo? {
        // A null unit id returns null without running a query.
        if (unitId == null) return null
        val videos = select(OfferRewardVideo::class.java, { arrayOf(unitId) }, null, null, 1)
        return if (videos.isNotEmpty()) videos[0] else null
    }

    fun removeCache(
        @Parameter(columnName = "unit_id") unitId: String,
        @Parameter(columnName = "offer_id") offerId: String
    ) {
        // The unit id and offer id are given directly, so this does not need an offer object.
        delete(OfferRewardVideo::class.java, { arrayOf(unitId, offerId) }, null)
    }
}
