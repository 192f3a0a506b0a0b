package ads.dns;

import androidx.annotation.NonNull;

/**
 * Status code and body of an HTTP response.
 */
public class HttpResponse {
    private final int statusCode;
    private final String body;

    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    @NonNull
    @Override
    public String toString() {
        return "HttpResponse{code=" + statusCode + ", body=" + body + "}";
    }
}
