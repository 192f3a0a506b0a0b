package app.report;

import android.content.Context;

public class AppContextHolder {

    private static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    public static void init(Context appContext) {
        AppContextHolder.appContext = appContext;
    }
}
