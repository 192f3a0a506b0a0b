// Stand-in for Glide's RequestManager (com.github.bumptech.glide, served only as an AAR): downloadOnly requests under the names the code calls.
package com.bumptech.glide;

import android.content.Context;

import java.io.File;

/**
 * {@code ka()} is downloadOnly(); {@code P(url)} is downloadOnly().load(url); {@code load(url)} loads an
 * image for a view.
 */
public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<File> ka() {
        return new RequestBuilder<>(context);
    }

    public RequestBuilder<File> P(String url) {
        return ka().cC(url);
    }

    public RequestBuilder<File> load(String url) {
        return P(url);
    }
}
