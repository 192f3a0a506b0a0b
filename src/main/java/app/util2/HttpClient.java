package app.util2;

import java.io.IOException;
import java.util.Map;

import ads.dns.HttpClientFactory;
import ads.dns.HttpResponse;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP requests of the ad SDK, made through the HTTP-DNS clients of HttpClientFactory. The tag
 * picks the client, so requests of one kind share their connection settings.
 */
public class HttpClient {

    public static HttpResponse post(String tag, String url, Map<String, String> headers, byte[] body,
                                    int connectTimeout, int readTimeout) throws IOException {
        Request.Builder request = new Request.Builder().url(url).post(RequestBody.create(null, body));
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        try (Response response = HttpClientFactory.getClient(tag, AppInfo.getUserAgent(), true, connectTimeout, readTimeout)
                .newCall(request.build()).execute()) {
            ResponseBody responseBody = response.body();
            return new HttpResponse(response.code(), responseBody == null ? "" : responseBody.string());
        }
    }
}
