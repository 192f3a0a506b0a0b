// Stand-in for OkHttp's FormBody and FormBody.Builder under the renamed names app.http.HttpUtil imports (d.ah_2, d.ah_2.a_2).
package d;

import okhttp3.FormBody;

public class ah_2 extends af_2 {
    ah_2(FormBody body) {
        super(body);
    }

    public static class a_2 {
        private final FormBody.Builder builder = new FormBody.Builder();

        public ah_2 cQ() {
            return new ah_2(builder.build());
        }
    }
}
