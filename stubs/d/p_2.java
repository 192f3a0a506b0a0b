// Stand-in for OkHttp's Response under the renamed name app.http.HttpUtil imports (d.p_2); cu() is body().
package d;

import okhttp3.ResponseBody;

public class p_2 extends Response {
    p_2(okhttp3.Response response) {
        super(response);
    }

    public ResponseBody cu() {
        return body();
    }
}
