// Stand-in for the Bigo Ads SDK (com.bigossp:bigo-ads); ads are not rebuilt: see StandInNetwork.
package sg.bigo.ads.api;

public interface AdLoadListener<T> {
    void onError(AdError error);

    void onAdLoaded(T ad);
}
