/*
 * Couples ad viewability sessions to app-wide signals: it forwards media volume changes to every
 * active session and, as the foreground listener, switches the TreeWalker singleton between h()
 * and g(). AdSessionRegistry calls start() when the first session becomes active and stop() when
 * the last one is removed. initialize() must run before start() or stop(), because only it creates
 * the session handle they call.
 */
package ad.viewability;

import android.content.Context;
import android.os.Handler;

import com.iab.omid.library.pubnativenet.adsession.a_2;
import com.iab.omid.library.pubnativenet.walking.TreeWalker;

import java.util.Collection;

import session.AdSessionListener;
import session.AdSessionObserver;
import session.SessionConfig;
import session.SessionConfigBuilder;
import session.SessionFactory;

public class AdSessionManager implements AdSessionListener, AppForegroundMonitor.ForegroundListener {

    /**
     * Created lazily by getInstance(); the public constructor still allows separate instances with
     * injected collaborators.
     */
    private static AdSessionManager sInstance;

    /**
     * Resolved on first use by getAdSessionRegistry() rather than in the constructor.
     */
    private AdSessionRegistry adSessionRegistry;
    private final SessionFactory sessionFactory;
    private final SessionConfigBuilder configBuilder;
    private float volume = 0f;
    /**
     * Set only by initialize(); start() and stop() throw NullPointerException while it is null.
     */
    private AdSessionObserver sessionHandle;
    
    public static AdSessionManager getInstance() {
        if (sInstance == null) {
            SessionConfigBuilder configBuilder = new SessionConfigBuilder();
            SessionFactory sessionFactory = new SessionFactory();

            sInstance = new AdSessionManager(sessionFactory, configBuilder);
        }
        return sInstance;
    }

    private AdSessionRegistry getAdSessionRegistry() {
        if (adSessionRegistry == null) {
            adSessionRegistry = AdSessionRegistry.getInstance();
        }

        return adSessionRegistry;
    }

    public AdSessionManager(SessionFactory sessionFactory, SessionConfigBuilder configBuilder) {
        this.sessionFactory = sessionFactory;
        this.configBuilder = configBuilder;
    }

    public void initialize(Context context) {
        SessionConfig config = configBuilder.build();
        // Passes this object as the AdSessionListener, the interface that declares
        // onVolumeChanged.
        this.sessionHandle = sessionFactory.create(new Handler(), context, config, this);
    }

    @Override
    public void onVolumeChanged(float mediaVolume) {
        // The volume is stored before the loop, so getVolume() already returns it; only active
        // sessions, not merely registered ones, receive the value.
        this.volume = mediaVolume;

        Collection<a_2> sessions = getAdSessionRegistry().getActiveSessions();
        for (a_2 session : sessions) session.getAdSessionStatePublisher().a(mediaVolume);
    }

    @Override
    public void onAppStateChanged(boolean foreground) {
        if (foreground) TreeWalker.getInstance().h();
        else TreeWalker.getInstance().g();
    }

    public float getVolume() {
        return this.volume;
    }

    // Begins tracking ad sessions.
    public void start() {
        // Immediately notifies the registered ad sessions.
        AppForegroundMonitor.getInstance().setListener(this);
        AppForegroundMonitor.getInstance().startTracking();

        // Runs after startTracking() has reset the state to foreground, so the walker gets the
        // same call that onAppStateChanged(true) would make.
        TreeWalker.getInstance().h();

        this.sessionHandle.start();
    }

    // Ends tracking of all ad sessions.
    public void stop() {
        TreeWalker.getInstance().j();

        AppForegroundMonitor.getInstance().stopTracking();

        this.sessionHandle.stop();
    }
}
