package com.alrebex.utils;

import com.alrebex.http.HttpClient;
import com.alrebex.rcommonlib.nohttp.listener.a_2;
import com.alrebex.rcommonlib.nohttp.rest.Response;
import com.alrebex.rcommonlib.utils.RXLogUtil;

/**
 * Fires a tracking URL and logs the outcome.
 */
public final class UrlTracker {

    private UrlTracker() {
    }

    public static void track(String url) {
        HttpClient.requestString(url, null, new a_2<String>() {
            @Override
            public void onCodeError(int what, Response<String> response) {
                RXLogUtil.d("track " + url + " answered " + response.b());
            }

            @Override
            public void onRequestFailed(int what, Response<String> response) {
                RXLogUtil.d("track " + url + " failed");
            }

            @Override
            public void onRequestSucceed(int what, Response<String> response) {
            }
        });
    }
}
