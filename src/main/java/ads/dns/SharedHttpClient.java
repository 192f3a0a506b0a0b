/*
 * Lazily builds one OkHttp client that resolves names through HttpDnsResolver and reports to
 * HttpEventListener, the base HttpClientFactory derives its clients from.
 */
package ads.dns;

import okhttp3.OkHttpClient;

public class SharedHttpClient {

    public final OkHttpClient client;

    private SharedHttpClient() {
        client = new OkHttpClient.Builder()
                .dns(new HttpDnsResolver())
                .eventListener(new HttpEventListener())
                .build();
    }

    public static SharedHttpClient getInstance() {
        return Holder.INSTANCE;
    }

    static class Holder {
        private static final SharedHttpClient INSTANCE = new SharedHttpClient();
    }
}
