/*
 * Main screen that counts app opens, shows a splash text for three seconds, and then splits on pro
 * status. Pro users get the pro shield image and a background download that runs only if
 * adware.list is missing. Other users get the upgrade icon, an interstitial ad, a native ad, and
 * an unconditional download on roughly one launch in three. The scan button checks, in order, the
 * privacy flag, network access, the every-eighth-scan upgrade screen and whether an interstitial
 * is loaded, before it opens ScanActivity. Three toggles mirror isCheck1 to isCheck3 in default
 * SharedPreferences. onResume sends the user to StartActivity until is_wellcome is set.
 */
package com.dravonor.antivirus.security.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.dravonor.antivirus.security.R;
import com.dravonor.antivirus.security.receiver.AutoScanService;
import com.skyfishjy.library.RippleBackground;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import unnamed.PrivacyAcceptClickListener;
import unnamed.PrivacyExitClickListener;
import unnamed.FullScreenAd;
import unnamed.NativeAdEventListener;
import unnamed.LoaderOptions;
import unnamed.OnAdLoad;
import unnamed.NativeAdLoadedListener;
import unnamed.DownloadTask;
import unnamed.NativeAdLoader;
import unnamed.AdRequestParams;
import unnamed.ResumeHandler;
import unnamed.AdClientRegistry;
import unnamed.EmptyAdLoaderStub;
import unnamed.AdListenerAdapter;
import unnamed.AdLoaderFactory;
import unnamed.AppPreferences;
import unnamed.FallbackAdLoader;
import unnamed.ResumeCallback;
import unnamed.AdLoaderBuilder;
import unnamed.NativeAdListenerAdapter;
import unnamed.AdLog;
import unnamed.AdLoaderBuilderTask;
import unnamed.LoadAdError;
import unnamed.RateClickListener;
import unnamed.RateExitClickListener;
import unnamed.NetworkChecks;

