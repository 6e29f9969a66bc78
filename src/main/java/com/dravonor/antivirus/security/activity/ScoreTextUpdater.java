/*
 * Runnable that writes the scan task's detection count, read at run time, into the scan screen's
 * detect view.
 */
package com.dravonor.antivirus.security.activity;

public final class ScoreTextUpdater implements Runnable {

    public final ScanActivity.ScanTask holder;

    public ScoreTextUpdater(ScanActivity.ScanTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.scanActivity.detectView.setText(this.holder.detectCount + "");
    }
}
