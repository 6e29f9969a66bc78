package unnamed;

import android.util.Log;

import com.dravonor.antivirus.security.activity.MainActivity;

/**
 * MainActivity's native ad events: a click is recorded, a load is only logged.
 */
public final class NativeAdEventListener extends AdEventListener {

    public final MainActivity activity;

    public NativeAdEventListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        Log.i("MainActivity", "Native ad loaded");
    }

    @Override
    public void onAdClicked() {
        AppPreferences.getInstance(activity).recordAdClick();
    }
}
