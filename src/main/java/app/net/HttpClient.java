/*
 * Provides a minimal HTTP abstraction: newRequest builds a Request, execute turns it into a
 * Response or throws IOException on a transport error, and getCode reports the last status code. A
 * Request keeps its headers in insertion order along with an optional start/end range. A Response
 * exposes the content length, the body stream and header lookup.
 */
package app.net;

import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Rudimentary HTTP client abstraction. */
public interface HttpClient {

  Request newRequest(String url);

  /** Throws IOException if this call results in a transport error. */
  Response execute(Request request) throws IOException;

  int getCode();

  abstract class Response {
    protected Map<String, String> headers;

    public abstract long getContentLength();
    public abstract InputStream openStream() throws IOException;
    public abstract int setErrorMessage();
    public abstract String getHeader(String headerName);
  }

  abstract class Request {
    private List<Pair<String, String>> headers;
    private long start;
    private long end;

    /**
     * start and end begin at -1, which is what getRange returns until setRange is called.
     */
    public Request() {
      this.headers = new ArrayList<Pair<String, String>>();
      this.start = -1;
      this.end = -1;
    }

    public abstract void AdError();

    /**
     * Returns the live list rather than a copy, so any changes a caller makes alter this request's
     * headers.
     */
    public final List<Pair<String, String>> getHeaders() {
      return headers;
    }

    public final Pair<Long, Long> getRange() {
      return new Pair<>(start, end);
    }

    public final void setRange(long start, long end) {
      this.start = start;
      this.end = end;
    }

    /**
     * Headers are appended, so repeated names are all kept in the order they were added.
     */
    public final void addHeader(String name, String value) {
      headers.add(new Pair(name, value));
    }


  }
}
