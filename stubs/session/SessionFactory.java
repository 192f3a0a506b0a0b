// Stand-in for the IAB OMID SDK's internal device-volume observer factory, under the renamed package the code uses (not rebuilt): watches the system settings and reports the media volume.
package session;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

/**
 * The observer tells the listener the volume (0 to 1) of the configured stream each time the
 * system settings change it, once started.
 */
public class SessionFactory {

    public AdSessionObserver create(final Handler handler, final Context context, final SessionConfig config,
                                    final AdSessionListener listener) {
        final AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        final ContentObserver observer = new ContentObserver(handler) {
            private float last = -1;

            @Override
            public void onChange(boolean selfChange) {
                int max = audio == null ? 0 : audio.getStreamMaxVolume(config.stream);
                float volume = max <= 0 ? 0 : (float) audio.getStreamVolume(config.stream) / max;
                if (volume != last) {
                    last = volume;
                    listener.onVolumeChanged(volume);
                }
            }
        };
        return new AdSessionObserver() {
            @Override
            public void start() {
                context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, observer);
                observer.onChange(false);
            }

            @Override
            public void stop() {
                context.getContentResolver().unregisterContentObserver(observer);
            }
        };
    }
}
