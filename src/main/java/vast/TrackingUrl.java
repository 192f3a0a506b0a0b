package vast;

/**
 * A VAST tracker: the url to ping when its event happens.
 */
public class TrackingUrl {
    private final String eventName;
    private final String url;

    public TrackingUrl(String eventName, String url) {
        this.eventName = eventName;
        this.url = url;
    }

    public String getEventName() {
        return eventName;
    }

    public String getUrl() {
        return url;
    }
}
