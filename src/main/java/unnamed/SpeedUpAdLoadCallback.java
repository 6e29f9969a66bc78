/*
 * Ad-load callback for SpeedUpActivity. A loaded ad is stored in the activity's interstitialAd
 * with a callback that finishes the activity on dismissal. A failure is logged under the
 * SpeedUpActivity tag and leaves the field null.
 */
package unnamed;

import android.util.Log;

import com.dravonor.antivirus.security.activity.SpeedUpActivity;

/**
 * Keeps SpeedUpActivity's full-screen ad; closing the ad closes the screen.
 */
public final class SpeedUpAdLoadCallback extends OnAdLoad {

    public final SpeedUpActivity speedUpActivity;

    public SpeedUpAdLoadCallback(SpeedUpActivity speedUpActivity) {
        this.speedUpActivity = speedUpActivity;
    }

    @Override
    public void onAdLoaded(Object ad) {
        // The ad arrives as Object and is cast to FullScreenAd; it is stored before the callback
        // is attached.
        speedUpActivity.interstitialAd = (FullScreenAd) ad;
        speedUpActivity.interstitialAd.setCallback(new FullScreenCallback() {
            @Override
            public void onAdDismissed() {
                speedUpActivity.finish();
            }
        });
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Log.i("SpeedUpActivity", error.message);
        // Clearing the field means an ad from an earlier load is not kept.
        speedUpActivity.interstitialAd = null;
    }
}
