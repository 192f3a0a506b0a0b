// Stand-in for jsoup's Jsoup under the name the placement code uses: hands on to Jsoup.connect.
package http;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

public final class HttpClient {
    private HttpClient() {
    }

    public static Connection connect(String url) {
        return Jsoup.connect(url);
    }
}
