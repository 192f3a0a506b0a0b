package com.alrebex.track.sender.impl;

import com.alrebex.RadSdk;
import com.alrebex.rcommonlib.nohttp.RequestMethod;
import com.alrebex.rcommonlib.nohttp.rest.AsyncRequestExecutor;
import com.alrebex.rcommonlib.nohttp.rest.StringRequest;
import com.alrebex.rcommonlib.utils.DeviceUtil;
import com.alrebex.rcommonlib.utils.SharedPrefUtils;

import com.alrebex.track.event.RxEvent;

import com.alrebex.track.sender.EventSender;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.jetbrains.annotations.NotNull;

/**
 * 事件HTTP发送器
 */
public final class EventHttpSender extends EventSender {

    public static final String DEFAULT_URL = "http://127.0.0.1:8080/sdk_analytics";
    
    @Override
    public void send(@NotNull RxEvent pEvent, @NotNull String pUrl) {
        Intrinsics.checkNotNullParameter(pEvent, "pEvent");
        Intrinsics.checkNotNullParameter(pUrl, "pUrl");
        super.send(pEvent, pUrl);
        StringRequest request = new StringRequest(pUrl, RequestMethod.POST);
        request.a(pEvent.getCommonParams());
        request.c("adid", DeviceUtil.getAdid(RadSdk.getInstance().getContext()));
        request.a("message", toJson(pEvent));
        request.a("time_stamp", pEvent.getTimeStamp());
        request.a("user_id", pEvent.getUserId());
        request.a("re_id", pEvent.getReId());
        AsyncRequestExecutor.INSTANCE.execute(0, request, new SendResultCallback(pEvent));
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
        Intrinsics.checkNotNullExpressionValue(str, "jsonArray.toString()");
        return str;
    }
    
    /** The analytics endpoint: setting "event_url" of the "rx_setting" preferences. */
    @NotNull
    @Override
    public String getUrl() {
        return SharedPrefUtils.getString(RadSdk.getInstance().getContext(), "rx_setting", "event_url", DEFAULT_URL);
    }
    
    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
