// Stand-in for OkHttp 3's HttpCodec before 3.14 (encodes requests and decodes responses on one connection), as
// ServerCallInterceptor calls it.
package app.network.intercept;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Sink;

public interface HttpCodec {
    void writeRequestHeaders(Request request) throws IOException;

    Sink createRequestBody(Request request, long contentLength) throws IOException;

    void flushRequest() throws IOException;

    void finishRequest() throws IOException;

    /** Null when expectContinue is set and the server answered 100 Continue. */
    Response.Builder readResponseHeaders(boolean expectContinue) throws IOException;

    ResponseBody openResponseBody(Response response) throws IOException;
}
