// Stand-in for the Play Billing library's ProxyBillingActivity, which shows the store's purchase screen.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

import unnamed.BillingClientImpl;
import unnamed.BillingLogger;

/**
 * Receives the "BUY_INTENT" extra. The stand-in store sells nothing: its purchase screen ends at
 * once as cancelled by the user, which is reported to the connected client's purchases listener.
 */
public class ProxyBillingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BillingLogger.log("ProxyBillingActivity", "Purchase screen for " + getIntent().getParcelableExtra("BUY_INTENT") + " ended as user-cancelled.");
        if (BillingClientImpl.connected != null) {
            BillingClientImpl.connected.notifyResult(BillingResults.create(1, "User canceled the purchase."));
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
