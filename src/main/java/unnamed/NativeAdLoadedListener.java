package unnamed;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dravonor.antivirus.security.R;

/**
 * Puts a loaded native ad into the activity's ad frame, replacing the ad shown before.
 */
public final class NativeAdLoadedListener {

    public final Activity activity;

    public NativeAdLoadedListener(Activity activity) {
        this.activity = activity;
    }

    public void onNativeAdLoaded(String headline) {
        TextView adView = new TextView(activity);
        adView.setText(headline);
        FrameLayout adFrame = activity.findViewById(R.id.fl_ad);
        adFrame.removeAllViews();
        adFrame.addView(adView);
    }
}
