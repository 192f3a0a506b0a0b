package ad.redirect;

public interface AdEventListener {
    void onEvent(String eventMsg, String url);
    void onTitle(String title);
}
