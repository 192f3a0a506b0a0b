/*
 * Stores and looks up splash offers for each unit through BaseDao, using @Parameter column names
 * with lambdas that return values in the same order. addOrUpdateOffer checks for an existing row
 * before it writes. The read methods return the row with the newest cache_time, and one of them
 * first drops rows older than a cutoff taken from the Setting.
 */
package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferSplash
import com.alrebex.cache.database.entity.Setting
import com.alrebex.rcommonlib.freeza.annotation.Parameter
import com.alrebex.rcommonlib.freeza.BaseDao
import com.alrebex.rcommonlib.freeza.Database

class SplashDao(db: Database) : BaseDao(db) {

    private fun findOffersByUnitId(
        @Parameter(columnName = "offer_id")
        offerId: String,
        @Parameter(columnName = "unit_id")
        unitId: String
    ): List<OfferSplash> {
        // Matches on both offer_id and unit_id, and its only caller here is addOrUpdateOffer.
        return select(OfferSplash::class.java,
            {
                arrayOf<Any?>(offerId, unitId)
            }, null, null, null)
    }

    fun addOrUpdateOffer(
        offerSplash: OfferSplash,
        @Parameter(columnName = "offer_id")
        offerId: String = offerSplash.offerId,
        @Parameter(columnName = "unit_id")
        unitId: String = offerSplash.unitId
    ) {
        val twObj = findOffersByUnitId(offerId, unitId)
        // Any non-empty result, even several rows, leads to an update keyed by both columns.
        if (twObj.isEmpty()) {
            insert(offerSplash)
        } else {
            update(
                offerSplash,
                {
                    arrayOf<Any?>(offerId, unitId)
                }, null)
        }
    }

    fun deleteOfferByOfferId(
        @Parameter(columnName = "offer_id")
        offerId: String,
        @Parameter(columnName = "unit_id")
        unitId: String
    ) {
        // Matches unit_id as well as offer_id, so the same offer under another unit is kept.
        delete(
            OfferSplash::class.java,
            {
                arrayOf(offerId, unitId)
            }, null)
    }

    fun getEffectiveOfferByUnitId(
        setting: Setting,
        @Parameter(columnName = "unit_id")
        unitId: String,
        @Parameter(columnName = "cache_time")
        cacheTime: Long = System.currentTimeMillis() - setting.adCacheTime * 1000
    ): OfferSplash? {

        return select(
            OfferSplash::class.java,
            {
                arrayOf<Any?> (
                    unitId, cacheTime
                )
            },
            // comparison operators for unit_id and cache_time
            {
                arrayOf<String> (
                    "=", ">"
                )
            },
            "cache_time DESC",
            1
        ).let {
            if (it.isNotEmpty()) it[0] else null
        }
    }

    fun getShowOfferByUnitId(
        setting: Setting,
        @Parameter(columnName = "unit_id")
        unitId: String,
    ): OfferSplash? {
        // There is no cutoff or limit here, so the newest row for the unit comes back however old
        // it is.
        return select(
            OfferSplash::class.java,
            {
                arrayOf(unitId)
            },
            null,
            "cache_time DESC",
            null
        ).let {
            if (it.isNotEmpty()) it[0] else null
        }
    }
}
