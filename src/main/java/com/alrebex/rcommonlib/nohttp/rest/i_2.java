package com.alrebex.rcommonlib.nohttp.rest;

import com.alrebex.rcommonlib.nohttp.RequestMethod;
import com.alrebex.rcommonlib.nohttp.b_2;

/**
 * A request whose response body is turned into a result of type R.
 */
public abstract class i_2<R> extends b_2<i_2> {

    protected i_2(String url, RequestMethod method) {
        super(url, method);
    }

    public abstract R parseResponse(byte[] body);
}
