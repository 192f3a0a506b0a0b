// Stand-in for OkHttp 3's internal Util under the name ServerCallInterceptor uses: hands on to it.
package util;

import okhttp3.ResponseBody;

public final class HttpUtils {
    public static final ResponseBody EMPTY_RESPONSE = okhttp3.internal.Util.EMPTY_RESPONSE;

    private HttpUtils() {
    }
}
