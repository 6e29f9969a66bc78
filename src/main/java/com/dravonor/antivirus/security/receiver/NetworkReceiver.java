package com.dravonor.antivirus.security.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, AutoScanService.class);
        // Same rule as the boot receiver: AutoScanService starts only below API 26, otherwise
        // nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // the service is not started from here on API 26 and above
        } else {
            context.startService(serviceIntent);
        }

    }
}
