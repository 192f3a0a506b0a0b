/*
 * Host callbacks, each receiving the JSON event string that AdManager builds.
 */
package app.bridge;

public interface AdListener {
    public void onAdOpened(String json);
    public void onAdClosed(String json);
    public void onAdClicked(String json);
    public void onAdRewarded(String json);
}
