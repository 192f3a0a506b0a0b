package com.alrebex.track.sender.impl;

import com.alrebex.RadSdk;
import com.alrebex.rcommonlib.nohttp.RequestMethod;
import com.alrebex.rcommonlib.nohttp.rest.AsyncRequestExecutor;
import com.alrebex.rcommonlib.nohttp.rest.StringRequest;
import com.alrebex.rcommonlib.utils.DeviceUtil;

import com.alrebex.track.event.RxEvent;

import com.alrebex.track.sender.EventSender;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import ni.ah_2;

import of.ak_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pj.d_2;

/**
 * 事件HTTP发送器
 */
@ah_2(bAf = {1, 6, 0},
    bAg = {},
    bAh = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\b\u0010\tJ\u0010\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0002J\b\u0010\u0005\u001a\u00020\u0004H\u0016J\u0018\u0010\u0005\u001a\u00020\u00072\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0006\u001a\u00020\u0004H\u0016\u00a8\u0006\n",
    bAi = {"Lcom/alrebex/track/sender/impl/a;", "Lcom/alrebex/track/sender/a;", "Lcom/alrebex/track/event/a;", "pEvent", "", "a", "pUrl", "", "<init>", "()V", "rad_library_core_release"},
    k = 1)
public final class EventHttpSender extends EventSender {
    
    @Override
    public void send(@d_2 RxEvent pEvent, @d_2 String pUrl) {
        ak_2.C(pEvent, "pEvent");
        ak_2.C(pUrl, "pUrl");
        super.send(pEvent, pUrl);
        StringRequest request = new StringRequest(pUrl, RequestMethod.POST);
        request.a(pEvent.getCommonParams());
        request.c("adid", DeviceUtil.getAdid(RadSdk.getInstance().getContext()));
        request.a("message", toJson(pEvent));
        request.a("time_stamp", pEvent.getTimeStamp());
        request.a("user_id", pEvent.getUserId());
        request.a("re_id", pEvent.getReId());
        AsyncRequestExecutor.INSTANCE.execute(0, request, new SendResultCallback());
    }
    
    private final String toJson(RxEvent pEvent) {
        JSONObject childJSON = new JSONObject();
        Map<String, Object> params = pEvent.getCustomParams();
        try {
            
            if (!params.isEmpty()) {
                
                Set set = params.keySet();
                Iterator it = set.iterator();
                while (it.hasNext()) {
                    
                    Object k = it.next();
                    String key = (String) k;
                    childJSON.put(key, params.get(key));
                    
                }
            }
        } catch (JSONException e) {
            
            e.printStackTrace();
            
        }
        JSONObject json = new JSONObject();
        try {
            json.put("key", pEvent.getEventName());
            json.put("value", childJSON.toString());
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(json);
        String str = jsonArray.toString();
        ak_2.y(str, "jsonArray.toString()");
        return str;
    }
    
    @d_2
    @Override
    public String getUrl() {
        return "https://stats.example/sdk_analytics";
    }
    
    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
