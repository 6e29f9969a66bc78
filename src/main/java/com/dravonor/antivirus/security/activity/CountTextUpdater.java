/*
 * Runnable that writes a count, fixed when it is built, into the scan screen's total view as text.
 */
package com.dravonor.antivirus.security.activity;

public final class CountTextUpdater implements Runnable {

    public final ScanActivity.ScanTask holder;
    public final int count;

    public CountTextUpdater(ScanActivity.ScanTask holder, int count) {
        this.holder = holder;
        this.count = count;
    }

    @Override
    public void run() {
        this.holder.scanActivity.totalView.setText(count + "");
    }
}
