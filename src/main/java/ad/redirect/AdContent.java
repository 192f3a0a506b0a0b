package ad.redirect;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The landing-page part of a creative: the resource urls the page needs cached before it counts
 * as ready (unless "ready" says it needs none), and the page itself.
 */
public class AdContent {
    private final List<String> trackingUrls = new ArrayList<>();
    private final boolean ready;
    private final LandingPage landingPage;

    public AdContent(JSONObject json) {
        JSONArray urls = json.optJSONArray("resource_urls");
        for (int i = 0; urls != null && i < urls.length(); i++) {
            trackingUrls.add(urls.optString(i));
        }
        ready = json.optBoolean("ready", false);
        landingPage = new LandingPage(json.optString("url"), json.optString("image_url"));
    }

    public List<String> getTrackingUrls() {
        return trackingUrls;
    }

    /**
     * True when the landing page needs no cached resource to be shown.
     */
    public boolean getErrorCode() {
        return ready;
    }

    public LandingPage getLandingPage() {
        return landingPage;
    }

    public static class LandingPage {
        private final String url;
        private final String imageUrl;

        public LandingPage(String url, String imageUrl) {
            this.url = url;
            this.imageUrl = imageUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
