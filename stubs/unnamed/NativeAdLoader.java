// Stand-in for the Google Mobile Ads SDK's AdLoader for native ads.
package unnamed;

import android.content.Context;

/** Loads native ads; each load fills at once with a placeholder ad that has only a headline. */
public final class NativeAdLoader {

    public final FallbackAdLoader loader;

    public NativeAdLoader(Context context, FallbackAdLoader loader) {
        this.loader = loader;
    }

    public void loadAd(AdRequestParams request) {
        if (loader.nativeAdListener != null) {
            loader.nativeAdListener.onNativeAdLoaded("Ad");
        }
        if (loader.adListener != null) {
            loader.adListener.onAdLoaded();
        }
    }
}
