// Stand-in for the Bigo Ads SDK (com.bigossp:bigo-ads); ads are not rebuilt: see StandInNetwork.
package sg.bigo.ads;

import android.content.Context;

import sg.bigo.ads.api.AdConfig;
import sg.bigo.ads.api.StandInNetwork;

public class BigoAdSdk {
    public interface InitListener {
        void onInitialized();
    }

    /** Initialises on the main looper and then tells the listener. */
    public static void initialize(Context context, AdConfig config, final InitListener listener) {
        StandInNetwork.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onInitialized();
            }
        });
    }
}
