/*
 * Listener passed to MobileAds.initialize; it does nothing when initialization completes.
 */
package com.dravonor.antivirus.security.activity;

import unnamed.InitCompleteListener;

public final class InterstitialInitListener implements InitCompleteListener {
    @Override
    public final void onComplete() {
    }
}
