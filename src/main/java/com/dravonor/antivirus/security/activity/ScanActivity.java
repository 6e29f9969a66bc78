/*
 * Runs a full scan on its own thread and mirrors its progress on screen. onCreate binds the views,
 * raises the stored scan counter, starts loading a full-screen ad for users who are not pro, and
 * only then starts ScanTask. The task lists the installed apps, looks each one up with AppScanner
 * and adds hits to the shared static lastThreats. It hands every view update to the main thread
 * through show and waits for each one before going on; its last update is a ResultNavigator. If
 * the ad is shown and then dismissed, its callback opens ResultActivity.
 */
package com.dravonor.antivirus.security.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravonor.antivirus.security.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import unnamed.AdClientRegistry;
import unnamed.AdLoaderBuilder;
import unnamed.AdLoaderBuilderTask;
import unnamed.AdLog;
import unnamed.AdRequestParams;
import unnamed.AppPreferences;
import unnamed.AppScanner;
import unnamed.FullScreenAd;
import unnamed.FullScreenCallback;
import unnamed.LoadAdError;
import unnamed.LoaderOptions;
import unnamed.NativeAdListenerAdapter;
import unnamed.NativeAdLoadedListener;
import unnamed.NativeAdLoader;
import unnamed.OnAdLoad;
import unnamed.ScanTarget;

/**
 * Full scan: checks every installed app against the adware list on a worker (ScanTask), showing
 * each app, the progress and the threats found, then moves on to the result.
 */
public class ScanActivity extends AppCompatActivity {

    /** What the last scan found; ResultActivity lists it. */
    public static final List<ScanTarget> lastThreats = new ArrayList<>();

