// Stand-in for the Google Mobile Ads SDK's MobileAds entry point.
package com.google.android.gms.ads;

import android.content.Context;

import unnamed.InitCompleteListener;

/** Starts the ad SDK; the stand-in has nothing to set up, so it reports completion at once. */
public final class MobileAds {

    public static void initialize(Context context, InitCompleteListener listener) {
        listener.onComplete();
    }
}
