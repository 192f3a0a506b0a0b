package com.alrebex.rcommonlib.nohttp.rest;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alrebex.rcommonlib.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests on a worker pool and calls their listener back on the main thread. Redirects are
 * not followed: a 3xx response is handed to the listener as it is.
 */
public enum AsyncRequestExecutor {
    INSTANCE;

    private final ExecutorService pool = Executors.newCachedThreadPool();

    public <T> void execute(int what, i_2<T> request, OnResponseListener<T> listener) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> listener.onStart(what));
        pool.execute(() -> {
            Response<T> response = null;
            try {
                response = perform(request);
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
            Response<T> result = response;
            mainHandler.post(() -> {
                if (result != null) {
                    listener.onSucceed(what, result);
                } else {
                    listener.onFailed(what, null);
                }
                listener.onFinish(what);
            });
        });
    }

    private static <T> Response<T> perform(i_2<T> request) throws IOException {
        Uri.Builder form = new Uri.Builder();
        for (Map.Entry<String, String> param : request.getParams().entrySet()) {
            form.appendQueryParameter(param.getKey(), param.getValue());
        }
        String query = form.build().getEncodedQuery();
        boolean post = request.getMethod() == RequestMethod.POST;
        String url = request.getUrl();
        if (!post && query != null) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            connection.setRequestMethod(request.getMethod().name());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write((query == null ? "" : query).getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                }
            }
            return new Response<>(code, request.parseResponse(body.toByteArray()));
        } finally {
            connection.disconnect();
        }
    }
}
