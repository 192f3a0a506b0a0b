/*
 * Gson data model for a push message, holding a URL, a type, and two string maps for extras and
 * params.
 */
package com.network.gemcb.share.sdk.upush;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class PushPayload {
    @SerializedName("")
    private String url = null;
    /**
     * The maps start empty, so their getters return non-null maps unless a setter or
     * deserialization replaces them.
     */
    @SerializedName("")
    private Map<String, String> extras = new HashMap<String, String>();
    @SerializedName("")
    private String type;
    @SerializedName("")
    private Map<String, String> params = new HashMap<String, String>();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void setExtras(Map extras) {
        this.extras = extras;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map params) {
        this.params = params;
    }
}
