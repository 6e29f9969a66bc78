/*
 * Initialisation completion listener whose callback does nothing, so no step waits on it.
 */
package com.dravonor.antivirus.security.activity;

import unnamed.InitCompleteListener;

public final class InitListener implements InitCompleteListener {

    @Override
    public void onComplete() {
    }
}
