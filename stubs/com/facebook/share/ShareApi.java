// Stand-in for the Facebook SDK (login, Graph and share): sign-in is not rebuilt; it answers from StandInGraph, never from a server.
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.StandInGraph;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import org.json.JSONException;
import org.json.JSONObject;

/** Shares a photo post into StandInGraph for the signed-in user; answers on the main thread. */
public final class ShareApi {
    private ShareApi() {
    }

    public static void share(SharePhotoContent content, final FacebookCallback<Sharer.Result> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || token.isExpired()) {
            main.post(() -> callback.onError(new FacebookException("not signed in")));
            return;
        }
        try {
            JSONObject post = new JSONObject().put("from", token.getUserId());
            for (SharePhoto photo : content.getPhotos()) {
                post.accumulate("photos", String.valueOf(photo.getImageUrl()));
            }
            final String postId = token.getUserId() + "_" + StandInGraph.newId();
            StandInGraph.put(postId, post.put("id", postId));
            main.post(() -> callback.onSuccess(new Sharer.Result()));
        } catch (JSONException e) {
            main.post(() -> callback.onError(new FacebookException(e.getMessage())));
        }
    }
}
