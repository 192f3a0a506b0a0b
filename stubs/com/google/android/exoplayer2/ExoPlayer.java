// Stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer-core, served only as an AAR that drags in six more AARs; a player is a device-side renderer): the members app.player.ExoPlayerWrapper calls, played through android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.view.Surface;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

public interface ExoPlayer extends Player {

    void addAnalyticsListener(AnalyticsListener listener);

    void setVideoSurface(Surface surface);

    void clearVideoSurface();

    final class Builder {
        public Builder(Context context) {
        }

        public ExoPlayer build() {
            return new MediaPlayerBackend();
        }
    }
}
