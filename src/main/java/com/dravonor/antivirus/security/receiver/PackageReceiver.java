package com.dravonor.antivirus.security.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dravonor.antivirus.security.R;
import com.dravonor.antivirus.security.activity.AutoScanActivity;
import com.dravonor.antivirus.security.activity.MainActivity;

import unnamed.NetworkChecks;

/**
 * Handles package install/add broadcasts. A new install with auto-protect on and a network either
 * posts a scan notification (API 29+) or opens AutoScanActivity; every other case falls through to
 * a one-time notification.
 */
public class PackageReceiver extends BroadcastReceiver {

    /**
     * Static, so it lasts only for the process lifetime; after a restart one more fallback
     * notification can be posted.
     */
    public static boolean updateNotified = false;

    /**
     * Called before each notification. Re-creating the existing "virus_alert" channel keeps its
     * settings, and below API 26 the call does nothing.
     */
    public static void createAlertChannel(Context context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Virus Alert";
            String description = "Virus Alert notification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("virus_alert", name, importance);
            channel.setDescription(description);
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The intent must carry an action and a package URI; both are dereferenced without null
        // checks.
        Log.e("PackageReceiver", intent.getAction());

        /** get packageName **/
        final String packageName = intent.getData().getEncodedSchemeSpecificPart();

        /** get shared preference **/
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        /** check package installed **/
        if(intent.getAction().equals("android.intent.action.PACKAGE_INSTALL")
                || intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {

            /** check auto-protect enabled? **/
            if(pref.getBoolean("IS_AUTO_PROTECT", true)) {

                /** check app installed or update **/
                boolean isNewInstall = false;
                // Auto-protect counts as on when the key was never set. A package is new when its
                // first-install and last-update times match; a failed lookup is treated as new.
                try {
                    long firstInstallTime = context.getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
                    long lastUpdateTime = context.getPackageManager().getPackageInfo(packageName, 0).lastUpdateTime;
                    // Example: times 1000 and 1000 mean a new install; 1000 and 5000 mean an
                    // update, which goes to the fallback below.
                    if(firstInstallTime == lastUpdateTime) {
                        isNewInstall = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isNewInstall = true;
                }

                /** run auto-protect only new installed package **/
                if(isNewInstall) {
                    /** check network connectivity **/
                    if (NetworkChecks.isConnected(context)) {
                        // Android 10 and later restrict starting activities from the background,
                        // so a notification offers the scan instead of opening a screen.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            try {
                                createAlertChannel(context);

                                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);

                                // get app name
                                String appName = context.getPackageManager().getApplicationLabel(appInfo).toString();

                                // create notification
                                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "virus_alert");
                                mBuilder.setSmallIcon(R.drawable.ic_logo_small);

                                mBuilder.setContentTitle(context.getString(R.string.new_app_install) + " (" + appName + ")");
                                mBuilder.setContentText(context.getString(R.string.scan_now));
                                mBuilder.setPriority(Notification.PRIORITY_LOW);
                                mBuilder.setAutoCancel(true);
                                // Creates an explicit intent for an Activity in your app
                                Intent resultIntent = new Intent(context, MainActivity.class);

                                // NEW_TASK is needed because MainActivity is started from outside
                                // an activity.
                                resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                // Request code 0 with FLAG_UPDATE_CURRENT means both notifications
                                // here reuse one PendingIntent. Both use ID 999, so a later
                                // notification replaces an earlier one.
                                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                mBuilder.setContentIntent(contentIntent);
                                // notification ID allow to dynamically update a notification by calling
                                // different methods on the NotificationManager object
                                // Gets an instance of the NotificationManager service
                                NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                // Builds the notification and issues it.
                                mNotifyMgr.notify(999, mBuilder.build());
                            } catch (Exception e) {
                                // Any failure, such as the package disappearing before lookup, is
                                // printed and nothing is posted; the return still skips the
                                // fallback.
                                e.printStackTrace();
                            }
                            // Returning keeps a new install from also posting the fallback
                            // notification.
                            return;
                        } else {
                            // Below API 29 the scan screen opens directly, with the package name
                            // in "APP"; NEW_TASK is required from a receiver context.
                            Intent startIntent = new Intent(context, AutoScanActivity.class);
                            startIntent.putExtra("APP", packageName);
                            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            context.startActivity(startIntent);
                            return;
                        }
                    }
                }//end if is new
            }

            /** otherwise notify once about the package change **/
            try {
                // Reached for non-new packages, with auto-protect off, or without a network. Only
                // the first such event per process posts a notification.
                if(!updateNotified) {
                    createAlertChannel(context);
                    ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);

                    // get app name
                    String appName = context.getPackageManager().getApplicationLabel(appInfo).toString();

                    // create notification
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "virus_alert");
                    mBuilder.setSmallIcon(R.drawable.ic_logo_small);

                    // This title is used for every fallback case, including new installs that
                    // reached here because auto-protect was off or there was no network.
                    mBuilder.setContentTitle(context.getString(R.string.new_app_update) + " (" + appName + ")");
                    mBuilder.setContentText(context.getString(R.string.scan_now));
                    mBuilder.setPriority(Notification.PRIORITY_LOW);
                    mBuilder.setAutoCancel(true);
                    // Creates an explicit intent for an Activity in your app
                    Intent resultIntent = new Intent(context, MainActivity.class);

                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentIntent(contentIntent);
                    // notification ID allow to dynamically update a notification by calling
                    // different methods on the NotificationManager object
                    // Gets an instance of the NotificationManager service
                    NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Builds the notification and issues it.
                    mNotifyMgr.notify(999, mBuilder.build());

                    // The flag is set only after notify succeeds, so a failed attempt lets the
                    // next event try again.
                    updateNotified = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }//end if installed
    }//end onReceive
}
