package en.hance.launchsdk.launch;

import android.app.Activity;

import enhance.notification.LaunchRequester;

/**
 * Invisible activity that LaunchRequester opens from the background. While resumed it is the current
 * activity, so the waiting launches start from it; then it closes.
 */
public class TaskActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        LaunchRequester.runPending();
        finish();
    }
}
