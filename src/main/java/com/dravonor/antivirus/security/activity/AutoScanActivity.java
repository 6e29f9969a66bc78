/*
 * Shows a scan screen for one installed app, whose package name arrives in the "APP" intent extra,
 * then swaps it for a result panel. onCreate fills both panels from PackageManager and loads a
 * native ad for non-pro users. It then starts a background thread that runs AppScanner on a shared
 * ScanTarget, waits three seconds and posts an empty message. ResultHandler handles that message
 * on the main thread: it hides the info panel, shows the result panel and styles it by whether
 * virusName is empty, the same test the uninstall button uses.
 */
package com.dravonor.antivirus.security.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.dravonor.antivirus.security.R;

import unnamed.AdClientRegistry;
import unnamed.AdEventListener;
import unnamed.AdListenerAdapter;
import unnamed.AdLoaderBuilder;
import unnamed.AdLoaderBuilderTask;
import unnamed.AdLog;
import unnamed.AdRequestParams;
import unnamed.AdLoaderFactory;
import unnamed.LoaderOptions;
import unnamed.AppScanner;
import unnamed.FallbackAdLoader;
import unnamed.EmptyAdLoaderStub;
import unnamed.NativeAdListenerAdapter;
import unnamed.NativeAdLoadedListener;
import unnamed.NativeAdLoader;
import unnamed.AppPreferences;
import unnamed.ScanTarget;

public class AutoScanActivity extends AppCompatActivity {


    /**
     * The two panels toggle as a pair: the info panel shows while scanning, and the result panel
     * replaces it once the handler runs.
     */
    public LinearLayout appInfoLayout;
    public LinearLayout resultLayout;

    public PackageManager packageManager;
    public ImageView appIconView;
    public TextView appNameView;
    public TextView packageNameView;
    public TextView versionView;
    public ImageView scanLineView;
    public ImageView resultAppIconView;
    public TextView resultAppNameView;
    public TextView virusView;
    public Button uninstallButton;
    /**
     * Shared between the scan thread, which hands it to AppScanner, and the main thread, where the
     * handler and the uninstall click read virusName; that field must be non-null by then or
     * length() throws.
     */
    public ScanTarget scanResult;

