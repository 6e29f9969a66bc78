// Stand-in for the Google Mobile Ads SDK's ad listener wrapper.
package unnamed;

/** Passes ad events on to the app's AdEventListener. */
public final class AdListenerAdapter {

    public final AdEventListener listener;

    public AdListenerAdapter(AdEventListener listener) {
        this.listener = listener;
    }

    public void onAdLoaded() {
        listener.onAdLoaded();
    }
}
