package com.dravonor.antivirus.security.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.dravonor.antivirus.security.R;

import unnamed.ScanTarget;

/**
 * Runnable that fills the scan screen's icon, name, package and version views for one ScanTarget.
 */
public final class AppInfoLoader implements Runnable {

    public final ScanActivity.ScanTask holder;
    public final ScanTarget appInfo;

    public AppInfoLoader(ScanActivity.ScanTask holder, ScanTarget appInfo) {
        this.holder = holder;
        this.appInfo = appInfo;
    }

    @Override
    public void run() {
        try {
            // The name "pk" is not looked up in PackageManager; its values come from the scan
            // activity's own fields and a fixed icon.
            boolean isPk = appInfo.packageName.equals("pk");

            ScanActivity.ScanTask h = holder;
            if (isPk) {
                h.scanActivity.appIconView.setImageResource(R.drawable.android_ic);
                h.scanActivity.appNameView.setText(h.scanActivity.appName);
                h.scanActivity.packageNameView.setText(h.scanActivity.kmsPackageName);
                h.scanActivity.versionView.setText(h.scanActivity.versionName);
                return;
            }
            // If a lookup fails, the exception is only printed. Views set before the failing call
            // keep their new values, so the version lookup failing leaves the icon, name and
            // package updated.
            ApplicationInfo info = h.scanActivity.packageManager.getApplicationInfo(appInfo.packageName, 0);
            Drawable icon = h.scanActivity.packageManager.getApplicationIcon(info);
            h.scanActivity.appIconView.setImageDrawable(icon);
            h.scanActivity.appNameView.setText(h.scanActivity.packageManager.getApplicationLabel(info));
            h.scanActivity.packageNameView.setText(info.packageName);
            h.scanActivity.versionView.setText(h.scanActivity.packageManager.getPackageInfo(appInfo.packageName, 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
