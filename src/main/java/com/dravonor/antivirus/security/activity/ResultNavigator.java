/*
 * Chooses where the scan screen goes once a scan ends: the pro screen if a faster scan was
 * requested, otherwise the held interstitial, or the result screen directly when no interstitial
 * is loaded.
 */
package com.dravonor.antivirus.security.activity;

import android.content.Context;
import android.content.Intent;

public final class ResultNavigator implements Runnable {

    public final ScanActivity.ScanTask holder;

    public ResultNavigator(ScanActivity.ScanTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // The faster-scan request wins and returns early, so neither the ad nor the results follow
        // it.
        if (this.holder.scanActivity.fasterScanRequested) {
            Intent proIntent = new Intent(this.holder.scanActivity, ProActivity.class);
            this.holder.scanActivity.startActivity(proIntent);
            return;
        }

        if ((this.holder.scanActivity.interstitialAd != null)) {
            this.holder.scanActivity.interstitialAd.show(this.holder.scanActivity);
        } else {
            Context appContext = this.holder.scanActivity.getApplicationContext();
            Intent resultIntent = new Intent(appContext, ResultActivity.class);
            this.holder.scanActivity.startActivity(resultIntent);
        }
    }
}
