/*
 * Callback contract for reporting either a failure, with its message and URL, or a success with a
 * title.
 */
package ad.redirect;

public interface AdEventListener {
    void onError(String eventMsg, String url);
    void onSuccess(String title);
}
