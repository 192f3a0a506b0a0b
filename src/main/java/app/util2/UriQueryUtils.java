/*
 * Maps each query parameter name of a URI to all its values joined by commas, so ?a=1&a=2&b=3
 * gives a to "1,2" and b to "3".
 */
package app.util2;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class UriQueryUtils {
    @NonNull
    public static Map<String, String> queryToMap(@NonNull Uri uri) {
        HashMap hashMap = new HashMap();
        for (String str : uri.getQueryParameterNames()) {
            hashMap.put(str, TextUtils.join(",", uri.getQueryParameters(str)));
        }
        return hashMap;
    }
}
