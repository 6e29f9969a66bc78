// Stand-in for the Google Mobile Ads SDK's full-screen content callback.
package unnamed;

/** Events of a shown full-screen ad; subclasses override the ones they need. */
public class FullScreenCallback {

    public void onAdClicked() {
    }

    public void onAdShown() {
    }

    public void onAdDismissed() {
    }
}
