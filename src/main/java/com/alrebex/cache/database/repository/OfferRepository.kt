package com.alrebex.cache.database.repository

import com.alrebex.cache.database.AppDatabase

object OfferRepository {

    /** The unit's stored settings, null when it has none. */
    fun queryUnitInfo(unitId: String): Any? {
        return AppDatabase.getInstance().settingDao().getSettingByUnitId(unitId)?.let {
            mapOf("unit_id" to it.unitId, "ad_cache_time" to it.adCacheTime)
        }
    }
}
