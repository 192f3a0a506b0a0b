package com.alrebex.track.sender.impl;

import com.alrebex.rcommonlib.nohttp.rest.OnResponseListener;
import com.alrebex.rcommonlib.nohttp.rest.Response;
import com.alrebex.track.cache.repository.EventRepository;
import com.alrebex.track.event.RxEvent;

import org.jetbrains.annotations.Nullable;

/* event send result */
public final class SendResultCallback implements OnResponseListener<String> {
    
    private final RxEvent event;

    SendResultCallback(RxEvent event) {
        super();
        this.event = event;
    }
    
    @Override
    public void onStart(int what) {
    }
    
    @Override
    public void onSucceed(int what, @Nullable Response<String> response) {
        // A sent event leaves the store; one the server refused stays for the next init.
        if (response != null && response.b() / 100 == 2) {
            EventRepository.INSTANCE.deleteEvent(event);
        }
    }
    
    @Override
    public void onFailed(int what, @Nullable Response<String> response) {
    }
    
    @Override
    public void onFinish(int what) {
    }
}
