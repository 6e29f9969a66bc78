// Stand-in for the OneSignal push SDK's notification extender service: it turns a delivered push
// intent (extras "title", "body", "url") into a ReceivedNotification, asks
// onNotificationProcessing(..) whether the app handles it, and posts the notification itself when
// it returns false.
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import unnamed.ReceivedNotification;

public abstract class NotificationExtenderService extends Service {

    /** Returns true when the app has handled the push and nothing is to be posted. */
    public abstract boolean onNotificationProcessing(ReceivedNotification notification);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ReceivedNotification notification = new ReceivedNotification();
        notification.payload.title = intent.getStringExtra("title");
        notification.payload.body = intent.getStringExtra("body");
        notification.payload.url = intent.getStringExtra("url");
        if (!onNotificationProcessing(notification)) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "push")
                    .setSmallIcon(getApplicationInfo().icon)
                    .setContentTitle(notification.payload.title)
                    .setContentText(notification.payload.body)
                    .setAutoCancel(true);
            Intent open = notification.payload.url == null
                    ? getPackageManager().getLaunchIntentForPackage(getPackageName())
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(notification.payload.url));
            if (open != null) {
                builder.setContentIntent(PendingIntent.getActivity(this, startId, open, PendingIntent.FLAG_IMMUTABLE));
            }
            manager.notify(startId, builder.build());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
