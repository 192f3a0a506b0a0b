package com.network.gemcb.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppState;

/** Install-referrer capture through the Play Install Referrer library, against a store service bound in the test. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerManagerTest {
    private static final String STORE = "com.android.vending";

    @Test
    public void capturesTheReferrerKeepsItAndTellsTheListenerOnce() {
        Application app = RuntimeEnvironment.getApplication();
        installStoreAnswering("utm_source=partner&utm_medium=cpc", app);
        List<String> told = new ArrayList<>();
        AppState.referrerListener = told::add;

        InstallReferrerManager.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("utm_source=partner&utm_medium=cpc"), told);
        assertEquals(null, AppState.referrerListener);
        assertEquals("utm_source=partner&utm_medium=cpc", InstallReferrerManager.getInstance().getInstallReferrer());
    }

    private static void installStoreAnswering(String referrer, Application app) {
        ComponentName service = new ComponentName(STORE, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        PackageInfo store = new PackageInfo();
        store.packageName = STORE;
        store.versionCode = 80837300;
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = STORE;
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.packageName = STORE;
        serviceInfo.name = service.getClassName();
        serviceInfo.applicationInfo = store.applicationInfo;
        store.services = new ServiceInfo[]{serviceInfo};
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", referrer);
                details.putLong("referrer_click_timestamp_seconds", 1_700_000_000L);
                details.putLong("install_begin_timestamp_seconds", 1_700_000_100L);
                return details;
            }
        });
    }
}
