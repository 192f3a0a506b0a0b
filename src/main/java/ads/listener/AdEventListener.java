/*
 * Callbacks for an ad's lifecycle, each keyed by a position id: load result, display, click,
 * reward and close.
 */
package ads.listener;

public interface AdEventListener {

    void onAdLoaded(String positionId);

    void onAdLoadFailed(String positionId);

    void onAdShow(String positionId);

    void onAdClicked(String positionId);

    /**
     * 获得奖励，用于激励视频广告的回调
     */
    void onAdRewarded(String positionId);

    //关闭广告
    void onAdClosed(String positionId);

}
