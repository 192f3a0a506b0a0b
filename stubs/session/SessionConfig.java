// Stand-in for the IAB OMID SDK's internal observer settings, under the renamed package the code uses (not rebuilt).
package session;

/** Which audio stream the volume is read from. */
public class SessionConfig {
    final int stream;

    SessionConfig(int stream) {
        this.stream = stream;
    }
}
