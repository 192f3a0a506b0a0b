package com.alrebex.track.sender.impl;

import com.alrebex.rcommonlib.nohttp.rest.OnResponseListener;
import com.alrebex.rcommonlib.nohttp.rest.Response;

import ni.ah_2;

import pj.e_2;

/* event send result */
@ah_2(bAf = {1, 6, 0},
    bAg = {},
    bAh = "\0!\n\u0000\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0010\b\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0005*\u0001\u0000\b\n\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001J\u0010\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u0004\u001a\u00020\u0003H\u0016J \u0010\t\u001a\u00020\u00052\u0006\u0010\u0004\u001a\u00020\u00032\u000e\u0010\b\u001a\n\u0012\u0004\u0012\u00020\u0002\u0018\u00010\u0007H\u0016J \u0010\n\u001a\u00020\u00052\u0006\u0010\u0004\u001a\u00020\u00032\u000e\u0010\b\u001a\n\u0012\u0004\u0012\u00020\u0002\u0018\u00010\u0007H\u0016J\u0010\u0010\u000b\u001a\u00020\u00052\u0006\u0010\u0004\u001a\u00020\u0003H\u0016\u00a8\u0006\f",
    bAi = {"com/alrebex/track/sender/impl/a$a", "Lcom/alrebex/rcommonlib/nohttp/rest/h;", "", "", "what", "", "onStart",
            "Lcom/alrebex/rcommonlib/nohttp/rest/m;", "response", "onSucceed", "onFailed", "onFinish", "rad_library_core_release"},
    k = 1)
public final class SendResultCallback implements OnResponseListener<String> {
    
    SendResultCallback() {
        super();
    }
    
    @Override
    public void onStart(int what) {
    }
    
    @Override
    public void onSucceed(int what, @e_2 Response<String> response) {
    }
    
    @Override
    public void onFailed(int what, @e_2 Response<String> response) {
    }
    
    @Override
    public void onFinish(int what) {
    }
}
