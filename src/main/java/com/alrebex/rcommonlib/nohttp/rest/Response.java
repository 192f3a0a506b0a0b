package com.alrebex.rcommonlib.nohttp.rest;

/**
 * A response: its status code and its parsed body.
 */
public final class Response<T> {

    private final int code;
    private final T result;

    public Response(int code, T result) {
        this.code = code;
        this.result = result;
    }

    /** The HTTP status code. */
    public int b() {
        return code;
    }

    public T get() {
        return result;
    }
}
