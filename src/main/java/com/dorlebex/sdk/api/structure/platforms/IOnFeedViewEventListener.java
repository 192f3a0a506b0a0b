package com.dorlebex.sdk.api.structure.platforms;

/** Purchase events that the SDK hands to the game. */
public interface IOnFeedViewEventListener {
    void iapBiliBuy(String order, String sku);

    void requestBiliBuyInfoFinish();

    void biliBuyResult(int result);

    void subsBiliBuy(String sku);
}
