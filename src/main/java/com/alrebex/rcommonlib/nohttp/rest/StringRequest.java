package com.alrebex.rcommonlib.nohttp.rest;

import com.alrebex.rcommonlib.nohttp.RequestMethod;

import java.nio.charset.StandardCharsets;

public class StringRequest extends i_2<String> {

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public String parseResponse(byte[] body) {
        return new String(body, StandardCharsets.UTF_8);
    }
}
