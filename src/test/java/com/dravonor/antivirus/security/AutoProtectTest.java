/*
 * Robolectric tests of auto-protect: MainActivity starting AutoScanService, the service's runtime
 * PackageReceiver, the boot and network receivers at an older API level, the settings switch, the
 * once-per-process update notice and AutoScanActivity's result panel. reset clears the static
 * AppPreferences, PackageReceiver.updateNotified and ResumeHandler state, which would otherwise
 * carry from one test to the next. It also installs "com.fresh.app" as a fresh install. The
 * helpers build package-added intents, read notification 999's title and fake installed packages
 * with chosen install and update times.
 */
package com.dravonor.antivirus.security;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.dravonor.antivirus.security.activity.AutoScanActivity;
import com.dravonor.antivirus.security.activity.MainActivity;
import com.dravonor.antivirus.security.activity.SettingActivity;
import com.dravonor.antivirus.security.receiver.AutoScanService;
import com.dravonor.antivirus.security.receiver.BootReceiver;
import com.dravonor.antivirus.security.receiver.NetworkReceiver;
import com.dravonor.antivirus.security.receiver.PackageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;

import unnamed.AppPreferences;
import unnamed.ResumeHandler;

@RunWith(RobolectricTestRunner.class)
public class AutoProtectTest {

    private Application app;
    private NotificationManager nm;

    @Before
    public void reset() {
        AppPreferences.instance = null;
        PackageReceiver.updateNotified = false;
        ResumeHandler.instance = null;
        app = RuntimeEnvironment.getApplication();
        nm = app.getSystemService(NotificationManager.class);
        // Equal first-install and last-update times make this package a new install, not an
        // update, in the tests below.
        install("com.fresh.app", "Fresh", 1000, 1000);
    }

    @Test
    public void mainStartsServiceWhoseReceiverNotifiesNewInstall() {
        // The "is_wellcome" flag is set before MainActivity starts; the test then expects
        // AutoScanService to be started.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_wellcome", true).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(AutoScanService.class.getName(), service());

        // Robolectric only records a started service and does not run it, so a service instance is
        // built here to get a live receiver.
        var service = Robolectric.buildService(AutoScanService.class).create();
        Intent added = added("com.fresh.app");
        // onCreate registered the receiver for package-added intents with the "package" scheme.
        assertTrue(shadowOf(app).getReceiversForIntent(added).contains(service.get().packageReceiver));
        app.sendBroadcast(added);
        // Idling the main looper delivers the broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        // The notice uses id 999 on the "virus_alert" channel, names the app by label and opens
        // MainActivity when tapped.
        Notification n = shadowOf(nm).getNotification(999);
        assertEquals("virus_alert", n.getChannelId());
        assertEquals("New app installed (Fresh)", title());
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        service.destroy();
        // onDestroy unregisters the receiver, so it no longer matches the intent.
        assertFalse(shadowOf(app).getReceiversForIntent(added).contains(service.get().packageReceiver));
    }

