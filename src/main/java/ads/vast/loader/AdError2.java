/*
 * Error values handed to AdListener.onFailure; the static block creates six instances, but only
 * the params error is kept in a field.
 */
package ads.vast.loader;

import android.text.TextUtils;

public class AdError2 {

    public static final AdError2 PARAMS_ERROR;

    static {
        new AdError2(1000, "Network Error");
        new AdError2(2000, "File size < 0");
        new AdError2(3000, "url error");
        PARAMS_ERROR = new AdError2(4000, "params error");
        new AdError2(5000, "exception");
        new AdError2(5001, "io exception");
    }

    public AdError2(int code, String msg) {
        TextUtils.isEmpty(msg);
    }
}
