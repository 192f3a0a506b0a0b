package com.alrebex.track.cache.dao

import com.alrebex.rcommonlib.freeza.BaseDao
import com.alrebex.rcommonlib.freeza.FreezaDatabase
import com.alrebex.rcommonlib.freeza.annotation.Parameter
import com.alrebex.track.event.RxEvent

class EventDao(db: FreezaDatabase) : BaseDao(db) {

    fun insertEvent(event: RxEvent) {
        insert(event)
    }

    /** The oldest events first, at most limit of them when it is given. */
    fun getEvents(limit: Int? = null): List<RxEvent> {
        return select(RxEvent::class.java, tableOrderBy = "time_stamp ASC", limit = limit)
    }

    fun deleteEvent(@Parameter(columnName = "id") eventId: String): Boolean {
        return delete(RxEvent::class.java, { arrayOf(eventId) }) > 0
    }
}
