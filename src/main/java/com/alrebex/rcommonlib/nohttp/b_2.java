package com.alrebex.rcommonlib.nohttp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request's URL, method, form parameters and headers. The setters return the request itself.
 */
public abstract class b_2<T extends b_2> {

    private final String url;
    private final RequestMethod method;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    protected b_2(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    /** Adds every entry of the map as a parameter. */
    public T a(Map<String, ?> values) {
        if (values != null) {
            for (Map.Entry<String, ?> entry : values.entrySet()) {
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return self();
    }

    public T a(String key, String value) {
        params.put(key, value == null ? "" : value);
        return self();
    }

    public T a(String key, long value) {
        return a(key, Long.toString(value));
    }

    /** Sets one parameter. */
    public T c(String key, String value) {
        return a(key, value);
    }

    /** Sets one header. */
    public T e(String key, String value) {
        headers.put(key, value);
        return self();
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public String getUrl() {
        return url;
    }

    public RequestMethod getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
