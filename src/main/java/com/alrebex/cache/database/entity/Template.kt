package com.alrebex.cache.database.entity

import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import com.alrebex.rcommonlib.freeza.annotation.Entity

@Entity(tableName = "rx_template")
class Template {
    @field:ColumnInfo(name = "unit_id")
    var unitId: String = ""
}
