// Stand-in for the Facebook SDK (login, Graph and share): sign-in is not rebuilt; it answers from StandInGraph, never from a server.
package com.facebook;

import org.json.JSONObject;

/** A failed request (not signed in, nothing at the path) carries no JSON. */
public final class GraphResponse {
    private final JSONObject json;

    GraphResponse(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJSONObject() {
        return json;
    }
}
