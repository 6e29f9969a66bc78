/*
 * Runnable that copies the scan task's progress, read when it runs rather than when built, into
 * the scanned view.
 */
package com.dravonor.antivirus.security.activity;

import unnamed.AppPreferences;

public final class ProgressTextUpdater implements Runnable {

    public final ScanActivity.ScanTask holder;

    public ProgressTextUpdater(ScanActivity.ScanTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.scanActivity.scannedView.setText(this.holder.progress + "");

        // at 70 the native ad is loaded for users without pro mode
        if (this.holder.progress == 70) {
            // Errors from the pro check or the ad load are swallowed; because the test is for
            // exactly 70, progress that skips that value never triggers the load.
            try {
                boolean proMode = AppPreferences.getInstance(this.holder.scanActivity).isPro();
                if (!proMode)
                    this.holder.scanActivity.loadNativeAd();
            } catch (Exception e) {
            }
        }
    }
}
