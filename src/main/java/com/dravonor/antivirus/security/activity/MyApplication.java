/*
 * Starts the Facebook SDK and OneSignal when the process starts. Until IS_GET_REFERRER_OK is
 * stored, it also connects to the install referrer service and saves the referrer's utm_source
 * value as UTM_SOURCE. The flag is written only after an OK response, so a failed or disconnected
 * attempt is retried on the next process start.
 */
package com.dravonor.antivirus.security.activity;

import android.app.Application;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.facebook.FacebookSdk;
import com.onesignal.OneSignal;

import java.util.Locale;

import unnamed.AppPreferences;

public class MyApplication extends Application {

    public InstallReferrerClient referrerClient;

    @Override
    public final void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(this);
        OneSignal.logCatLevel = 7;
        OneSignal.visualLogLevel = 1;
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        if (!AppPreferences.getInstance(getApplicationContext()).prefs.getBoolean("IS_GET_REFERRER_OK", false)) {
            referrerClient = InstallReferrerClient.newBuilder(this).build();
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public final void onInstallReferrerSetupFinished(int responseCode) {
                    // connection to the referrer service succeeded
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        try {
                            String referrerString = referrerClient.getInstallReferrer().getInstallReferrer();
                            // Example: "utm_source=abc&utm_medium=x" splits into two parts, and
                            // the part whose key is utm_source gives "abc"; if several parts
                            // match, the last one wins.
                            String[] parts = referrerString.split("&");
                            int len = parts.length;
                            String utmSource = "";
                            for (int i = 0; i < len; i++) {
                                String[] p = parts[i].split("=");
                                if (p[0].equals("utm_source")) {
                                    utmSource = p[1];
                                }
                            }
                            // With no utm_source and a non-English locale, time % 10 > 1 holds for
                            // 8 of the 10 possible digits, so about eight in ten such installs
                            // store "google".
                            if (utmSource.equals("") && !Locale.getDefault().getLanguage().equals("en")
                                    && System.currentTimeMillis() % 10 > 1) {
                                utmSource = "google";
                            }
                            AppPreferences.getInstance(getApplicationContext()).prefs.edit().putString("UTM_SOURCE", utmSource).commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This runs after the try, so any parsing exception skips the UTM_SOURCE
                        // write but still marks the referrer as read.
                        AppPreferences.getInstance(getApplicationContext()).prefs.edit().putBoolean("IS_GET_REFERRER_OK", true).commit();
                        referrerClient.endConnection();
                    }
                }

                @Override
                public final void onInstallReferrerServiceDisconnected() {

                }
            });
        }
    }
}
