package com.alrebex.track.sender;

import android.util.Log;

import com.alrebex.track.event.RxEvent;

/**
 * Sends events to the URL it names.
 */
public abstract class EventSender {

    public void send(RxEvent pEvent, String pUrl) {
        Log.i("RXEvent", "send " + pEvent.getEventName() + " to " + pUrl);
    }

    public abstract String getUrl();
}
