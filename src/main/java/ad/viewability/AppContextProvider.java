/*
 * Singleton that holds the application context derived from whatever Context is passed in.
 */
package ad.viewability;

import android.annotation.SuppressLint;
import android.content.Context;

public class AppContextProvider {

    @SuppressLint("StaticFieldLeak")
    private static AppContextProvider sInstance = new AppContextProvider();

    private Context appContext;
    public static AppContextProvider getInstance() {
        return sInstance;
    }

    private AppContextProvider() {
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * Stores getApplicationContext() instead of the given context, so a static field does not keep
     * an Activity alive; null clears it.
     */
    public void setAppContext(Context context) {
        this.appContext = (context != null) ? context.getApplicationContext() : null;
    }

}
