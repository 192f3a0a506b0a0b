// Stand-in for the IAB OMID SDK's session state publisher (PubNative partner build; not rebuilt): keeps the state the session was told.
package com.iab.omid.library.pubnativenet.publisher;

/**
 * {@code a(float)} is the device volume, {@code a(boolean)} whether the app is in the foreground.
 */
public class AdSessionStatePublisher {
    public float volume;
    public boolean foreground = true;

    public void a(float volume) {
        this.volume = volume;
    }

    public void a(boolean foreground) {
        this.foreground = foreground;
    }
}
