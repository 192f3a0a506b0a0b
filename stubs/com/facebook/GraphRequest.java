// Stand-in for the Facebook SDK (login, Graph and share): sign-in is not rebuilt; it answers from StandInGraph, never from a server.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/** b is the name the code calls for newDeleteObjectRequest, sa the one for executeAsync. */
public class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
        this.callback = callback;
    }

    public static GraphRequest b(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, null, HttpMethod.DELETE, callback);
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    /** Answers on the main thread, as the real call does. */
    public void sa() {
        final GraphResponse response = new GraphResponse(answer());
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
        }
    }

    private JSONObject answer() {
        if (accessToken == null || accessToken.isExpired()) return null;
        try {
            switch (httpMethod) {
                case GET:
                    JSONObject held = StandInGraph.OBJECTS.get(graphPath);
                    return held == null ? null : new JSONObject(held.toString());
                case POST:
                    JSONObject created = new JSONObject();
                    for (String key : parameters.keySet()) {
                        created.put(key, parameters.get(key));
                    }
                    String id = StandInGraph.newId();
                    StandInGraph.OBJECTS.put(id, created.put("id", id));
                    return new JSONObject().put("id", id);
                default:
                    return StandInGraph.OBJECTS.remove(graphPath) == null ? null : new JSONObject().put("success", true);
            }
        } catch (JSONException e) {
            return null;
        }
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
