// Stand-in for Glide (com.github.bumptech.glide, served only as an AAR): the file download of Glide's downloadOnly API, under the names the code calls.
package com.bumptech.glide;

import android.content.Context;

/**
 * Entry point: {@code with(context)} gives the request manager of the app.
 */
public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context.getApplicationContext());
    }
}
