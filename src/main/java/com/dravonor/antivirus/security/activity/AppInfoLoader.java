/*
 * Fills the scan screen's header with details of the app being scanned, and is meant to run as a
 * Runnable. A target whose package name is "pk" gets a fixed drawable plus the activity's own
 * stored name, package and version strings. Any other target is looked up through the activity's
 * PackageManager for its icon, label, package name and version name.
 */
package com.dravonor.antivirus.security.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.dravonor.antivirus.security.R;

import unnamed.ScanTarget;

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
            // An unknown package makes getApplicationInfo or getPackageInfo throw
            // NameNotFoundException, which is only printed; if the throw comes from the final
            // getPackageInfo call, the views set before it keep their new values.
            boolean isPk = appInfo.packageName.equals("pk");

            if (isPk) {
                holder.scanActivity.appIconView.setImageResource(R.drawable.android_ic);
                holder.scanActivity.appNameView.setText(holder.scanActivity.appName);
                holder.scanActivity.packageNameView.setText(holder.scanActivity.systemPackageName);
                holder.scanActivity.versionView.setText(holder.scanActivity.versionName);
                return;
            }
            ApplicationInfo info = holder.scanActivity.packageManager.getApplicationInfo(appInfo.packageName, 0);
            Drawable icon = holder.scanActivity.packageManager.getApplicationIcon(info);
            holder.scanActivity.appIconView.setImageDrawable(icon);
            holder.scanActivity.appNameView.setText(holder.scanActivity.packageManager.getApplicationLabel(info));
            holder.scanActivity.packageNameView.setText(info.packageName);
            holder.scanActivity.versionView.setText(holder.scanActivity.packageManager.getPackageInfo(appInfo.packageName, 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
