package com.dravonor.antivirus.security.activity;

import unnamed.InitListener;

/**
 * Ignores initialization completion; loadInterstitialAd requests its ad right after starting
 * initialization.
 */
public final class AdEventListener implements InitListener {
    @Override
    public final void onInitialized() {
    }
}
