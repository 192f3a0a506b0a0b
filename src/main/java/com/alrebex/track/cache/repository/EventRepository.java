package com.alrebex.track.cache.repository;

import com.alrebex.track.cache.RXEventDataBase;
import com.alrebex.track.cache.dao.EventDao;
import com.alrebex.track.event.RxEvent;

import java.util.List;

/**
 * The events waiting to be sent. An event stays stored until its sending succeeds.
 */
public final class EventRepository {

    public static final EventRepository INSTANCE = new EventRepository();

    private EventRepository() {
    }

    private EventDao dao() {
        return RXEventDataBase.Companion.getInstance().getRXEventDao();
    }

    public void insertEvent(RxEvent event) {
        dao().insertEvent(event);
    }

    public List<RxEvent> getAllEvents() {
        return dao().getEvents(null);
    }

    public List<RxEvent> getEvent(int num) {
        return dao().getEvents(num);
    }

    public void deleteEvent(RxEvent event) {
        dao().deleteEvent(event.getEventId());
    }
}
