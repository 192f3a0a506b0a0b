/*
 * Callbacks a full-screen ad reports through its lifetime: loading, showing, clicks, skips,
 * closing and failures.
 */
package ads.fullscreen;

import ad.core.AdError2;

public interface FullScreenListener {

    void onShown();

    void onFailed(AdError2 adError);

    void onError(AdError2 adError);

    void onLoaded();

    void onClosed();

    void onSkipped();

    void onClicked();
}
