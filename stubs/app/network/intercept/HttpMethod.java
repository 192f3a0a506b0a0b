// Stand-in for OkHttp 3's internal HttpMethod under the name ServerCallInterceptor uses: hands on to it.
package app.network.intercept;

final class HttpMethod {
    private HttpMethod() {
    }

    static boolean permitsRequestBody(String method) {
        return okhttp3.internal.http.HttpMethod.permitsRequestBody(method);
    }
}
