/*
 * Reads and writes per-unit Setting rows and reports whether cached settings are still fresh.
 * updateOrAddSetting checks for an existing row with getSettingByUnitId and then chooses insert or
 * update. isCacheValid compares the clock with a timestamp kept in shared preferences, not in the
 * table.
 */
package com.alrebex.cache.database.dao

import com.alrebex.RadSdk
import com.alrebex.cache.database.entity.Setting
import com.alrebex.rcommonlib.freeza.BaseDao
import com.alrebex.rcommonlib.freeza.FreezaDatabase
import com.alrebex.rcommonlib.freeza.annotation.Parameter
import com.alrebex.rcommonlib.utils.SharedPrefUtils

class SettingDao(db: FreezaDatabase) : BaseDao(db) {

    /**
     * Unlike getSettingByUnitId, this never returns null. With no match it builds a new Setting
     * with only unitId set, and that Setting is not saved.
     */
    private fun findOrCreateSetting(@Parameter(columnName = "unit_id") unitId: String): Setting {
        val items = select(Setting::class.java, { arrayOf(unitId) }, null, null, null)
        return if (items.isNotEmpty()) {
            items[0]
        } else {
            Setting().apply { this.unitId = unitId }
        }
    }

    fun updateOrAddSetting(setting: Setting, @Parameter(columnName = "unit_id") unitId: String = setting.unitId) {
        if (getSettingByUnitId(unitId) == null) {
            insert(setting)
        } else {
            update(setting, { arrayOf(unitId) }, null)
        }
    }

    fun getSettingAll(): MutableList<Setting> {
        // With no selection values, this returns every stored setting.
        return select(Setting::class.java, null, null, null, null)
    }

    /**
     * defaultAdType is used as the unit id key.
     */
    fun getSettingByDefault(defaultAdType: String): Setting = findOrCreateSetting(defaultAdType)

    fun getSettingByUnitId(@Parameter(columnName = "unit_id") unitId: String): Setting? {
        val settings = select(Setting::class.java, { arrayOf(unitId) }, null, null, 1)
        return if (settings.isNotEmpty()) {
            settings[0]
        } else {
            null
        }
    }

    // The cached settings stay valid for six hours after they were stored.
    fun isCacheValid() : Boolean {
        val context = RadSdk.getInstance().getContext()
        // A missing cache_time reads as 0L, so the elapsed time is the whole current epoch time
        // and the cache counts as invalid. For example, a stored value of 1,000,000 and a clock of
        // 22,600,000 give an elapsed time of 21,600,000, which is not below the limit, so the
        // result is false.
        val cacheTime = SharedPrefUtils.get(
            context,
            "rx_setting",
            "cache_time",
            0L
        )
        val currentTime = System.currentTimeMillis()
        return (currentTime - cacheTime) < 21600000L
    }
}
