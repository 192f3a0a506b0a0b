// Stand-in for OkHttp's OkHttpClient under the renamed name app.http.HttpUtil imports (d.d_2): hands on to okhttp3.
package d;

import okhttp3.OkHttpClient;

public class d_2 {
    // One okhttp3 client serves every d_2, as OkHttp wants its client shared.
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public IoUtils a(m_2 request) {
        return new IoUtils(CLIENT.newCall(request.request));
    }
}
