// Stand-in for the IAB OMID SDK's internal device-volume listener, under the renamed package the code uses (not rebuilt).
package session;

public interface AdSessionListener {
    void onVolumeChanged(float volume);
}