    @Test
    public void olderApisStartServiceOnBootOrNetworkAndOpenScanScreen() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        Intent net = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        new BootReceiver().onReceive(app, boot);
        new NetworkReceiver().onReceive(app, net);
        // At the test's default SDK level, neither receiver starts the service.
        assertNull(service());
        int sdk = Build.VERSION.SDK_INT;
        try {
            // SDK_INT is overwritten by reflection; the finally block restores it so later tests
            // run at the default level.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
            new BootReceiver().onReceive(app, boot);
            assertEquals(AutoScanService.class.getName(), service());
            new NetworkReceiver().onReceive(app, net);
            // getNextStartedService consumes one recorded start at a time, so this checks a
            // second, separate start by the network receiver.
            assertEquals(AutoScanService.class.getName(), service());
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
            // At 28, with auto-protect on by default, PackageReceiver opens AutoScanActivity
            // instead of posting notice 999, unlike the first test.
            new PackageReceiver().onReceive(app, added("com.fresh.app"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals(AutoScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("com.fresh.app", scan.getStringExtra("APP"));
        assertNull(shadowOf(nm).getNotification(999));
    }

    @Test
    public void settingSwitchTurnsAutoProtectOff() {
        Switch sw = setting();
        assertTrue(sw.isChecked());
        sw.performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("IS_AUTO_PROTECT", true));
        // A new settings screen reads the stored false, so the switch shows off.
        assertFalse(setting().isChecked());
        receive("com.fresh.app");
        // With auto-protect off, even a fresh install gets the "installed or updated" title.
        assertEquals("App installed or updated (Fresh)", title());
    }

    @Test
    public void updateOrNoNetworkNotifiesOncePerProcess() {
        // A last-update time later than the first-install time marks an update.
        install("com.upd.app", "Upd", 1000, 5000);
        receive("com.upd.app");
        assertEquals("App installed or updated (Upd)", title());
        assertTrue(PackageReceiver.updateNotified);
        nm.cancelAll();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // With no active network and updateNotified already true, nothing is posted.
        receive("com.fresh.app");
        assertNull(shadowOf(nm).getNotification(999));
        PackageReceiver.updateNotified = false;
        // Clearing the flag alone brings the notice back, even though there is still no network.
        receive("com.fresh.app");
        assertEquals("App installed or updated (Fresh)", title());
    }

    @Test
    public void autoScanShowsAppThenVirusOrSafe() throws Exception {
        install("com.bad.app", "Bad", 1000, 1000);
        // One list line: the package, then white space, then the rest of the line ("Adware Bad X")
        // as the virus name.
        Files.write(app.getFilesDir().toPath().resolve("adware.list"), "com.bad.app Adware Bad X\n".getBytes());
        // both scans share one 3 s wait
        AutoScanActivity bad = autoScan("com.bad.app");
        AutoScanActivity good = autoScan("com.fresh.app");
        // The version text is the versionName "v1000" that install builds from the last-update
        // time.
        assertEquals("Bad|com.bad.app|v1000", text(bad, R.id.tv_app_name) + "|"
                + text(bad, R.id.tv_packagename) + "|" + text(bad, R.id.tv_version));
        assertNotNull(bad.appIconView.getDrawable());
        View result = good.findViewById(R.id.ll_result);
        // Polls up to 100 times at 100 ms, idling the main looper each time, until the later scan
        // shows its result; the earlier scan is then expected to be done too.
        for (int i = 0; i < 100 && result.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, bad.findViewById(R.id.ll_result).getVisibility());
        assertEquals("Virus: Adware Bad X", text(bad, R.id.tv_virus));
        bad.findViewById(R.id.bt_uninstall).performClick();
        Intent delete = shadowOf(bad).getNextStartedActivity();
        // The uninstall button sends ACTION_DELETE with a "package:" URI for the flagged app.
        assertEquals(Intent.ACTION_DELETE + " package:com.bad.app", delete.getAction() + " " + delete.getDataString());

        assertEquals(app.getString(R.string.safe_app), text(good, R.id.tv_virus));
        // For a safe app, the same button reads "close" and finishes the screen.
        assertEquals(app.getString(R.string.close), text(good, R.id.bt_uninstall));
        good.findViewById(R.id.bt_uninstall).performClick();
        assertTrue(good.isFinishing());
    }

    private AutoScanActivity autoScan(String pkg) {
        Intent i = new Intent(app, AutoScanActivity.class).putExtra("APP", pkg);
        return Robolectric.buildActivity(AutoScanActivity.class, i).setup().get();
    }

    private Switch setting() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.sw_auto_protect);
    }

    private String service() {
        // Consumes the next recorded service start, or returns null when none is left.
        Intent i = shadowOf(app).getNextStartedService();
        return i == null ? null : i.getComponent().getClassName();
    }

    private void receive(String pkg) {
        new PackageReceiver().onReceive(app, added(pkg));
    }

    private Intent added(String pkg) {
        return new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
    }

    private String title() {
        return String.valueOf(shadowOf(nm).getNotification(999).extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private void install(String pkg, String label, long first, long last) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // versionName is built from the last-update time, for example 1000 gives "v1000".
        info.versionName = "v" + last;
        info.firstInstallTime = first;
        info.lastUpdateTime = last;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // nonLocalizedLabel gives the app a label without needing resources.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static String text(AutoScanActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
