/*
 * Robolectric tests of app start-up and of two helpers. serveReferrer fakes the store's
 * install-referrer service so that MyApplication.onCreate can read a referrer. restart reruns
 * onCreate with a new AppPreferences singleton and drains the main looper, so asynchronous
 * callbacks finish before the asserts. The tests cover: reading and storing the referrer once, how
 * utm_source is parsed, no notification for a push that links to an installed store app, and the
 * signature hash format.
 */
package com.dravonor.antivirus.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.android.installreferrer.api.InstallReferrerClient;
import com.dravonor.antivirus.security.activity.HandleOneSignalService;
import com.dravonor.antivirus.security.activity.MainActivity;
import com.dravonor.antivirus.security.activity.MyApplication;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static final String STORE = "com.android.vending";

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private String referrer;
    private Locale locale;

    @Before
    public void setUp() {
        // AppPreferences is a static singleton; resetting it makes each test build one from the
        // current stored values.
        AppPreferences.instance = null;
        // Saved because referrerParsingRules changes the default locale; tearDown puts it back.
        locale = Locale.getDefault();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    // The store's referrer service, answering with the current referrer.
    private void serveReferrer() {
        // The component that InstallReferrerClient binds to. It is registered to resolve the bind
        // intent sent with that component set.
        ComponentName service = new ComponentName(STORE,
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = STORE;
        info.serviceInfo.name = service.getClassName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service), info);
        PackageInfo store = new PackageInfo();
        store.packageName = STORE;
        store.versionCode = 80837300;
        // Installs the store package so the package manager reports it as present.
        shadowOf(app.getPackageManager()).installPackage(store);
        // Binding to that component returns this stub. Its c method answers every request with the
        // referrer field as it is at call time.
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle answer = new Bundle();
                answer.putString("install_referrer", referrer);
                return answer;
            }
        });
    }

    private SharedPreferences restart() {
        AppPreferences.instance = null;
        app.onCreate();
        // Runs queued main-thread work, such as the service connection callbacks, before the test
        // reads the results.
        shadowOf(Looper.getMainLooper()).idle();
        return AppPreferences.getInstance(app).prefs;
    }

    @Test
    public void startReadsReferrerOnce() {
        serveReferrer();
        // Setting the referrer after serveReferrer works because the stub reads the field only
        // when it is asked.
        referrer = "utm_source=abc&utm_medium=cpc";
        SharedPreferences prefs = restart();
        assertEquals("abc", prefs.getString("UTM_SOURCE", null));
        assertTrue(prefs.getBoolean("IS_GET_REFERRER_OK", false));
        // No connection is left bound once the referrer has been read.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        InstallReferrerClient client = app.referrerClient;
        assertNotNull(client);
        // The second start gets a different referrer. It must keep the same client and must not
        // overwrite the stored "abc".
        referrer = "utm_source=other";
        restart();
        assertSame(client, app.referrerClient);
        assertEquals("abc", prefs.getString("UTM_SOURCE", null));
    }

    private SharedPreferences startFresh(String answer) {
        // Clears every stored value, including IS_GET_REFERRER_OK, so the next start reads the
        // referrer again.
        AppPreferences.getInstance(app).prefs.edit().clear().commit();
        referrer = answer;
        return restart();
    }

    @Test
    public void referrerParsingRules() {
        serveReferrer();
        // Pinned to English for these cases; tearDown restores the saved default.
        Locale.setDefault(Locale.ENGLISH);
        // A key given twice: the later value, "b", is the one stored.
        assertEquals("b", startFresh("utm_source=a&utm_medium=cpc&utm_source=b").getString("UTM_SOURCE", null));

        // "utm_source" without "=" stores no source, yet the read still counts as done.
        SharedPreferences prefs = startFresh("utm_medium=cpc&utm_source");
        assertFalse(prefs.contains("UTM_SOURCE"));
        assertTrue(prefs.getBoolean("IS_GET_REFERRER_OK", false));

        // With no utm_source key at all, an empty string is stored, unlike the case above, where
        // nothing is stored.
        assertEquals("", startFresh("utm_medium=cpc").getString("UTM_SOURCE", null));
    }

    /**
     * Starts the service with a title, body and optional url. It returns the number of
     * notifications posted so far in this test, which grows across calls.
     */
    private int push(String url, int id) {
        Intent push = new Intent(app, HandleOneSignalService.class)
                .putExtra("title", "Offer").putExtra("body", "Try it").putExtra("url", url);
        Robolectric.buildService(HandleOneSignalService.class, push).create().startCommand(0, id);
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size();
    }

    @Test
    public void pushForInstalledStoreAppIsSuppressed() {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(game);
        String store = "https://play.google.com/store/apps/details?id=";
        // Running totals: the installed game's link posts nothing (0), a missing app posts one
        // (1), a non-store link posts another (2), and a push with no url another (3).
        assertEquals(0, push(store + "com.example.game", 1));
        assertEquals(1, push(store + "com.example.missing", 2));
        assertEquals(2, push("https://example.com/news", 3));
        assertEquals(3, push(null, 4));
    }

    @Test
    public void signatureHashIsBase64Sha1OfFirstCertificate() {
        PackageInfo own = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Two certificates; only the first enters the hash. The expected value ends in "\n", which
        // Android's Base64.DEFAULT appends.
        own.signatures = new Signature[] {new Signature("abc".getBytes()), new Signature("xyz".getBytes())};
        // SHA-1("abc") = a9993e36...
        assertEquals("qZk+NkcGgWq6PiVxeFDCbJzQ2J0=\n", MainActivity.getAppSignatureHash(app));

        // A context whose application context reports a package that is not installed. The lookup
        // fails, and the helper must return null rather than throw.
        Context unknown = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return new ContextWrapper(app) {
                    @Override
                    public String getPackageName() {
                        return "com.example.unknown";
                    }
                };
            }
        };
        assertNull(MainActivity.getAppSignatureHash(unknown));
    }
}
