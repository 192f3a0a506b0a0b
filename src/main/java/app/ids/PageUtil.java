package app.ids;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util2.AppStore;

public class PageUtil {
    /**
     * A page is the homepage when it is the activity the launcher starts for this app.
     */
    public static boolean isHomepage(String pageName) {
        Context context = AppStore.getAppContext();
        if (context == null || TextUtils.isEmpty(pageName)) {
            return false;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch != null && launch.getComponent() != null
                && pageName.equals(launch.getComponent().getClassName());
    }
}
