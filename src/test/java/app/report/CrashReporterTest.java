package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Errors reported to Crashlytics, the game's own ones once per app version and message. */
@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {
    @Test
    public void aGameErrorIsReportedOnceUntilAnotherOneComes() {
        Application app = RuntimeEnvironment.getApplication();
        CrashReporter.init(app, "device-1");
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        List<Throwable> reports = crashlytics.recordedExceptions;
        int before = reports.size();

        CrashReporter.reportError("shader failed");
        CrashReporter.reportError("shader failed");
        assertEquals(before + 1, reports.size());
        assertEquals("shader failed", reports.get(before).getMessage());
        CrashReporter.reportError("save failed");
        CrashReporter.reportError(app, new IllegalStateException("native"));
        assertEquals(before + 3, reports.size());

        Activity activity = Robolectric.buildActivity(Activity.class).get();
        CrashReporter.onResume(activity);
        assertTrue(crashlytics.logLines.get(crashlytics.logLines.size() - 1).startsWith("onResume"));
        CrashReporter.logMessage(app, "purchase", "0.99 USD");
        assertEquals("0.99 USD", crashlytics.customKeys.get("purchase"));
    }
}
