/*
 * Wraps Facebook calls that use the current access token: a GET and a POST against the same
 * decoded graph path, meGraphPath, and a photo share through ShareApi. Each graph method packs one
 * parameter into a Bundle, builds a GraphRequest carrying the caller's callback and passes it to
 * sa().
 */
package facebook;

import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import crypto.StringDecryptor;

public class GraphHelper {
    private static String meGraphPath = "";
    static {
        meGraphPath = StringDecryptor.getDecodedString(new byte[]{}, "");
    }

    /**
     * Lấy facebook thông tin
     */
    public static void fetchGraph(GraphRequest.Callback callback) {
        Bundle params = new Bundle();
        params.putString(
                StringDecryptor.getDecodedString(new byte[]{}, ""),
                StringDecryptor.getDecodedString(new byte[]{}, ""));
        final GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), meGraphPath, params, HttpMethod.GET, callback);
        request.sa();
    }

    /**
     * Đăng facebook thông tin
     */
    public static void postGraph(String graphStr, GraphRequest.Callback callback) {
        Bundle params = new Bundle();
        // The POST sends graphStr as the value of a single decoded parameter name, and this method
        // does no validation or encoding.
        params.putString(StringDecryptor.getDecodedString(new byte[]{}, ""), graphStr);
        final GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), meGraphPath, params, HttpMethod.POST, callback);
        request.sa();
    }

    public static void sharePhoto(Uri mediaUri, FacebookCallback<Sharer.Result> callback) {
        // The photo is referenced by its URI through setImageUrl, not loaded as a bitmap, and the
        // share result goes to the caller's FacebookCallback.
        SharePhoto photo = new SharePhoto.Builder().setImageUrl(mediaUri).build();
        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
        ShareApi.share(content, callback);
    }

} // end class
