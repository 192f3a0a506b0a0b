// Stand-in for the IAB OMID SDK's internal observer settings builder, under the renamed package the code uses (not rebuilt).
package session;

import android.media.AudioManager;

public class SessionConfigBuilder {
    public SessionConfig build() {
        return new SessionConfig(AudioManager.STREAM_MUSIC);
    }
}
