package app.net;

import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;

/** The HttpClient of the SDK's downloads: each request goes through the shared OkHttp client. */
public class OkHttpStack extends BaseHttpClient {

  public OkHttpStack(int connectTimeout, int readTimeout) {
    super(connectTimeout, readTimeout);
  }

  @Override public Request newRequest(String url) {
    return new CallRequest(url);
  }

  @Override public Response execute(Request request) throws IOException {
    CallRequest callRequest = (CallRequest) request;
    okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(callRequest.url);
    for (Pair<String, String> header : request.getHeaders()) {
      builder.addHeader(header.first, header.second);
    }
    Pair<Long, Long> range = request.getRange();
    if (range.first >= 0) {
      builder.header("Range", "bytes=" + range.first + "-" + (range.second >= 0 ? range.second : ""));
    }
    callRequest.call = SharedHttpClient.getSharedClient(connectTimeout, readTimeout).newCall(builder.build());
    okhttp3.Response response = callRequest.call.execute();
    code = response.code();
    return new CallResponse(response);
  }

  private static final class CallRequest extends Request {
    final String url;
    volatile Call call;

    CallRequest(String url) {
      this.url = url;
    }

    /** Cancels the call under way. */
    @Override public void AdError() {
      Call current = call;
      if (current != null) {
        current.cancel();
      }
    }
  }

  private static final class CallResponse extends Response {
    private final okhttp3.Response response;

    CallResponse(okhttp3.Response response) {
      this.response = response;
    }

    @Override public long getContentLength() {
      return response.body().contentLength();
    }

    @Override public InputStream openStream() {
      return response.body().byteStream();
    }

    /** The status code. */
    @Override public int setErrorMessage() {
      return response.code();
    }

    @Override public String getHeader(String headerName) {
      return response.header(headerName);
    }
  }
}
