/*
 * Keeps one Template for each unit id: getTemplateByUnitId selects the rows for a unit_id and
 * keeps the first one, and updateOrAddSetting uses that lookup to choose between insert and
 * update.
 */
package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.Template
import com.alrebex.rcommonlib.freeza.annotation.Parameter
import com.alrebex.rcommonlib.freeza.BaseDao
import com.alrebex.rcommonlib.freeza.Database

class TemplateDao(db: Database) : BaseDao(db) {

    fun getTemplateByUnitId(
        @Parameter(columnName = "unit_id")
        unitId: String
    ): Template? {
        return select(
            Template::class.java,
            {
                arrayOf(unitId)
            },
            null,
            null,
            null
        ).getOrNull(0)
    }

    fun updateOrAddSetting(
        template: Template,
        @Parameter(columnName = "unit_id")
        unitId: String = template.unitId,
    ) {
        if (getTemplateByUnitId(unitId) == null) {
            insert(template)
        } else {
            update(
                template,
                {
                    arrayOf<Any?>(unitId)
                },
                null
            )
        }
    }
}
