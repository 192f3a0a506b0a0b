package com.alrebex.cache.database.entity

import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import com.alrebex.rcommonlib.freeza.annotation.Entity

/**
 * A unit's settings: how long, in seconds, its offers stay valid.
 */
@Entity(tableName = "rx_setting")
class Setting {
    @field:ColumnInfo(name = "unit_id")
    var unitId: String = ""

    @field:ColumnInfo(name = "ad_cache_time")
    var adCacheTime: Long = 0
}
