package com.alrebex.http;

import com.alrebex.rcommonlib.nohttp.RequestMethod;
import com.alrebex.rcommonlib.nohttp.b_2;
import com.alrebex.rcommonlib.nohttp.listener.a_2;
import com.alrebex.rcommonlib.nohttp.rest.AsyncRequestExecutor;
import com.alrebex.rcommonlib.nohttp.rest.StringRequest;
import com.alrebex.rcommonlib.nohttp.rest.i_2;

import java.util.Map;

public final class HttpClient {

    private HttpClient() {
    }

    /** GETs the URL with the given query parameters, if any. */
    public static void requestString(String url, Map<String, ?> params, a_2<String> listener) {
        requestString(new StringRequest(url, RequestMethod.GET).a(params), listener);
    }

    /** Sends a request made by the caller, with its own headers. */
    @SuppressWarnings("unchecked")
    public static void requestString(b_2<?> request, a_2<String> listener) {
        AsyncRequestExecutor.INSTANCE.execute(0, (i_2<String>) request, listener);
    }
}
