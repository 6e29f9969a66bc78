/*
 * Receives the ad SDK's initialization-complete callback and ignores it.
 */
package com.dravonor.antivirus.security.activity;

import unnamed.InitCompleteListener;

public final class AdInitListener implements InitCompleteListener {
    public AdInitListener() {
    }

    @Override
    public final void onComplete() {
    }
}
