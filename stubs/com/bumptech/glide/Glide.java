// Stand-in for Glide (com.github.bumptech.glide, served only as an AAR that drags in the AndroidX fragment tree no caller needs): downloads into the disk cache and images loaded into views, under the names the code calls.
package com.bumptech.glide;

import android.content.Context;
import android.view.View;

/**
 * Entry point: {@code with(context)} or {@code with(view)} gives the request manager of the app.
 */
public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context.getApplicationContext());
    }

    public static RequestManager with(View view) {
        return with(view.getContext());
    }
}