public class MainActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate; the three check images show the isCheck1, isCheck2 and isCheck3
     * preferences, and speedIcon opens ProActivity.
     */
    public ImageView check1Image, check2Image, check3Image, khienIcon, speedIcon;
    public SharedPreferences prefs;
    public LinearLayout splashLayout;
    public TextView splashText;
    /**
     * Null until InterstitialLoadCallback.onAdLoaded stores a loaded ad, and set back to null when
     * loading fails; the scan button shows it only while it is non-null.
     */
    public FullScreenAd interstitialAd;
    /**
     * Index into the signature array, so getAppSignatureHash hashes the first certificate only.
     */
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Hashes only the first signing certificate with SHA-1 and Base64-encodes it. Base64.DEFAULT
     * ends the result with a newline. Returns null if the package lookup fails or the algorithm is
     * unavailable.
     */
    public static String getAppSignatureHash(Context context) {
        Context applicationContext = context.getApplicationContext();
        try {
            Signature[] signatures = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            MessageDigest instance = MessageDigest.getInstance("SHA");
            instance.update(signatures[DEFAULT_INDEX].toByteArray());
            return Base64.encodeToString(instance.digest(), Base64.DEFAULT);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * Called only for non-pro users from onCreate; the ad arrives asynchronously through
     * InterstitialLoadCallback, so interstitialAd stays null until then.
     */
    public final void loadInterstitialAd() {
        MobileAds.initialize(this, new InterstitialInitListener());
        AdRequestParams adRequest = new AdRequestParams(new AdRequestParams.Builder());
        FullScreenAd.load(this, getString(R.string.full_ad), adRequest, new InterstitialLoadCallback(this));
    }

    /** Keeps the loaded full-screen ad in interstitialAd, with AdCallback on its events. */
    public static final class InterstitialLoadCallback extends OnAdLoad {
        /**
         * Target whose interstitialAd field the load results write into.
         */
        public final MainActivity mainActivity;

        public InterstitialLoadCallback(MainActivity mainActivity) {
            this.mainActivity = mainActivity;
        }

        @Override
        public final void onAdFailedToLoad(LoadAdError error) {
            Log.i("MainActivity", error.message);
            // Clearing the field makes the scan button fall through to starting ScanActivity
            // directly.
            mainActivity.interstitialAd = null;
        }

        @Override
        public final void onAdLoaded(Object ad) {
            // The loaded object is cast to FullScreenAd before AdCallback is attached to its
            // events.
            mainActivity.interstitialAd = (FullScreenAd) ad;
            Log.i("MainActivity", "onAdLoaded");
            mainActivity.interstitialAd.setCallback(new AdCallback(this));
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        AppPreferences appPreferences = AppPreferences.getInstance(this);
        // Read-increment-write of the open counter: on first launch the missing key reads 0 and is
        // stored as 1; commit writes synchronously on the main thread.
        appPreferences.prefs.edit().putInt("OPEN_APP", appPreferences.prefs.getInt("OPEN_APP", 0) + 1).commit();

        splashLayout = findViewById(R.id.ll_splash);
        splashText = findViewById(R.id.tv_splash);
        speedIcon = findViewById(R.id.bt_speed);

        // Pick one of four splash texts based on the current time
        int rand = (int) (System.currentTimeMillis() % 4) + 1;
        try {
            switch (rand) {
                case 1:
                    splashText.setText(R.string.splash_text_1);
                    break;
                case 2:
                    splashText.setText(R.string.splash_text_2);
                    break;
                case 3:
                    splashText.setText(R.string.splash_text_3);
                    break;
                case 4:
                    splashText.setText(R.string.splash_text_4);
                    break;
            }
            // A Handler created on the main thread posts to its looper, so the splash layout is
            // hidden on the UI thread 3000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    splashLayout.setVisibility(View.GONE);
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }


        khienIcon = findViewById(R.id.iv_khien);

        if (AppPreferences.getInstance(this).isPro()) {
            khienIcon.setImageResource(R.drawable.ic_khien_pro);
            // The file check and download run on a new thread to keep disk and network work off
            // the main thread; downloadFile is skipped only when filesDir/adware.list already
            // exists.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Context applicationContext = getApplicationContext();
                    DownloadTask dw = new DownloadTask(applicationContext);
                    File f = new File(applicationContext.getFilesDir() + "/adware.list");
                    if (!f.exists()) {
                        dw.downloadFile();
                    }
                }
            }).start();
            speedIcon.setVisibility(View.GONE);
        } else {
            speedIcon.setVisibility(View.VISIBLE);
            loadInterstitialAd();
            String nativeBanner = getString(R.string.native_banner);
            AdLoaderFactory loaderFactory = AdClientRegistry.instance.loaderFactory;
            LoaderOptions nativeAdOptions = new LoaderOptions();
            // Builds a native ad loader for the native_banner unit; the object returned by run is
            // cast to AdLoaderBuilder before the listeners are attached.
            AdLoaderBuilder adLoaderBuilder = (AdLoaderBuilder) new AdLoaderBuilderTask(loaderFactory, this, nativeBanner, nativeAdOptions).run(this, false);
            try {
                // A RemoteException while attaching either listener is only logged, and the loader
                // is still built without that listener.
                adLoaderBuilder.addNativeAdListener(new NativeAdListenerAdapter(new NativeAdLoadedListener(this)));
            } catch (RemoteException e) {
                AdLog.warn("Failed to add google native ad listener", e);
            }
            try {
                adLoaderBuilder.setAdListener(new AdListenerAdapter(new NativeAdEventListener(this)));
            } catch (RemoteException e) {
                AdLog.warn("Failed to set AdListener.", e);
            }
            NativeAdLoader adLoader = null;
            try {
                // If build throws, a loader wrapping EmptyAdLoaderStub is used instead, so
                // adLoader is non-null when loadAd is called below.
                adLoader = new NativeAdLoader(this, adLoaderBuilder.build());
            } catch (RemoteException e) {
                AdLog.error("Failed to build AdLoader.", e);
                adLoader = new NativeAdLoader(this, new FallbackAdLoader(new EmptyAdLoaderStub()));
            }
            adLoader.loadAd(new AdRequestParams(new AdRequestParams.Builder()));
            // For free users about one launch in three (time % 3 == 0) starts a download, whether
            // or not adware.list already exists.
            if (System.currentTimeMillis() % 3 == 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DownloadTask dw = new DownloadTask(getApplicationContext());
                        dw.downloadFile();
                    }
                }).start();
            }
        }

        Button button = findViewById(R.id.bt_scan);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MainActivity mainActivity = MainActivity.this;
                AppEventsLogger.newLogger(mainActivity).logEvent("OpenScan");
                // Until is_data_ok is true, each tap shows the privacy dialog instead of scanning;
                // accepting is handled by PrivacyAcceptClickListener.
                if (!PreferenceManager.getDefaultSharedPreferences(mainActivity).getBoolean("is_data_ok", false)) {
                    Dialog dialog = new Dialog(mainActivity, android.R.style.Theme_Translucent_NoTitleBar);
                    dialog.setContentView(R.layout.dialog_privacy);
                    Button btnShareFB = dialog.findViewById(R.id.btnShareFB);
                    Button btnExit = dialog.findViewById(R.id.btnExit);
                    ((TextView) dialog.findViewById(R.id.tvShareFB)).setText(Html.fromHtml(getString(R.string.data_safety_content)));
                    btnShareFB.setOnClickListener(new PrivacyAcceptClickListener(mainActivity, dialog));
                    btnExit.setOnClickListener(new PrivacyExitClickListener(dialog));
                    dialog.show();
                } else if (NetworkChecks.isConnected(mainActivity.getApplicationContext())) {
                    // Free users are sent to the upgrade screen on every eighth scan
                    if (!AppPreferences.getInstance(mainActivity).isPro() && AppPreferences.getInstance(mainActivity).getScanCount() % 8 == 7) {
                        AppPreferences instance = AppPreferences.getInstance(mainActivity);
                        instance.prefs.edit().putInt("SCAN_VIRUS", instance.getScanCount() + 1).commit();
                        instance.refresh();
                        mainActivity.startActivity(new Intent(mainActivity, ProActivity.class));
                    } else if (interstitialAd != null) {
                        // When an ad is loaded only the ad is shown here; this branch does not
                        // start ScanActivity itself.
                        interstitialAd.show(mainActivity);
                    } else {
                        Intent intent = new Intent(mainActivity.getApplicationContext(), ScanActivity.class);
                        mainActivity.startActivity(intent);
                    }
                } else {
                    // With no connection nothing opens, and only the toast appears.
                    Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getString(R.string.need_conection), Toast.LENGTH_LONG).show();
                }
            }
        });

        findViewById(R.id.bt_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MainActivity mainActivity = MainActivity.this;
                Intent intent = new Intent(mainActivity.getApplicationContext(), SettingActivity.class);
                mainActivity.startActivity(intent);
            }
        });
        RippleBackground rippleBackground = findViewById(R.id.content);
        rippleBackground.startRippleAnimation();

        check1Image = findViewById(R.id.check1);
        check2Image = findViewById(R.id.check2);
        check3Image = findViewById(R.id.check3);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The default is true, so a key that has never been stored shows as checked.
        if (prefs.getBoolean("isCheck1", true)) {
            check1Image.setBackgroundResource(R.drawable.bk_check);
        } else {
            check1Image.setBackgroundResource(R.drawable.bg_uncheck);
        }
        if (prefs.getBoolean("isCheck2", true)) {
            check2Image.setBackgroundResource(R.drawable.bk_check);
        } else {
            check2Image.setBackgroundResource(R.drawable.bg_uncheck);
        }
        if (prefs.getBoolean("isCheck3", true)) {
            check3Image.setBackgroundResource(R.drawable.bk_check);
        } else {
            check3Image.setBackgroundResource(R.drawable.bg_uncheck);
        }

        check1Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The background is set opposite to the stored value, and then the negation is
                // written with the same default true, so the first tap on an unset key stores
                // false and shows unchecked.
                if (prefs.getBoolean("isCheck1", true)) {
                    check1Image.setBackgroundResource(R.drawable.bg_uncheck);
                } else {
                    check1Image.setBackgroundResource(R.drawable.bk_check);
                }
                prefs.edit().putBoolean("isCheck1", !prefs.getBoolean("isCheck1", true)).commit();
            }
        });
        check2Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prefs.getBoolean("isCheck2", true)) {
                    check2Image.setBackgroundResource(R.drawable.bg_uncheck);
                } else {
                    check2Image.setBackgroundResource(R.drawable.bk_check);
                }
                prefs.edit().putBoolean("isCheck2", !prefs.getBoolean("isCheck2", true)).commit();
            }
        });
        check3Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prefs.getBoolean("isCheck3", true)) {
                    check3Image.setBackgroundResource(R.drawable.bg_uncheck);
                } else {
                    check3Image.setBackgroundResource(R.drawable.bk_check);
                }
                prefs.edit().putBoolean("isCheck3", !prefs.getBoolean("isCheck3", true)).commit();
            }
        });

        // Any exception from starting AutoScanService is swallowed, and onCreate carries on.
        try {
            Intent autoScanIntent = new Intent(this, AutoScanService.class);
            startService(autoScanIntent);
        } catch (Exception e) {
        }
        // Wobbles the icon through 0, 6, 0, -6 and 0 degrees over 1000 ms; repeatCount 10 gives 11
        // plays, about 11 seconds, and it also runs when the icon is GONE for pro users.
        ObjectAnimator anim = ObjectAnimator.ofFloat(speedIcon, "rotation", 0f, 6f, 0f, -6f, 0f);
        anim.setRepeatCount(10);
        anim.setDuration(1000);
        anim.start();
        speedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pro = new Intent(MainActivity.this, ProActivity.class);
                startActivity(pro);
            }
        });
        // The event log and activateApp each sit in their own try, so a failure in one does not
        // skip the other.
        try {
            AppEventsLogger.newLogger(this).logEvent("OpenMain");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            AppEventsLogger.activateApp(getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // BACK only. The rate dialog appears only on the first press, not on auto-repeat,
        // only while is_rate is unset, and on about one press in three. In every other case back
        // behaves as normal.
        if (i != KeyEvent.KEYCODE_BACK || keyEvent.getRepeatCount() != 0 || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_rate", false) || System.currentTimeMillis() % 3 != 0) {
            return super.onKeyDown(i, keyEvent);
        }
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_rate);
        Button btnShareFB = dialog.findViewById(R.id.btnShareFB);
        Button btnExit = dialog.findViewById(R.id.btnExit);
        btnShareFB.setOnClickListener(new RateClickListener(this, dialog));
        btnExit.setOnClickListener(new RateExitClickListener(this, dialog));
        dialog.show();
        // Returning true consumes the back press, so the activity stays open behind the rate
        // dialog.
        return true;
    }

    public void techOnClick(View v) {
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Until is_wellcome is set, every resume opens StartActivity and finishes this activity,
        // so back does not return here; onCreate has already run its ad and download work by then.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_wellcome", false)) {
            startActivity(new Intent(this, StartActivity.class));
            finish();
        } else {
            try {
                // Only for a Vietnamese locale, IntroActivity opens on each resume until is_intro
                // is set; this activity is not finished.
                if (Locale.getDefault().getLanguage().equals("vi")) {
                    if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_intro", false)) {
                        Intent i = new Intent(this, IntroActivity.class);
                        startActivity(i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Context context = getApplicationContext();
        // ResumeHandler is created once with the application context and reused; handle runs on
        // every resume, including after the redirects above.
        if (ResumeHandler.instance == null) {
            ResumeHandler.instance = new ResumeHandler(context);
        }
        ResumeHandler.instance.handle(this, new ResumeCallback());
    }
}
