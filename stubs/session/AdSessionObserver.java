// Stand-in for the IAB OMID SDK's internal device-volume observer, under the renamed package the code uses (not rebuilt).
package session;

public interface AdSessionObserver {
    void start();

    void stop();
}
