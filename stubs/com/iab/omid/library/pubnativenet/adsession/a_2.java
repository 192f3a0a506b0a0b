// Stand-in for the IAB OMID SDK's AdSession (PubNative partner build, minified name; viewability measurement is outside code, not rebuilt): an ad session over one ad view.
package com.iab.omid.library.pubnativenet.adsession;

import android.view.View;

import com.iab.omid.library.pubnativenet.publisher.AdSessionStatePublisher;

import java.lang.ref.WeakReference;

/**
 * {@code c()} is the ad view, {@code f()} whether the session still has it.
 */
public class a_2 {
    private final AdSessionStatePublisher publisher = new AdSessionStatePublisher();
    private final WeakReference<View> adView;

    public a_2(View adView) {
        this.adView = new WeakReference<>(adView);
    }

    public AdSessionStatePublisher getAdSessionStatePublisher() {
        return publisher;
    }

    public boolean f() {
        return adView.get() != null;
    }

    public View c() {
        return adView.get();
    }
}
