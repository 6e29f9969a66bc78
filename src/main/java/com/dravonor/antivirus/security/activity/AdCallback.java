/*
 * Handles full-screen ad events for the main screen through the owner's activity reference: a
 * click is recorded in app preferences, showing clears the activity's held interstitial, and
 * dismissal opens the scan screen and loads the next interstitial.
 */
package com.dravonor.antivirus.security.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.FullScreenCallback;
import unnamed.AppPreferences;

public final class AdCallback extends FullScreenCallback {

    public final MainActivity.InterstitialLoadCallback owner;

    public AdCallback(MainActivity.InterstitialLoadCallback owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAdClicked() {
        AppPreferences.getInstance(owner.mainActivity).recordAdClick();
    }

    @Override
    public void onAdDismissed() {
        Log.d("TAG", "The ad was dismissed.");
        Context appContext = owner.mainActivity.getApplicationContext();
        Intent scanIntent = new Intent(appContext, ScanActivity.class);
        owner.mainActivity.startActivity(scanIntent);
        // Loads a replacement because onAdShown has already cleared the reference to the ad just
        // shown.
        owner.mainActivity.loadInterstitialAd();
    }

    @Override
    public void onAdShown() {
        owner.mainActivity.interstitialAd = null;
        Log.d("TAG", "The ad was shown.");
    }
}
