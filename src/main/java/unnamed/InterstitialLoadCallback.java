/*
 * Ad-load callback for IntroActivity. On success it stores the ad in the activity's interstitialAd
 * and sets a callback that finishes the activity when the ad is dismissed. On failure it logs the
 * message and clears the field.
 */
package unnamed;

import android.util.Log;

import com.dravonor.antivirus.security.activity.IntroActivity;

/**
 * Keeps IntroActivity's full-screen ad; closing the ad ends the intro.
 */
public final class InterstitialLoadCallback extends OnAdLoad {

    public final IntroActivity introActivity;

    public InterstitialLoadCallback(IntroActivity introActivity) {
        this.introActivity = introActivity;
    }

    @Override
    public void onAdLoaded(Object ad) {
        // The field is set before the callback, so the activity holds the ad even if setting the
        // callback fails.
        introActivity.interstitialAd = (FullScreenAd) ad;
        introActivity.interstitialAd.setCallback(new FullScreenCallback() {
            @Override
            public void onAdDismissed() {
                introActivity.finish();
            }
        });
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Log.i("IntroActivity", error.message);
        // Clearing the field means an ad from an earlier load is not kept.
        introActivity.interstitialAd = null;
    }
}