    public ImageView appIconView;
    public TextView appNameView, packageNameView, versionView, totalView, scannedView, detectView;
    /** Shown for the entry "pk", the Android system itself. */
    public String appName, systemPackageName, versionName;
    public PackageManager packageManager;
    public boolean fasterScanRequested;
    /**
     * Null until an ad loads, set back to null when loading fails, and never set for pro users.
     */
    public FullScreenAd interstitialAd;
    public ScanTask scanTask;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        appIconView = findViewById(R.id.iv_app_icon);
        appNameView = findViewById(R.id.tv_app_name);
        packageNameView = findViewById(R.id.tv_packagename);
        versionView = findViewById(R.id.tv_version);
        totalView = findViewById(R.id.tv_total);
        scannedView = findViewById(R.id.tv_scanned);
        detectView = findViewById(R.id.tv_detect);
        findViewById(R.id.bt_faster).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fasterScanRequested = true;
            }
        });

        packageManager = getPackageManager();
        appName = getString(R.string.android_system);
        systemPackageName = "android";
        // The system entry shows the Android release string, not an app version.
        versionName = Build.VERSION.RELEASE;

        AppPreferences preferences = AppPreferences.getInstance(this);
        // Writes SCAN_VIRUS straight through prefs, for example 4 becomes 5. refresh then reloads
        // the cached fields so getScanCount and isPro match what is stored.
        preferences.prefs.edit().putInt("SCAN_VIRUS", preferences.getScanCount() + 1).commit();
        preferences.refresh();
        // isPro reads the value cached by refresh, so a pro state stored by BillingRepository
        // before this point is seen here.
        if (!preferences.isPro()) {
            FullScreenAd.load(this, getString(R.string.full_ad), new AdRequestParams(new AdRequestParams.Builder()), new OnAdLoad() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    Log.i("ScanActivity", error.message);
                    // Clearing the field means no ad from an earlier load is kept.
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded(Object ad) {
                    interstitialAd = (FullScreenAd) ad;
                    interstitialAd.setCallback(new FullScreenCallback() {
                        @Override
                        public void onAdDismissed() {
                            // Reached only after the ad was shown and closed; it opens the result
                            // screen.
                            startActivity(new Intent(getApplicationContext(), ResultActivity.class));
                        }
                    });
                }
            });
        }

        // Started last, because the task reads packageManager and the view fields set above.
        scanTask = new ScanTask(this);
        scanTask.start();
    }

    /** Loads a native ad into the screen's ad frame. */
    public void loadNativeAd() {
        // Builds a loader for the native_banner ad unit. NativeAdLoadedListener puts whatever
        // loads into the fl_ad frame.
        AdLoaderBuilder builder = (AdLoaderBuilder) new AdLoaderBuilderTask(AdClientRegistry.instance.loaderFactory, this, getString(R.string.native_banner), new LoaderOptions()).run(this, false);
        try {
            builder.addNativeAdListener(new NativeAdListenerAdapter(new NativeAdLoadedListener(this)));
            new NativeAdLoader(this, builder.build()).loadAd(new AdRequestParams(new AdRequestParams.Builder()));
        } catch (RemoteException e) {
            // A RemoteException is only logged, and the frame keeps what it showed before.
            AdLog.warn("Failed to load the native ad", e);
        }
    }

    /**
     * The scan itself. Each screen update runs on the main thread before the scan goes on, so
     * every progress value from 0 to 100 is shown once.
     */
    public static class ScanTask extends Thread {

        public final ScanActivity scanActivity;
        /**
         * Percent of the scan shown so far, from 0 to 100; only this worker changes it.
         */
        public int progress;
        /**
         * Number of listed packages found in this scan.
         */
        public int detectCount;

        public ScanTask(ScanActivity scanActivity) {
            this.scanActivity = scanActivity;
        }

        @Override
        public void run() {
            try {
                List<ApplicationInfo> apps = scanActivity.packageManager.getInstalledApplications(0);
                AppScanner scanner = new AppScanner(scanActivity);
                // Cleared before any update, so ResultActivity never lists hits from an earlier
                // scan together with this one.
                synchronized (lastThreats) {
                    lastThreats.clear();
                }
                show(new CountTextUpdater(this, apps.size()));
                ScanTarget system = new ScanTarget();
                // "pk" is not an installed package; it marks the system entry, which shows the
                // activity's appName, systemPackageName and versionName.
                system.packageName = "pk";
                show(new AppInfoLoader(this, system));
                show(new ProgressTextUpdater(this));
                show(new ScoreTextUpdater(this));
                for (int i = 0; i < apps.size(); i++) {
                    ScanTarget target = new ScanTarget();
                    target.packageName = apps.get(i).packageName;
                    scanner.scanPackage(target);
                    show(new AppInfoLoader(this, target));
                    // AppScanner leaves virusName empty for packages that are not listed, so a
                    // non-empty name is a hit.
                    if (target.virusName.length() > 0) {
                        synchronized (lastThreats) {
                            lastThreats.add(target);
                        }
                        detectCount++;
                        show(new ScoreTextUpdater(this));
                    }
                    // The target is floor((i + 1) * 100 / n). With 3 apps it is 33, then 66, then
                    // 100, and each step sleeps 50 ms, so a whole scan takes at least 5 s. With
                    // more than 100 apps, some apps leave the target unchanged and add no step.
                    // With no apps the loop never runs, so there is no division by zero.
                    while (progress < (i + 1) * 100 / apps.size()) {
                        progress++;
                        show(new ProgressTextUpdater(this));
                        Thread.sleep(50);
                    }
                }
                // With an empty app list, control comes straight here and progress stays at 0.
                show(new ResultNavigator(this));
            } catch (InterruptedException e) {
                // An interrupt during sleep or await ends the scan without the final update.
                Log.w("ScanActivity", "Scan interrupted", e);
            }
        }

        /** Runs the update on the main thread and waits until it has run. */
        public void show(final Runnable update) throws InterruptedException {
            // One count, released by the main-thread runnable after the update has run.
            final CountDownLatch done = new CountDownLatch(1);
            scanActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    update.run();
                    done.countDown();
                }
            });
            // Blocks the worker until the update has run. An update that reads the task's fields
            // therefore sees them as they were when it was queued, not values the loop has already
            // moved on.
            done.await();
        }
    }
}
