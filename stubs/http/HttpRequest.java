// Stand-in for jsoup's Connection under the name the placement code uses: it is one, so HttpRequest.Method is
// jsoup's Connection.Method.
package http;

public interface HttpRequest extends org.jsoup.Connection {
}
