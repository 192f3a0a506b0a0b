/*
 * Reads and writes OfferNativeIcon rows looked up by offer id and unit id. Unlike NativeDao, the
 * write path checks for an existing row first. It inserts only when the pair has no row and
 * otherwise updates the matching row in place.
 */
package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferNativeIcon
import com.alrebex.rcommonlib.freeza.annotation.Parameter
import com.alrebex.rcommonlib.freeza.BaseDao
import com.alrebex.rcommonlib.freeza.Database

class NativeIconDao(db: Database) : BaseDao(db) {

    fun updateOrAddNativeIcon(
        pOfferNativeIcon: OfferNativeIcon,
        @Parameter(columnName = "offer_id")
        offerId: String = pOfferNativeIcon.offerId,
        @Parameter(columnName = "unit_id")
        unitId: String = pOfferNativeIcon.unitId

    ) {
        // The existence check always uses the entity's own ids, even when offerId or unitId are
        // passed explicitly; only the update below uses the passed values.
        val tmp =
            getNativeIconOffer(pOfferId = pOfferNativeIcon.offerId, pUnitId = pOfferNativeIcon.unitId)
        if (tmp == null) {
            insert(pOfferNativeIcon)
        } else {
            // Only rows matching offerId and unitId are changed; no new row is created on this
            // path.
            update(pOfferNativeIcon, whereArgs = { arrayOf(offerId, unitId) })
        }
    }

    fun deleteNativeIcon(
        @Parameter(columnName = "offer_id")
        pOfferId: String,
        @Parameter(columnName = "unit_id")
        pUnitId: String
    ): Boolean {
        // Returns true when at least one row for the pair was removed.
        return delete(OfferNativeIcon::class.java, { arrayOf(pOfferId, pUnitId) }) > 0
    }

    fun getAllNativeIcon(): List<OfferNativeIcon> {
        return select(OfferNativeIcon::class.java)
    }

    fun getNativeIconByUnitId(
        @Parameter(columnName = "unit_id")
        pUnitId: String
    ): OfferNativeIcon? {
        // Among all rows for the unit, the newest by cache_time wins. For example, rows cached at
        // 100 and 200 return the 200 one.
        val list = select(
            OfferNativeIcon::class.java,
            whereArgs = { arrayOf(pUnitId) },
            { arrayOf("=") },
            tableOrderBy = "cache_time DESC"
        )
        if (list.isEmpty())
            return null
        return list.get(0)
    }

    fun getNativeIconOffer(
        @Parameter(columnName = "offer_id")
        pOfferId: String,
        @Parameter(columnName = "unit_id")
        pUnitId: String
    ): OfferNativeIcon? {
        // With limit = 1, at most one row is returned. A null result is what makes
        // updateOrAddNativeIcon choose insert over update.
        val noteList = select(
            OfferNativeIcon::class.java,
            whereArgs = { arrayOf(pOfferId, pUnitId) },
            limit = 1
        )
        return noteList.firstOrNull()
    }

}
