/*
 * Reads and writes OfferNative rows through the BaseDao helpers, looking them up by offer id and
 * unit id or deleting them by unique id. Writes replace rather than modify: any row already stored
 * for the pair is deleted before the new one is inserted.
 */
package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferNative
import com.alrebex.rcommonlib.freeza.annotation.Parameter
import com.alrebex.rcommonlib.freeza.BaseDao
import com.alrebex.rcommonlib.freeza.Database

class NativeDao(db: Database) : BaseDao(db) {

    /**
     * Removes any existing row with the same offerId and unitId, then inserts the row. offerId and unitId default to the
     * entity's own ids.
     */
    fun updateOrAddNative(
        pOfferNative: OfferNative, @Parameter(columnName = "offer_id")
        offerId: String = pOfferNative.offerId, @Parameter(columnName = "unit_id")
        unitId: String = pOfferNative.unitId
    ) {
        delete(OfferNative::class.java, { arrayOf(offerId, unitId) })
        insert(pOfferNative)
    }

    fun deleteNative(@Parameter(columnName = "unique_id") pUniqueId: String): Boolean {
        // Returns true when delete reports at least one removed row, so an unknown id gives false.
        return delete(OfferNative::class.java, { arrayOf(pUniqueId) }) > 0
    }

    fun getAllNative(): List<OfferNative> {
        return select(OfferNative::class.java)
    }

    fun getNativeByUnitId(@Parameter(columnName = "unit_id") pUnitId: String): List<OfferNative>? {
        // Rows come back newest first by cache_time. The second lambda supplies the "=" operator
        // for the unit_id match.
        val list = select(
            OfferNative::class.java,
            whereArgs = { arrayOf(pUnitId) },
            { arrayOf("=") },
            tableOrderBy = "cache_time DESC"
        )
        // An empty result becomes null rather than an empty list, so callers must handle null for
        // a unit with no cached rows.
        if (list.isEmpty())
            return null
        return list
    }


    fun getNativeOffer(
        @Parameter(columnName = "offer_id") pOfferId: String,
        @Parameter(columnName = "unit_id") pUnitId: String
    ): OfferNative? {
        // With limit = 1, at most one row is read even if several match the pair. The method
        // returns null when none match.
        val noteList = select(
            OfferNative::class.java,
            whereArgs = { arrayOf(pOfferId, pUnitId) },
            limit = 1
        )
        return noteList.firstOrNull()
    }

}
