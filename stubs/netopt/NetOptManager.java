// Stand-in for the network-optimisation module's manager (netopt.NetOptManager): the module is not in the tree.
package netopt;

import android.app.Application;

/** Holds the app and the listener that is told when optimisation is switched on or off. */
public class NetOptManager {
    private static final NetOptManager INSTANCE = new NetOptManager();
    private Application application;
    private NetOptListener listener;

    public static NetOptManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void setListener(NetOptListener listener) {
        this.listener = listener;
    }

    /** Called by the controller when the switch changes; nothing is told before init. */
    public void notifyChanged(boolean open) {
        if (application != null && listener != null) {
            listener.onChanged(open);
        }
    }
}
