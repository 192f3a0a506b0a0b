// Stand-in for OkHttp's Request and Request.Builder under the renamed names app.http.HttpUtil imports (d.m_2, d.m_2.a_2).
package d;

import okhttp3.Request;

public class m_2 {
    final Request request;

    m_2(Request request) {
        this.request = request;
    }

    public static class a_2 {
        private final Request.Builder builder = new Request.Builder();

        public a_2 Z(String url) {
            builder.url(url);
            return this;
        }

        public a_2 c(af_2 body) {
            builder.post(body.body);
            return this;
        }

        public m_2 cq() {
            return new m_2(builder.build());
        }
    }
}
