// Stand-in for OkHttp's RequestBody under the renamed name app.http.HttpUtil imports (d.af_2).
package d;

import okhttp3.RequestBody;

public class af_2 {
    final RequestBody body;

    af_2(RequestBody body) {
        this.body = body;
    }

    public static af_2 b(r_2 type, String content) {
        return new af_2(RequestBody.create(type == null ? null : type.type, content));
    }
}
