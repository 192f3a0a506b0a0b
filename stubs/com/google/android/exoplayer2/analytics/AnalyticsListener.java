// Stand-in for ExoPlayer 2's AnalyticsListener (com.google.android.exoplayer:exoplayer-core; a device-side renderer): told of each playback state.
package com.google.android.exoplayer2.analytics;

public interface AnalyticsListener {
    void onPlaybackStateChanged(int state);
}
