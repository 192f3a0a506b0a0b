package com.alrebex.rcommonlib.nohttp.rest;

/**
 * Callbacks of a request, on the main thread. onSucceed gets every response, whatever its code;
 * onFailed is for a request that got none.
 */
public interface OnResponseListener<T> {
    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
