// Stand-in for the RX ad SDK's core singleton (ad-network code, not rebuilt): it hands out the application context.
package com.alrebex;

import android.content.Context;

public final class RadSdk {

    private static final RadSdk INSTANCE = new RadSdk();

    public static RadSdk getInstance() {
        return INSTANCE;
    }

    /** The running application, as the SDK finds it without being handed a context. */
    public Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
