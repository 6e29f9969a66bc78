/*
 * Starts the auto-scan service on each broadcast it receives, but only below API 26; on newer
 * versions it does nothing.
 */
package com.dravonor.antivirus.security.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class BootReceiver extends android.content.BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is never checked, so every broadcast delivered here leads to the same start.
        Intent serviceIntent = new Intent(context, AutoScanService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // the service is not started from here on API 26 and above
        } else {
            context.startService(serviceIntent);
        }

    }
}
