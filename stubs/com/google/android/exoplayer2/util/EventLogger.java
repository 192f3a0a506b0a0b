// Stand-in for ExoPlayer 2's EventLogger (com.google.android.exoplayer:exoplayer-core; a device-side renderer): logs the playback states.
package com.google.android.exoplayer2.util;

import android.util.Log;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

public class EventLogger implements AnalyticsListener {
    private final String tag;

    public EventLogger(String tag) {
        this.tag = tag == null ? "EventLogger" : tag;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        Log.d(tag, "state " + state);
    }
}
