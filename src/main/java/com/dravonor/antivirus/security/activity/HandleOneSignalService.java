/*
 * Checks each push notification's URL; when it is a Play Store page for an app already installed
 * here, the notification is reported as handled, otherwise false is returned, including on any
 * error.
 */
package com.dravonor.antivirus.security.activity;

import android.content.pm.PackageManager;
import android.util.Log;

import com.onesignal.NotificationExtenderService;

import unnamed.ReceivedNotification;

public class HandleOneSignalService extends NotificationExtenderService {
    @Override
    public boolean onNotificationProcessing(ReceivedNotification notification) {
        try {
            String url = notification.payload.url;
            if(url != null) {
                if (url.startsWith("https://play.google.com/store/apps/details?id")) {
                    boolean isAppInstalled = false;
                    // Package name follows "?id="
                    String packageName = url.substring(46);
                    PackageManager pm = getPackageManager();
                    try {
                        // getPackageInfo throws NameNotFoundException when no such package is
                        // installed, which skips the next line and leaves isAppInstalled false.
                        pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                        isAppInstalled = true;
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    // The promoted app is already installed
                    if (isAppInstalled) {
                        Log.e("ONESIGNAL", "Ung dung da duoc cai dat");
                        return true;
                    }
                }
            }
        }catch (Exception e){}
        // Reached when the URL is null, is not a Play Store link, names an app that is not
        // installed, or any exception was swallowed above.
        return false;
    }
}
