package ad.cpi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.data.ConfigBundle;
import ad.data.RecordStore;
import ads.loader.SanEnv;
import apkmonitor.CpiCloudWorks;
import app.util2.PreferenceStore;
import app.util2.Prefs;
import server.SanServer;

/** A package installed from an ad: its stored deep link opened and its install reported (CPI). */
@RunWith(RobolectricTestRunner.class)
public class InstallCpiTest {
    private SanServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = SanEnv.start();
        context = SanEnv.context();
        Prefs.putString(context, "cpi_config", "{\"retry_times\":0,\"max_retry_delay\":1}");
        reportTo(server.url(SanServer.CPI_PATH));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void reportTo(String url) {
        new PreferenceStore(context, "ad_hosts").putString("cpi_report", url);
    }

    /** The CPI record an ad click left for the package, with a deep link to open once installed. */
    private ConfigBundle record(String pkg) {
        ConfigBundle record = new ConfigBundle();
        record.packageName = pkg;
        record.trackingId = "t-" + pkg;
        record.adId = "";
        record.putExtra("deepLinkUrl", "game://open/" + pkg);
        record.putExtra("placement_id", "p1");
        RecordStore.getInstance(context).save(record);
        return record;
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.2";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(context.getPackageManager()).installPackage(info);
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
    }

    private String reportStatus(String pkg) {
        ConfigBundle stored = RecordStore.getInstance(context).find(pkg, null);
        return stored == null ? null : stored.getValue("s2s_track_status");
    }

    private boolean reported() {
        for (String[] request : server.requests()) {
            if (SanServer.CPI_PATH.equals(request[0])) return true;
        }
        return false;
    }

    @Test
    public void theInstallOpensTheStoredDeepLinkAndIsReported() throws Exception {
        record("com.example.one");
        install("com.example.one");
        SanEnv.await(() -> "1".equals(reportStatus("com.example.one")));
        assertTrue(reported());
        SanEnv.await(() -> shadowOf((Application) context).peekNextStartedActivity() != null);
        Intent opened = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(Uri.parse("game://open/com.example.one"), opened.getData());
        assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void aFailedReportIsKeptAndSentAgainAtTheNextStart() throws Exception {
        SanServer down = new SanServer();
        reportTo(down.url(SanServer.CPI_PATH));
        down.stop();
        record("com.example.two");
        install("com.example.two");
        SanEnv.await(() -> "0".equals(reportStatus("com.example.two")));
        assertTrue(!reported());

        reportTo(server.url(SanServer.CPI_PATH));
        CpiState.prepare();
        CpiCloudWorks.triggerCpiWorks(true);
        SanEnv.await(() -> "1".equals(reportStatus("com.example.two")));
        assertTrue(reported());
    }
}
