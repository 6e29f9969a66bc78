// Stand-in for the Google Mobile Ads SDK's AdListener.
package unnamed;

/** Ad events; the base ignores them and subclasses override the ones they need. */
public class AdEventListener {

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
