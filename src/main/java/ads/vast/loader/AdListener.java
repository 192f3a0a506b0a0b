/*
 * Callback pair through which VastLoader and LoadCallback report each load outcome.
 */
package ads.vast.loader;

public interface AdListener {

    /**
     * 加载成功回调
     */
    void onSuccess(String url, String extra, long size);

    void onFailure(String s, AdError2 adError);
}
