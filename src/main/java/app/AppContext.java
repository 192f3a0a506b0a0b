package app;

import android.app.Application;
import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/** The application and its Firebase Analytics, from the context Analytics.init keeps in adsdk.AppContext. */
public class AppContext {
    public static Application getApplication() {
        Context context = adsdk.AppContext.getContext();
        return context == null ? null : (Application) context.getApplicationContext();
    }

    public static FirebaseAnalytics getAnalytics() {
        Application application = getApplication();
        return application == null ? null : FirebaseAnalytics.getInstance(application);
    }
}
