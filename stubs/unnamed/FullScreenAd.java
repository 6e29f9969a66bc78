// Stand-in for the Google Mobile Ads SDK's interstitial (full-screen) ad.
package unnamed;

import android.app.Activity;
import android.content.Context;

/** A placeholder full-screen ad: every load fills at once, and showing it ends at once. */
public class FullScreenAd {

    public FullScreenCallback callback;

    public static void load(Context context, String adUnit, AdRequestParams request, OnAdLoad listener) {
        listener.onAdLoaded(new FullScreenAd());
    }

    public void setCallback(FullScreenCallback callback) {
        this.callback = callback;
    }

    /** Shows the ad: the callback hears it shown, then dismissed. */
    public void show(Activity activity) {
        if (callback != null) {
            callback.onAdShown();
            callback.onAdDismissed();
        }
    }
}
