// Stand-in for the AppLuck SDK's page-to-activity JS bridge (ad network, not rebuilt): it keeps the activity it serves.
package bridge;

import android.app.Activity;

public class ActivityJsInterface {
    private final Activity activity;

    public ActivityJsInterface(Activity activity) {
        this.activity = activity;
    }
}
