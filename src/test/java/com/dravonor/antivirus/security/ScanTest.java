/*
 * Robolectric tests cover the threat list download, the app scan and the result screen.
 * DownloadTask is run against a local HTTP server, and the tests check that a good reply replaces
 * files/adware.list while a failed reply or no server keeps the old file. scan() builds
 * ScanActivity while holding the lock on lastThreats, hooks text watchers onto its views to record
 * each app shown and each progress step, then pumps the main looper until the worker thread ends.
 * reset() clears the singletons, the fake billing state, lastThreats and the list file, so each
 * test starts free and with no list.
 */
package com.dravonor.antivirus.security;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravonor.antivirus.security.activity.ProActivity;
import com.dravonor.antivirus.security.activity.ResultActivity;
import com.dravonor.antivirus.security.activity.ScanActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.BillingClientImpl;
import unnamed.BillingRepository;
import unnamed.DownloadTask;
import unnamed.FullScreenAd;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    private Application app;
    private File list;
    /**
     * One entry per app shown: label, package and version joined by "|", then whether an icon
     * drawable was set.
     */
    private final List<String> shown = new ArrayList<>();
    /**
     * One entry per progress change: the progress text, a colon and the ad frame's child count.
     */
    private final List<String> progress = new ArrayList<>();
    /**
     * Counts the show calls made through the wrapped full-screen ad.
     */
    private int adShows;

    @Before
    public void reset() {
        AppPreferences.instance = null;
        BillingRepository.instance = null;
        BillingClientImpl.ownedPurchases.clear();
        BillingClientImpl.connected = null;
        ScanActivity.lastThreats.clear();
        app = RuntimeEnvironment.getApplication();
        // Deleted so a test only sees a list it wrote or downloaded.
        list = new File(app.getFilesDir(), "adware.list");
        list.delete();
    }

    @Test
    public void downloadTaskFetchesListAndKeepsOldOneOnFailure() throws Exception {
        // An array so the handler lambda sees changes made later in the test.
        int[] status = {200};
        HttpServer server = null;
        // Retries the fixed local port up to 60 times, 500 ms apart, about 30 s in all.
        for (int i = 0; server == null && i < 60; i++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8000), 0);
            } catch (java.net.BindException e) {
                Thread.sleep(500); // port held by another run
            }
        }
        server.createContext("/adware.list", ex -> {
            // The length 15 is the byte count of the body: "com.x" (5) + space (1) + "Adware.X"
            // (8) + newline (1).
            ex.sendResponseHeaders(status[0], 15);
            ex.getResponseBody().write("com.x Adware.X\n".getBytes());
            ex.close();
        });
        server.start();
        try {
            // A 200 reply replaces the file with the body.
            new DownloadTask(app).downloadFile();
            assertEquals("com.x Adware.X\n", read());
            // A 404 reply after the file was rewritten must leave "old\n" in place.
            status[0] = 404;
            write("old\n");
            new DownloadTask(app).downloadFile();
            assertEquals("old\n", read());
        } finally {
            server.stop(0);
        }
        // With the server stopped the download fails and the file is kept.
        new DownloadTask(app).downloadFile();
        assertEquals("old\n", read());
    }

    @Test
    public void scanShowsEachAppCountsThreatsAndResultListsThem() throws Exception {
        // Four packages: two listed with names, one listed alone and one not listed.
        install("com.bad.one", "Bad One", "1.1");
        install("com.bad.two", "Bad Two", "2.0");
        install("com.lonely", "Lonely", "3.0");
        install("com.good", "Good", "4.0");
        // blank lines, a package alone, a name with spaces
        write("com.bad.one Adware Flash A\n\n   \ncom.lonely\n  com.bad.two\tTrojan.X\n");

        // Only the two listed packages with a name count, so detect reads 2 while com.lonely,
        // listed alone, does not.
        ScanActivity a = scan(false);
        PackageManager pm = app.getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        List<String> expected = new ArrayList<>();
        // The scan first shows the Android system entry with the OS release, then each installed
        // app in the package manager's order, each with an icon.
        expected.add(app.getString(R.string.android_system) + "|android|" + android.os.Build.VERSION.RELEASE + true);
        for (ApplicationInfo info : apps) {
            expected.add(pm.getApplicationLabel(info) + "|" + info.packageName + "|"
                    + pm.getPackageInfo(info.packageName, 0).versionName + true);
        }
        assertEquals(expected, shown);
        // The total counts only installed apps, not the system entry.
        assertEquals(String.valueOf(apps.size()), a.totalView.getText().toString());
        assertEquals("2", a.detectView.getText().toString());
        // Progress runs 0 to 100 in 101 steps; the ad frame is empty up to "70:0" and holds one
        // view from "71:1" on.
        assertEquals(101, progress.size());
        for (int i = 0; i <= 100; i++) {
            // the native ad loads at exactly 70
            assertEquals(i + ":" + (i > 70 ? 1 : 0), progress.get(i));
        }
        // One scan is counted and the full-screen ad is shown once.
        assertEquals(1, AppPreferences.getInstance(app).getScanCount());
        assertEquals(1, adShows);

        // The result reads threats_found with 2 and lists each threat as "label: name".
        ResultActivity r = result(a);
        assertEquals(app.getString(R.string.threats_found, 2), text(r, R.id.tv_result));
        String threats = text(r, R.id.tv_threats);
        assertTrue(threats, threats.contains("Bad One: Adware Flash A\n"));
        assertTrue(threats, threats.contains("Bad Two: Trojan.X\n"));
    }

    @Test
    public void fasterScanOpensProActivityAndProUserGetsNoAds() throws Exception {
        // The faster button shows no ad, and only ProActivity is started, with no result screen
        // after it.
        ScanActivity a = scan(true);
        assertEquals(0, adShows);
        assertEquals(ProActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(a).getNextStartedActivity());

        BillingClientImpl.addOwnedPurchase("vip_subscription");
        BillingRepository.getInstance(app);
        progress.clear();
        a = scan(false);
        // A Pro user gets no full-screen ad, the ad frame stays empty to "100:0", and with no list
        // file the result reads device_safe.
        assertNull(a.interstitialAd);
        assertTrue(progress.toString(), progress.contains("100:0"));
        assertEquals(app.getString(R.string.device_safe), text(result(a), R.id.tv_result));
    }

    private ScanActivity scan(boolean faster) throws Exception {
        ScanActivity a;
        // holds the worker at its first step until the screen is watched
        synchronized (ScanActivity.lastThreats) {
            // The activity, watchers and ad wrapper are set up inside the lock, so no step of the
            // worker is missed.
            a = Robolectric.buildActivity(ScanActivity.class).setup().get();
            ViewGroup ad = a.findViewById(R.id.fl_ad);
            watch(a.versionView, () -> shown.add(a.appNameView.getText() + "|" + a.packageNameView.getText()
                    + "|" + a.versionView.getText() + (a.appIconView.getDrawable() != null)));
            watch(a.scannedView, () -> progress.add(a.scannedView.getText() + ":" + ad.getChildCount()));
            if (faster) {
                a.findViewById(R.id.bt_faster).performClick();
            }
            // The wrapper counts shows and then passes them to the loaded ad.
            FullScreenAd loaded = a.interstitialAd;
            if (loaded != null) {
                a.interstitialAd = new FullScreenAd() {
                    public void show(Activity activity) {
                        adShows++;
                        loaded.show(activity);
                    }
                };
            }
        }
        // Pumps the main looper so the worker's posted UI updates run, for at most 30 s; the last
        // idle runs updates posted just before the worker ended.
        long end = System.currentTimeMillis() + 30000;
        while (a.scanTask.isAlive() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.scanTask.isAlive());
        return a;
    }

    private static ResultActivity result(ScanActivity a) {
        // The next started intent must open the result screen, which is then built from it.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ResultActivity.class, next).setup().get();
    }

    private static void watch(TextView v, Runnable r) {
        v.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { }
            // Runs after each text change, so every value the view takes is recorded.
            public void afterTextChanged(Editable e) {
                r.run();
            }
        });
    }

    /**
     * The label is set as nonLocalizedLabel, which the package manager returns as the app's label.
     */
    private void install(String pkg, String label, String version) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Writes and reads with the platform's default charset.
     */
    private void write(String s) throws Exception {
        Files.write(list.toPath(), s.getBytes());
    }

    private String read() throws Exception {
        return new String(Files.readAllBytes(list.toPath()));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
