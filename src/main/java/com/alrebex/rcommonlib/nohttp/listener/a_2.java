package com.alrebex.rcommonlib.nohttp.listener;

import com.alrebex.rcommonlib.nohttp.rest.OnResponseListener;
import com.alrebex.rcommonlib.nohttp.rest.Response;

/**
 * Splits the responses by their code: 2xx to onRequestSucceed, any other to onCodeError.
 */
public abstract class a_2<T> implements OnResponseListener<T> {

    public abstract void onCodeError(int what, Response<T> response);

    public abstract void onRequestFailed(int what, Response<T> response);

    public abstract void onRequestSucceed(int what, Response<T> response);

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response<T> response) {
        if (response.b() / 100 == 2) {
            onRequestSucceed(what, response);
        } else {
            onCodeError(what, response);
        }
    }

    @Override
    public void onFailed(int what, Response<T> response) {
        onRequestFailed(what, response);
    }

    @Override
    public void onFinish(int what) {
    }
}
