// Stand-in for the ironSource SDK's offer-wall events (ad network, not rebuilt).
package com.ironsource.mediationsdk.sdk;

public interface OfferwallListener {
    void onOfferwallOpened();

    /** Returns whether the app took the credits. */
    boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);

    void onOfferwallClosed();
}
