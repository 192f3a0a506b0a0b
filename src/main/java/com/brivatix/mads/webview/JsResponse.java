package com.brivatix.mads.webview;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answers the SDK's landing page gets from its JS bridge: a result code, and the reason of an
 * error.
 */
public class JsResponse {

    public static JSONObject build(String code) throws JSONException {
        return new JSONObject().put("code", code);
    }

    public static JSONObject buildError(String code, Exception e) {
        try {
            return build(code).put("msg", String.valueOf(e.getMessage()));
        } catch (JSONException ignored) {
            return new JSONObject();
        }
    }
}
