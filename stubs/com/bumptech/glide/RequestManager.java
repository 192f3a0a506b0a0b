// Stand-in for Glide's RequestManager (com.github.bumptech.glide, served only as an AAR): downloadOnly requests and image requests under the names the code calls.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * {@code ka()} is downloadOnly(); {@code P(url)} is downloadOnly().load(url); {@code load(url)},
 * {@code asDrawable()} and {@code asGif()} load an image for a view. Default listeners hear of
 * every image request of the app.
 */
public class RequestManager {
    static final List<bv.h_2<Object>> DEFAULT_LISTENERS = new CopyOnWriteArrayList<>();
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

    public RequestBuilder<Drawable> asDrawable() {
        return new RequestBuilder<>(context);
    }

    /** An animated image shows its first frame. */
    public RequestBuilder<Drawable> asGif() {
        return asDrawable();
    }

    public RequestManager addDefaultRequestListener(bv.h_2<Object> listener) {
        if (listener != null && !DEFAULT_LISTENERS.contains(listener)) {
            DEFAULT_LISTENERS.add(listener);
        }
        return this;
    }
}
