// Stand-in for the IAB OMID SDK's session state publisher (PubNative partner build; not rebuilt): takes the state the session is told.
package com.iab.omid.library.pubnativenet.publisher;

/**
 * {@code a(float)} is the device volume, {@code a(boolean)} whether the app is in the foreground.
 */
public class AdSessionStatePublisher {

    public void a(float volume) {
    }

    public void a(boolean foreground) {
    }
}
