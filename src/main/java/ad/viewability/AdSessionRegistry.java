/*
 * Keeps two lists of a_2 sessions, registered and active, and starts or stops AdSessionManager
 * when the active list goes from empty to non-empty or back.
 */
package ad.viewability;

import com.iab.omid.library.pubnativenet.adsession.a_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class AdSessionRegistry {

    private static AdSessionRegistry sInstance = new AdSessionRegistry();

    private final ArrayList<a_2> registeredSessions;
    private final ArrayList<a_2> activeSessions;

    private AdSessionRegistry() {
        registeredSessions = new ArrayList<>();
        activeSessions = new ArrayList<>();
    }

    public static AdSessionRegistry getInstance() {
        return sInstance;
    }

    /**
     * Returns a read-only live view, so iterating it while a session is activated or removed
     * throws ConcurrentModificationException.
     */
    public Collection<a_2> getActiveSessions() {
        return Collections.unmodifiableCollection(activeSessions);
    }

    public void registerSession(a_2 session) {
        registeredSessions.add(session);
    }

    public Collection<a_2> getRegisteredSessions() {
        return Collections.unmodifiableCollection(registeredSessions);
    }

     public void activateSession(a_2 session) {
        // The state is read before adding, so the manager starts only on the first activation; the
        // list accepts duplicates, and a session activated twice needs two removals before stop()
        // runs.
        boolean isActive = hasActiveSessions();
        activeSessions.add(session);
        if (!isActive) AdSessionManager.getInstance().start();
    }

    public void removeSession(a_2 session) {
        boolean isActive = hasActiveSessions();

        registeredSessions.remove(session);
        activeSessions.remove(session);

        if (isActive && !hasActiveSessions()) AdSessionManager.getInstance().stop();
    }

    public boolean hasActiveSessions() {
        return activeSessions.size() > 0;
    }
}
