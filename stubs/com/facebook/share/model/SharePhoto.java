// Stand-in for the Facebook SDK (login, Graph and share): sign-in is not rebuilt; it answers from StandInGraph, never from a server.
package com.facebook.share.model;

import android.net.Uri;

public final class SharePhoto {
    private Uri imageUrl;

    public Uri getImageUrl() {
        return imageUrl;
    }

    public static final class Builder {
        private final SharePhoto photo = new SharePhoto();

        public Builder setImageUrl(Uri imageUrl) {
            photo.imageUrl = imageUrl;
            return this;
        }

        public SharePhoto build() {
            return photo;
        }
    }
}
