// Stand-in for the Google Mobile Ads SDK's native ad listener wrapper.
package unnamed;

/** Passes a loaded native ad on to the app's listener. */
public final class NativeAdListenerAdapter {

    public final NativeAdLoadedListener listener;

    public NativeAdListenerAdapter(NativeAdLoadedListener listener) {
        this.listener = listener;
    }

    public void onNativeAdLoaded(String headline) {
        listener.onNativeAdLoaded(headline);
    }
}