    /**
     * Message code posted when the scan ends; ResultHandler never inspects msg.what, so any value
     * triggers the same update.
     */
    public static final int defaultState = 0;

    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * binds to the main looper and handleMessage may touch views.
     */
    public final ResultHandler updateHandler = new ResultHandler();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_scan);

        MobileAds.initialize(this, new AdInitListener());

        // Only when overlay permission is already granted does the window switch to an overlay
        // type, so the screen can appear above other apps; Oreo and later need
        // TYPE_APPLICATION_OVERLAY, and earlier releases use TYPE_SYSTEM_ALERT.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {//Android M Or Over
            if (Settings.canDrawOverlays(AutoScanActivity.this)) {
                // continue here - permission was granted
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    // for android Oreo (8.0)
                    getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    // for pre Oreo devices
                    this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
            }
        }
        // Load a native ad
        AppPreferences preferences = AppPreferences.getInstance(this);
        // Pro users skip the native ad entirely; failures to register a listener are only logged,
        // so loading still goes ahead without that listener.
        if (!preferences.isPro()) {
            String adUnit = getString(R.string.native_fuild);
            AdLoaderFactory loaderFactory = AdClientRegistry.instance.loaderFactory;
            LoaderOptions loaderOptions = new LoaderOptions();
            AdLoaderBuilder loaderBuilder = (AdLoaderBuilder) new AdLoaderBuilderTask(loaderFactory, this, adUnit, loaderOptions).run(this, false);
            NativeAdLoadedListener nativeAdListener = new NativeAdLoadedListener(this);
            try {
                loaderBuilder.addNativeAdListener(new NativeAdListenerAdapter(nativeAdListener));
            } catch (RemoteException e) {
                AdLog.warn("Failed to add google native ad listener", e);
            }
            AdEventListener adListener = new AdEventListener();
            try {
                loaderBuilder.setAdListener(new AdListenerAdapter(adListener));
            } catch (RemoteException e) {
                AdLog.warn("Failed to set AdListener.", e);
            }
            // If build() fails, the loader wraps a fallback around an empty stub, so adLoader is
            // assigned on every path and loadAd below still runs.
            NativeAdLoader adLoader;
            try {
                adLoader = new NativeAdLoader(this, loaderBuilder.build());
            } catch (RemoteException e) {
                AdLog.error("Failed to build AdLoader.", e);
                EmptyAdLoaderStub emptyStub = new EmptyAdLoaderStub();
                adLoader = new NativeAdLoader(this, new FallbackAdLoader(emptyStub));
            }
            AdRequestParams.Builder builder = new AdRequestParams.Builder();
            adLoader.loadAd(new AdRequestParams(builder));
        }

        appInfoLayout = findViewById(R.id.ll_app_info);
        resultLayout = findViewById(R.id.ll_result);

        appInfoLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);


        packageManager = this.getPackageManager();
        Intent intent = getIntent();
        String packagename = intent.getStringExtra("APP");
        scanResult = new ScanTarget();

        scanResult.packageName = packagename;
        appIconView = findViewById(R.id.iv_app_icon);
        appNameView = findViewById(R.id.tv_app_name);
        packageNameView = findViewById(R.id.tv_packagename);
        versionView = findViewById(R.id.tv_version);
        scanLineView = findViewById(R.id.iv_scan_line);

        Animation scanAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scan);
        scanLineView.setAnimation(scanAnimation);


        resultAppIconView = findViewById(R.id.iv_result_app_icon);
        resultAppNameView = findViewById(R.id.tv_result_app_name);
        virusView = findViewById(R.id.tv_virus);
        uninstallButton = findViewById(R.id.bt_uninstall);
        ImageView closeButton = findViewById(R.id.bt_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Fills the result panel in advance so it is ready when the handler reveals it; if the
        // lookup fails, the layout's default icon and label stay.
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(scanResult.packageName, 0);
            Drawable iconDrawable = packageManager.getApplicationIcon(appInfo);
            resultAppIconView.setImageDrawable(iconDrawable);
            resultAppNameView.setText(packageManager.getApplicationLabel(appInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }

        uninstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty virusName opens the system uninstall screen for the scanned package;
                // otherwise the button, relabeled as close by the handler, just ends the activity.
                if (scanResult.virusName.length() > 0) {
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
                    uninstallIntent.setData(Uri.parse("package:" + scanResult.packageName));
                    startActivity(uninstallIntent);
                } else {
                    finish();
                }
            }
        });


        final AppScanner appScanner = new AppScanner(this);

        // Same lookup for the scanning panel, adding the package name and versionName; a missing
        // package stops at the first failing call and leaves the remaining views unchanged.
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(scanResult.packageName, 0);
            Drawable iconDrawable = packageManager.getApplicationIcon(appInfo);
            appIconView.setImageDrawable(iconDrawable);
            appNameView.setText(packageManager.getApplicationLabel(appInfo));
            packageNameView.setText(appInfo.packageName);
            versionView.setText(packageManager.getPackageInfo(scanResult.packageName, 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Scans off the main thread, then sleeps 3000 ms so the scanning panel stays up at least
        // three seconds beyond the scan; an interrupt only cuts the wait short and the message is
        // still sent.
        new Thread(new Runnable() {
            public void run() {
                appScanner.scanPackage(scanResult);
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                AutoScanActivity.this.updateHandler.sendEmptyMessage(defaultState);

            }
        }).start();
    }


    public class ResultHandler extends Handler {

        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            appInfoLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            // Infected: show the virus name and leave the uninstall button as it is. Clean:
            // recolor the text blue, show the safe message and turn the button into a close
            // button, matching the click listener's finish branch.
            if (scanResult.virusName.length() > 0) {
                virusView.setText("Virus: " + scanResult.virusName);
            } else {
                virusView.setTextColor(Color.parseColor("#2196F3"));
                virusView.setText(getString(R.string.safe_app));
                uninstallButton.setBackgroundResource(R.drawable.bg_button);
                uninstallButton.setText(getString(R.string.close));
            }

        }
    }
}
