// Stand-in for OkHttp's MediaType under the renamed name app.http.HttpUtil imports (d.r_2).
package d;

import okhttp3.MediaType;

public class r_2 {
    final MediaType type;

    private r_2(MediaType type) {
        this.type = type;
    }

    // Like MediaType.parse: null when the text is no media type.
    public static r_2 ad(String text) {
        MediaType type = MediaType.parse(text);
        return type == null ? null : new r_2(type);
    }
}
